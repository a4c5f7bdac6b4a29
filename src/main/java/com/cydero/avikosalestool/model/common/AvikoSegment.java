/*
 * Fixed list of product segments, each holding a display name in seven languages and a flag that
 * marks one placeholder constant. Callers use it through the ChoosableCategory methods. getName
 * picks a translation from a locale-style code, getId exposes the constant's position, and
 * isFakeCategoryForRemoval singles out FAKE, whose names are all empty.
 */
package com.cydero.avikosalestool.model.common;

public enum AvikoSegment implements ChoosableCategory {

    /**
     * Declaration order matters: getId returns the ordinal, so FRIES is 0 and FAKE, the ninth
     * constant, is 8. Inserting or reordering constants changes the id of every constant after the
     * change.
     */
    FRIES("Fries", "Hranolky", "Картофель фри", "Hasábburgonyák", "Cartofi prăjiți", "Frytki", "薯条"), CRUNCHY_SHAPES("Crunchy Shapes", "Křupavé speciality", "Хрустящие специальности", "Crunchy Shapes specialitások", "Forme crocante", "Super chrupiące specjalności", "??"), CUT_SPECIALITIES("Cut specialities", "Speciality řez", "Изделия особой нарезки", "Szeletelt burgonyák", "Specialitati tăiate", "Specjalności cięte", "异型薯"), PUREE_SPECIALITIES("Puree specialities", "Speciality pyré", "Пюре", "Pürés burgonyák", "Specialități piure", "Specjalności puree", "薯泥薯制品"), PANKAKES_ROSTI("Pancakes & Rösti", "Placky a Rösti", "Картофельные оладьи & Rösti", "Burgonyalepények & Rösti", "Clătite & Rösti", "Placki & Rösti", "薯饼"), GRATINS("Gratins", "Gratiny", "Гратены", "Burgonyás gratin", "Gratine", "Gratiny", "焗烤马铃薯产品"), APETIZZZERS("Appetizers", "Drobné pohoštění", "Закуски", "Falatkák", "Gustări", "Przekąski", "开胃小食"), CHILLED_PRODUCTS("Chilled products", "Výrobky chlazené", "Охлажденные продукты", "Hűtött termékek", "Produse refrigerate", "Produkty schłodzone", "冷藏马铃薯产品"), FAKE("", "", "", "", "", "", "", true);

    private String nameEN;

    private String nameCZ;

    private String nameRU;

    private String nameHU;

    private String nameRO;

    private String namePL;

    private String nameZH;

    /**
     * The seven-argument constructor leaves this false; only FAKE sets it, through the
     * eight-argument constructor.
     */
    private boolean fake;

    AvikoSegment(String nameEN, String nameCZ, String nameRU, String nameHU, String nameRO, String namePL, String nameZH) {
        this.nameEN = nameEN;
        this.nameCZ = nameCZ;
        this.nameRU = nameRU;
        this.nameHU = nameHU;
        this.nameRO = nameRO;
        this.namePL = namePL;
        this.nameZH = nameZH;
    }

    AvikoSegment(String nameEN, String nameCZ, String nameRU, String nameHU, String nameRO, String namePL, String nameZH, boolean fake) {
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
     * Enum constants are single shared instances, so a setter changes the name for every user of
     * that constant for the rest of the program's run.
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

    @Override
    public String getName(String lang) {
        // Only the part before the first underscore counts, lowercased: "pl_PL" and "PL" both give
        // "pl". A null lang throws NullPointerException here.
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
        } else if (lcode.equals("zh")) {
        	return getNameZH();
        } else if (lcode.equals("cs") || lcode.equals("cz")) {
            return getNameCZ();
        } else {
            // Unlisted codes return the constant name wrapped in question marks; for example,
            // "de_DE" on FRIES gives "?FRIES?".
            return "?" + name() + "?";
        }
    }

    @Override
    public long getId() {
        // The value stays the same for a constant only as long as the declaration order above is
        // unchanged.
        return ordinal();
    }
}
