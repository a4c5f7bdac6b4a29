package com.cydero.avikosalestool.model.common;

import java.io.Serializable;

/**
 * The language of a product's or an inspiration's texts, as {"code":"pl"}.
 */
public class Lang implements Serializable {

	private String code;

	public String getCode() {
		return code;
	}

}
