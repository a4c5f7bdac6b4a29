/*
 * One language's version of an inspiration's texts, tagged with the Lang it is in; the class has
 * only getters, and each field reads null until something sets it.
 */
package com.cydero.avikosalestool.model.common;

import java.io.Serializable;

public class InspirationLangVersion implements Serializable {

	private Lang lang;

	private String name;

	private String advice;

	private String preparation;

	private String ingredients;

	public Lang getLang() {
		return lang;
	}

	public String getName() {
		return name;
	}

	public String getAdvice() {
		return advice;
	}

	public String getPreparation() {
		return preparation;
	}

	public String getIngredients() {
		return ingredients;
	}

}
