/*
 * Holds the cooking methods a product can be tagged with, each carrying a display name in seven
 * languages. getName picks one of those names from a locale string, and getId exposes the
 * declaration position as the numeric id. The FAKE entry is the only constant built with the flag
 * that isFakeCategoryForRemoval reports.
 */
package com.cydero.avikosalestool.model.common;

public enum WayOfCooking implements ChoosableCategory {
    FRYER("Fryer","Fritéza","Фритюрница","Olajsütő","Friteuza","Frytkownica","油炸锅"),
    CONVECTION("Convection oven","Konvektomat","Конвекционная печь","Légkeveréses sütő","Cuptor cu convecție","Piec konwekcyjny","组合蒸锅"),
    OVEN("Oven","Trouba","Духовка","Sütő","Cuptor","Piekarnik","烤箱"),
    PAN("Pan","Pánev","Сковорода","Serpenyő","Tigaie","Patelnia","煎锅"),
	MICROWAVE("Microwave","Mikrovlnná trouba","Микроволновая печь","Mikrohullámú sütő","Cuptor cu microunde","Kuchenka mikrofalowa","微波炉"),
	POT("Pot","Hrnec","Кастрюля","Lábas","Caserola","Garnek","锅"),
    MERRYCHEF("Merrychef",
            "Merrychef",
            "Меришеф",
            "Merrychef",
            "Merrychef",
            "Merrychef",
            "Merrychef"),
	/**
	 * Every name on this entry is empty, and it is the only constant built through the
	 * eight-argument constructor, so it is the only one whose isFakeCategoryForRemoval returns
	 * true.
	 */
	FAKE("","","","","","","",true);
	
	private String nameEN;
	private String nameCZ;
	private String nameRU;
	private String nameHU;
	private String nameRO;
	private String namePL;
	private String nameZH;
	/**
	 * This stays false for every constant built by the seven-argument constructor, because that
	 * constructor never assigns it.
	 */
	private boolean fake;

	WayOfCooking(String nameEN, String nameCZ, String nameRU, String nameHU, String nameRO, String namePL, String nameZH) {
		this.nameEN = nameEN;
		this.nameCZ = nameCZ;
		this.nameRU = nameRU;
		this.nameHU = nameHU;
		this.nameRO = nameRO;
		this.namePL = namePL;
		this.nameZH = nameZH;
	}

	WayOfCooking(String nameEN, String nameCZ, String nameRU, String nameHU, String nameRO, String namePL,
			String nameZH, boolean fake) {
		this.nameEN = nameEN;
		this.nameCZ = nameCZ;
		this.nameRU = nameRU;
		this.nameHU = nameHU;
		this.nameRO = nameRO;
		this.namePL = namePL;
		this.nameZH = nameZH;
		this.fake = fake;
	}
	
	@Override
    public boolean isFakeCategoryForRemoval() {
	    return fake;
    }

	public String getNameEN() {
		return nameEN;
	}

	/**
	 * Each constant is a single shared instance, so a setter call changes the name seen by every
	 * user of that constant for the rest of the process.
	 */
	public void setNameEN(String nameEN) {
		this.nameEN = nameEN;
	}

	public String getNameCZ() {
		return nameCZ;
	}

	public void setNameCZ(String nameCZ) {
		this.nameCZ = nameCZ;
	}

	public String getNameRU() {
		return nameRU;
	}

	public void setNameRU(String nameRU) {
		this.nameRU = nameRU;
	}

	public String getNameHU() {
		return nameHU;
	}

	public void setNameHU(String nameHU) {
		this.nameHU = nameHU;
	}

	public String getNameRO() {
		return nameRO;
	}

	public void setNameRO(String nameRO) {
		this.nameRO = nameRO;
	}

	public String getNamePL() {
		return namePL;
	}

	public void setNamePL(String namePL) {
		this.namePL = namePL;
	}
	
	

	public String getNameZH() {
		return nameZH;
	}

	/**
	 * The locale must not be null. Only the part before the first underscore is compared, ignoring
	 * case, so "pl_PL", "PL" and "pl" all pick the Polish name.
	 */
	@Override
	public String getName(String locale)
	{
		String [] split = locale.split("_");
		String lang = split[0].toLowerCase();
		// Danish ("da") shares the English name, and both "cs" and "cz" map to the Czech name.
		if (lang.equals("pl"))
		{
			return getNamePL();
		}
		else if (lang.equals("en") || lang.equals("da"))
		{
			return getNameEN();
		}
		else if (lang.equals("ru"))
		{
			return getNameRU();
		}
		else if (lang.equals("ro"))
		{
			return getNameRO();
		}
        else if (lang.equals("hu"))
        {
            return getNameHU();
        }
		else if (lang.equals("zh"))
		{
			return getNameZH();
		}
		else if (lang.equals("cs") || lang.equals("cz"))
		{
			return getNameCZ();
		}
		// A language with no branch gets the constant name in question marks, e.g. "de_DE" on
		// FRYER gives "?FRYER?".
		return "?"+name()+"?";
	}

	/**
	 * The id is the ordinal, so inserting or reordering constants changes the ids of every
	 * constant after the change point.
	 */
	@Override
	public long getId() {
		return ordinal();
}

}
