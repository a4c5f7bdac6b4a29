/*
 * Gluten choice offered as a ChoosableCategory, with a display name per language, an id based on
 * the ordinal and a flag that marks the placeholder FAKE constant. getName maps a locale string to
 * one of the stored names. isFakeCategoryForRemoval lets callers spot FAKE, whose names are all
 * empty.
 */
package com.cydero.avikosalestool.model.common;

public enum AvikoGluten implements ChoosableCategory{

    Z_GLUTENEM("With gluten","S lepkem","С глютеном","A glutén","Cu gluten","Z glutenem",""),
    BEZ_GLUTENU("Gluten free","Bez lepku","Без глютена","Glutén nélkül","Fără gluten","Bez glutenu",""),
    /**
     * Uses the eight-argument constructor, the only way to set the removal flag to true.
     */
    FAKE("","","","","","","",true);

    private String nameEN;
    private String nameCZ;
    private String nameRU;
    private String nameHU;
    private String nameRO;
    private String namePL;
    private String nameZH;

    private boolean fakeForRemoval;

    /**
     * The seven-argument form used by the real choices, which always clears the removal flag.
     */
    AvikoGluten(String nameEN, String nameCZ, String nameRU, String nameHU, String nameRO, String namePL, String nameZH) {
        this.nameEN = nameEN;
        this.nameCZ = nameCZ;
        this.nameRU = nameRU;
        this.nameHU = nameHU;
        this.nameRO = nameRO;
        this.namePL = namePL;
        this.nameZH = nameZH;

        fakeForRemoval = false;
    }

    AvikoGluten(String nameEN, String nameCZ, String nameRU, String nameHU, String nameRO, String namePL, String nameZH, boolean aFakeForRemoval) {
        this.nameEN = nameEN;
        this.nameCZ = nameCZ;
        this.nameRU = nameRU;
        this.nameHU = nameHU;
        this.nameRO = nameRO;
        this.namePL = namePL;
        this.nameZH = nameZH;
        fakeForRemoval = aFakeForRemoval;
    }

    @Override
    public boolean isFakeCategoryForRemoval() {
        return fakeForRemoval;
    }

    public String getNameEN() {
        return nameEN;
    }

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
     * Only the part before the first underscore counts, lowercased. "ru_RU" gives "ru" and so
     * nameRU, "da" falls back to English, and "cz" as well as "cs" gives Czech. "zh" returns
     * nameZH, which is empty for every constant. Any other code, such as "de_DE" or an empty
     * string, yields the constant name wrapped in question marks, e.g. "?BEZ_GLUTENU?". A null
     * lang throws NullPointerException.
     */
    @Override
    public String getName(String lang) {
        String lcode = lang.split("_")[0].toLowerCase();

        if (lcode.equals("pl")) {
            return getNamePL();
        } else if (lcode.equals("en") || lcode.equals("da")) {
            return getNameEN();
        } else if (lcode.equals("ru")) {
            return getNameRU();
        } else if (lcode.equals("ro")) {
            return getNameRO();
        } else if (lcode.equals("hu")) {
            return getNameHU();
        } else if (lcode.equals("cs") || lcode.equals("cz")) {
            return getNameCZ();
        } else if(lcode.equalsIgnoreCase("zh")) {
            return getNameZH();
        } else {
            return "?" + name() + "?";
        }
    }

    /**
     * The id is the declaration position: Z_GLUTENEM is 0, BEZ_GLUTENU 1 and FAKE 2. Reordering or
     * inserting constants changes these ids.
     */
    @Override
    public long getId(){
        return this.ordinal();
    }
}
