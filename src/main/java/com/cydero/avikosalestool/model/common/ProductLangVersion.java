/*
 * One language's texts of a product, tagged with its Lang; idx is an Integer, so unlike a
 * primitive int it can read null, as can every other field that was never set.
 */
package com.cydero.avikosalestool.model.common;

import java.io.Serializable;

public class ProductLangVersion implements Serializable {

	private Lang lang;

	private String name;

	/**
	 * The boxed type makes null possible, so unboxing this value without a check can throw.
	 */
	private Integer idx;

	private String ingredients;

	private String description;

	private String alergens;

	private String prepMerryChef;

	public Lang getLang() {
		return lang;
	}

	public String getName() {
		return name;
	}

	public Integer getIdx() {
		return idx;
	}

	public String getIngredients() {
		return ingredients;
	}

	public String getDescription() {
		return description;
	}

	public String getAlergens() {
		return alergens;
	}

	public String getPrepMerryChef() {
		return prepMerryChef;
	}

}
