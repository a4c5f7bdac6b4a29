/*
 * Sub-segments offered as a ChoosableCategory, each with names in six languages, an id based on
 * the ordinal and a flag that marks the placeholder FAKE. It stores no Chinese name, so a "zh"
 * code ends in the fallback text.
 */
package com.cydero.avikosalestool.model.common;

public enum AvikoPodSegmentRynku implements ChoosableCategory {

    /**
     * Each constant passes its removal flag explicitly. Only FAKE passes true, and its six names
     * are all empty.
     */
    DANIE_GLOWNE("Main course", "Hlavní jídlo", "Второе блюдо", "Főétel", "Fel principal" , "Danie główne", false),
    PRZEKASKA("Snack","Občerstvení","Закуска" ,"Falatozás","Gustare","Przekąska", false),
    DESER("Dessert", "Dezert","\u0414\u0435\u0441\u0441\u0435\u0440\u0442","Desszert", "Desert","Deser", false),
    BUFET("Buffet", "Bufet","Буфет", "Büfé", "Bufet","Bufet", false),
    ALA_CARTE("A'la Carte", "Výběr z jídelního lístku", "\u0410-\u043b\u044f \u043a\u0430\u0440\u0442","A'la Carte", "A'la Carte", "A'la Carte", false),
    SNIADANIE("Breakfast", "Snídaně", "завтрак", "Reggeli", "Mic dejun" , "Śniadanie", false),
    FAKE("", "","", "", "", "", true);

    private String nameEN;
    private String nameCZ;
    private String nameRU;
    private String nameHU;
    private String nameRO;
    private String namePL;
    private boolean fake;

    /**
     * The arguments go English, Czech, Russian, Hungarian, Romanian, Polish, then the flag,
     * matching the field order.
     */
    private AvikoPodSegmentRynku(String nameEN, String nameCZ, String nameRU, String  nameHU, String nameRO, String namePL, boolean fake) {
        this.nameEN = nameEN;
        this.nameCZ = nameCZ;
        this.nameRU = nameRU;
        this.nameHU = nameHU;
        this.nameRO = nameRO;
        this.namePL = namePL;
        this.fake = fake;
    }

    @Override
    public boolean isFakeCategoryForRemoval() {
        return fake;
    }

    /**
     * Based on the ordinal: DANIE_GLOWNE is 0 and FAKE is 6, so inserting a constant before FAKE
     * shifts FAKE's id.
     */
    @Override
    public long getId(){
        return this.ordinal();
    }

    public String getNameEN() {
        return nameEN;
    }

    /**
     * The setters change the enum constant for the whole process, not a copy.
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

    /**
     * Splits off the language before the first underscore and lowercases it: "ro_RO" returns
     * nameRO, "da" gives English, and "cz" and "cs" give Czech. A code with no branch here,
     * including "zh", returns the constant name in question marks, e.g. "?DESER?". A null lang
     * throws NullPointerException.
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
        } else {
            return "?" + name() + "?";
        }
    }
}
