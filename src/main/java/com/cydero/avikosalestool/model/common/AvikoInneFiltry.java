/*
 * Set of extra filter choices offered as a ChoosableCategory: gluten free, vegan, vegetarian and
 * halal, plus the placeholder FAKE. Each carries a display name per language. getName picks a name
 * by language code, and getId exposes the ordinal. Only FAKE returns true from
 * isFakeCategoryForRemoval, and all its names are empty.
 */
package com.cydero.avikosalestool.model.common;

public enum AvikoInneFiltry implements ChoosableCategory{
    /**
     * The Chinese name is empty for every constant, so getName("zh") returns an empty string
     * instead of the question-mark fallback.
     */
    BEZ_GLUTENU("Gluten free","Bez lepku","Без глютена","Glutén nélkül","Fără gluten","Bez glutenu",""),
    DLA_WEGAN("For vegans","pro vegany","для веганов","vegánoknak","pentru vegani","Dla wegan",""),
    DLA_WEGETARIAN("For vegetarians","pro vegetariány","для вегетарианцев","vegetáriánusok számára","pentru vegetarieni","Dla wegetarian",""),
    HALAL("Halal","Halal","Халяль","Halal-tanúsítvány","Halal","Halal",""),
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
     * Used by the four real filters. The removal flag is always false here.
     */
    AvikoInneFiltry(String nameEN, String nameCZ, String nameRU, String nameHU, String nameRO, String namePL, String nameZH) {
        this.nameEN = nameEN;
        this.nameCZ = nameCZ;
        this.nameRU = nameRU;
        this.nameHU = nameHU;
        this.nameRO = nameRO;
        this.namePL = namePL;
        this.nameZH = nameZH;
        fakeForRemoval = false;
    }

    /**
     * Only FAKE goes through this form, and it passes true.
     */
    AvikoInneFiltry(String nameEN, String nameCZ, String nameRU, String nameHU, String nameRO, String namePL, String nameZH, boolean aFakeForRemoval) {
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
     * Takes the language before the first underscore and lowercases it, so "hu_HU" returns nameHU
     * and "PL" returns namePL. "en" and "da" share English, and "cs" and "cz" share Czech. An
     * unknown code such as "fr" returns "?HALAL?" for HALAL. A null lang throws
     * NullPointerException.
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
     * Ids follow declaration order, from BEZ_GLUTENU 0 up to HALAL 3, with FAKE 4. Moving a
     * constant changes its id.
     */
    @Override
    public long getId(){
        return this.ordinal();
    }
}
