package com.cydero.avikosalestool.model.common;

/**
 * Unit of a product's shelf life, with a display name per language. getId returns the ordinal, so
 * reordering the constants changes the ids.
 */
public enum TimeFrame {

    DAYS("days", "dní", "в днях", "nap" , "zile", "dni", "天"),
    MONTHS("months", "měsíce", "в месяцах", "hónap" , "luni", "miesiące", "月");

    private String nameEN;
    private String nameCZ;
    private String nameRU;
    private String nameHU;//HU - Hungarian
    private String nameRO;//RO - Romanian
    private String namePL;//PL - Polish
    private String nameZH;


    /**
     * Arguments follow the field order EN, CZ, RU, HU, RO, PL, ZH; a new language must be added in
     * the same place in both constants.
     */
    private TimeFrame(String nameEN, String nameCZ, String nameRU, String nameHU, String nameRO, String namePL, String nameZH) {
        this.nameEN = nameEN;
        this.nameCZ = nameCZ;
        this.nameRU = nameRU;
        this.nameHU = nameHU;
        this.nameRO = nameRO;
        this.namePL = namePL;
        this.nameZH = nameZH;
    }


    /**
     * @return the nameEN
     */
    public String getNameEN() {
        return nameEN;
    }

    /**
     * @param nameEN the nameEN to set
     */
    public void setNameEN(String nameEN) {
        // Enum constants are single shared instances, so any setter changes the name for the whole
        // app.
        this.nameEN = nameEN;
    }

    /**
     * @return the nameCZ
     */
    public String getNameCZ() {
        return nameCZ;
    }

    /**
     * @param nameCZ the nameCZ to set
     */
    public void setNameCZ(String nameCZ) {
        this.nameCZ = nameCZ;
    }

    /**
     * @return the nameRU
     */
    public String getNameRU() {
        return nameRU;
    }

    /**
     * @param nameRU the nameRU to set
     */
    public void setNameRU(String nameRU) {
        this.nameRU = nameRU;
    }

    /**
     * @return the nameHU
     */
    public String getNameHU() {
        return nameHU;
    }

    /**
     * @param nameHU the nameHU to set
     */
    public void setNameHU(String nameHU) {
        this.nameHU = nameHU;
    }

    /**
     * @return the nameRO
     */
    public String getNameRO() {
        return nameRO;
    }

    /**
     * @param nameRO the nameRO to set
     */
    public void setNameRO(String nameRO) {
        this.nameRO = nameRO;
    }

    /**
     * @return the namePL
     */
    public String getNamePL() {
        return namePL;
    }

    /**
     * @param namePL the namePL to set
     */
    public void setNamePL(String namePL) {
        this.namePL = namePL;
    }

    public String getNameZH() {
        return nameZH;
    }

    /**
     * Only the part before the first "_" is used, e.g. "pl_PL" gives "pl". Danish falls back to
     * English, and both "cs" and "cz" give Czech. An unknown code gives "?MONTHS?". A null lang
     * throws.
     */
    public String getName(String lang) {
        // cut the region from the language
        String langParts[] = lang.split("_");
        String languageCode = langParts[0].toLowerCase();

        if (languageCode.equals("pl")) {
            return getNamePL();
        }
        if (languageCode.equals("en") || languageCode.equals("da")) {
            return getNameEN();
        }
        if (languageCode.equals("ru")) {
            return getNameRU();
        }
        if (languageCode.equals("ro")) {
            return getNameRO();
        }
        if (languageCode.equals("hu")) {
            return getNameHU();
        }
        if (languageCode.equals("cs") || languageCode.equals("cz")) {
            return getNameCZ();
        }
        if (languageCode.equalsIgnoreCase("zh")) {
            return getNameZH();
        }
        return "?" + this.name() + "?";
    }

    /**
     * @return id of the enumeration
     */
    public long getId() {
        // Ordinal based: DAYS is 0 and MONTHS is 1.
        return this.ordinal();
    }
}
