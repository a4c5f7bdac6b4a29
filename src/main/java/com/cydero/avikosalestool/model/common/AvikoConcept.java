package com.cydero.avikosalestool.model.common;

import java.io.Serializable;

/**
 * A concept of the products package (conceptsV2), already in the package's language.
 */
public class AvikoConcept implements Serializable {

	private Long id;

	private int idx;

	private String name;

	private int maxIngredients;

	public Long getId() {
		return id;
	}

	public int getIdx() {
		return idx;
	}

	public String getName() {
		return name;
	}

	public int getMaxIngredients() {
		return maxIngredients;
	}

}
