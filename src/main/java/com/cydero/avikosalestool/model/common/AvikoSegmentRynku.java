/*
 * Fixed list of market segments. Each has display names in six languages, a flag for the
 * placeholder FAKE constant, and the sub-segments (AvikoPodSegmentRynku values) offered under it.
 * It implements ChoosableCategory the same way AvikoSegment does: getName maps a locale-style code
 * to a translation, and getId uses declaration order. Sub-segments are fixed per constant; for
 * example, FAST_FOOD carries only DANIE_GLOWNE, while DELIVERY carries four.
 */
package com.cydero.avikosalestool.model.common;

public enum AvikoSegmentRynku implements ChoosableCategory {

    /**
     * getId returns the ordinal, so HOTEL is 0 and FAKE is 7, and reordering constants shifts
     * their ids.
     */
    HOTEL("Hotel", "Hotel", "Гостиница", "Hotel", "Hotel", "Hotel", false, AvikoPodSegmentRynku.BUFET, AvikoPodSegmentRynku.ALA_CARTE, AvikoPodSegmentRynku.PRZEKASKA, AvikoPodSegmentRynku.DESER),
    RESTAURACJA("Restaurant", "Restaurace", "Ресторан", "Étterem", "Restaurant", "Restauracja", false, AvikoPodSegmentRynku.DANIE_GLOWNE, AvikoPodSegmentRynku.PRZEKASKA, AvikoPodSegmentRynku.DESER),
    BURGER("Burger restaurant", "Burger a grill bar", "Бургер ресторан", "Hamburgerező", "Burger restaurant", "Burgerownia", false, AvikoPodSegmentRynku.DANIE_GLOWNE, AvikoPodSegmentRynku.PRZEKASKA),
    BISTRO("Bistro", "Bistro", "Бистро", "Önkiszolgáló étterem", "Bistro", "Bistro", false, AvikoPodSegmentRynku.DANIE_GLOWNE, AvikoPodSegmentRynku.PRZEKASKA),
    FAST_FOOD("Fast food", "Fast food", "Фаст фуд", "Gyorsbüfé", "Fast food", "Fast food", false, AvikoPodSegmentRynku.DANIE_GLOWNE),
    KANTYNA_CATERING("Canteen / Catering", "Catering / Jídelna", "Кейтеринг / Кафетерий", "Közétkeztetés", "Cantină / Catering", "Kantyna / Catering", false, AvikoPodSegmentRynku.DANIE_GLOWNE, AvikoPodSegmentRynku.PRZEKASKA),
    DELIVERY("Delivery/Take away", "Rozvoz/S sebou", "Доставка", "Házhoz szállítás/Elvitel", "Delivery/Take away", "Dostawy/Jedzenie na wynos", false, AvikoPodSegmentRynku.DANIE_GLOWNE, AvikoPodSegmentRynku.DESER, AvikoPodSegmentRynku.SNIADANIE, AvikoPodSegmentRynku.PRZEKASKA),
    /**
     * FAKE passes no sub-segments, so its array is empty rather than null.
     */
    FAKE("", "", "", "", "", "", true);

    private String nameEN;

    private String nameCZ;

    private String nameRU;

    private String nameHU;

    private String nameRO;

    private String namePL;

    private boolean fake;
    
    private AvikoPodSegmentRynku[] podkategorie;

    /**
     * Unlike AvikoSegment, every constant states the fake flag explicitly, and the varargs tail
     * becomes the sub-segment array in the order listed.
     */
    AvikoSegmentRynku(String nameEN, String nameCZ, String nameRU, String nameHU, String nameRO, String namePL, boolean fake, AvikoPodSegmentRynku... podkategorie) {
        this.nameEN = nameEN;
        this.nameCZ = nameCZ;
        this.nameRU = nameRU;
        this.nameHU = nameHU;
        this.nameRO = nameRO;
        this.namePL = namePL;
        this.fake = fake;
        this.podkategorie = podkategorie;
    }
    
    /**
     * Returns the stored array itself, so writing into it changes the sub-segments of that shared
     * constant for all callers.
     */
    public AvikoPodSegmentRynku[] getPodkategorie() {
		return podkategorie;
	}
    
    @Override
    public boolean isFakeCategoryForRemoval() {
        return fake;
    }    

    @Override
    public long getId() {
        return ordinal();
    }

    public String getNameEN() {
        return nameEN;
    }

    /**
     * Setters change the single shared enum instance, so a new name is seen everywhere that
     * constant is used.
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

    @Override
    public String getName(String lang) {
        // Takes the lowercased part before the first underscore, so "ro_RO" selects Romanian. A
        // null lang throws NullPointerException.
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
            // There is no Chinese name in this enum, so "zh" lands in this branch and gives, for
            // example, "?HOTEL?". Danish gets English in the branch above.
            return "?" + name() + "?";
        }
    }
}
