/*
 * Contract shared by the category enums: name, placeholder flag, numeric id and localized label.
 */
package com.cydero.avikosalestool.model.common;

public interface ChoosableCategory {

	public String name();

	public boolean isFakeCategoryForRemoval();

	public long getId();

	public String getName(String lang);

}
