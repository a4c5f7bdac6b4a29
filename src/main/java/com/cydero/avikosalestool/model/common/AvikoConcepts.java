/*
 * Fixed set of concepts, each with display names per language, an upper limit on ingredients and
 * an optional drawable logo. Only the English and Polish names are filled. The Czech, Russian,
 * Hungarian, Romanian and Chinese slots are null for every constant, so callers reading them must
 * handle null.
 */
package com.cydero.avikosalestool.model.common;

import com.cydero.avikosalestool.R;

public enum AvikoConcepts {
    MIX_TO_GO("Mix2go", null, null, null, null, "Mix2go", null,3,R.drawable.mix2go_logo),
    SHARE_THE_FUN("Share the fun", null, null, null, null, "Share the fun", null, 5,R.drawable.share_the_fun_logo),
    BITES_TO_GO("Bites2go", null, null, null, null, "Bites2go", null,1, R.drawable.bites2go_logo),
    PHILADELPHIA("Philadelphia", null, null, null, null, "Philadelphia", null,1, R.drawable.philadephia_logo),

    /**
     * These two constants have no logo, so getImageResource returns null for them, and unboxing
     * that into an int would throw NullPointerException.
     */
    BURGER("Burger", null, null, null, null, "Burger", null, 1, null),
    BREAKFAST("Breakfast", null, null, null, null, "\u015aniadanie", null, 1, null);


    private String nameEN;
    private String nameCZ;
    private String nameRU;
    private String nameHU;
    private String nameRO;
    private String namePL;

    private String nameZH;
    private int maxIngredients;
    private Integer imageResource;

    /**
     * The arguments follow the field order: seven names, then maxIngredients, then the drawable id
     * or null.
     */
    AvikoConcepts(String nameEN, String nameCZ, String nameRU, String nameHU, String nameRO, String namePL, String nameZH, int maxIngredients, Integer imageResource) {
        this.nameEN = nameEN;
        this.nameCZ = nameCZ;
        this.nameRU = nameRU;
        this.nameHU = nameHU;
        this.nameRO = nameRO;
        this.namePL = namePL;
        this.nameZH = nameZH;
        this.maxIngredients = maxIngredients;
        this.imageResource = imageResource;
    }

    public Integer getImageResource() {
        return imageResource;
    }

    /**
     * Ranges from 1 to 5 across the constants: SHARE_THE_FUN allows 5, MIX_TO_GO allows 3 and the
     * rest allow 1.
     */
    public int getMaxIngredients() {
        return maxIngredients;
    }

    public String getNameEN() {
        return nameEN;
    }

    /**
     * The setters change the shared enum constant itself, so a new name is seen by every user of
     * that constant for the rest of the process.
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
}
