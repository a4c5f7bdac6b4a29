/*
 * Serializable holder for per-device data packages keyed by string, alongside the calendar of the
 * last update attempt for each key.
 */
package com.cydero.avikosalestool.srv;

import com.cydero.avikosalestool.model.common.TransferPackageData;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ActualDeviceData implements Serializable {
	private static final long serialVersionUID = 3820308153026291821L;

	/**
	 * Same key space as updateTriesDates. Both maps start empty, and setters may replace them
	 * wholesale.
	 */
	Map<String,TransferPackageData> actualData = new HashMap<String,TransferPackageData>();
	
	Map<String,Calendar> updateTriesDates = new HashMap<String,Calendar>();

	/**
	 * Recreates an empty map if the field has become null, e.g. after setActualData(null), so
	 * callers can always put into the result.
	 */
	public Map<String, TransferPackageData> getActualData() {
		if (actualData == null)
		{
			actualData = new HashMap<String, TransferPackageData>();
		}
		return actualData;
	}

	public void setActualData(Map<String, TransferPackageData> actualData) {
		this.actualData = actualData;
	}

	/**
	 * Unlike getActualData, this has no null guard and returns whatever the setter last stored,
	 * null included.
	 */
	public Map<String, Calendar> getUpdateTriesDates() {
		return updateTriesDates;
	}

	public void setUpdateTriesDates(Map<String, Calendar> updateTriesDates) {
		this.updateTriesDates = updateTriesDates;
	}
}
