/*
 * A serializable container of a language code, a version date string, and ten String-keyed maps.
 * Eight maps hold Long values whose names mark them as sizes, and two hold Integer values whose
 * names mark them as orders. Every map starts as an empty HashMap, so a fresh instance can be
 * filled in place through the getters without calling any setter. The class never checks that the
 * maps share keys or agree with one another; keeping them consistent is left to the code that
 * fills and reads them.
 */
package com.cydero.avikosalestool.model.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TransferPackageData implements Serializable {

    /**
     * Stored exactly as given, with no case or region normalization.
     */
    private String lang;

    /**
     * HashMap allows null keys and values and has no defined iteration order, so any ordering must
     * come from elsewhere.
     */
    private Map<String, Long> photosSizes = new HashMap<String, Long>();
    private Map<String, Long> packshotsSizes = new HashMap<String, Long>();
    private Map<String, Long> inspirationsPhotoSizes = new HashMap<String, Long>();
    private Map<String, Long> conceptsSlidesSizes = new HashMap<String, Long>();
    private Map<String, Long> conceptsV2SlidesSizes = new HashMap<String, Long>();
    private Map<String, Long> tipsSlidesSizes = new HashMap<String, Long>();
    private Map<String, Long> leafletsSlidesSizes = new HashMap<String, Long>();
    private Map<String, Long> leafletsPdfSlidesSizes = new HashMap<String, Long>();
    /**
     * Order values are kept as map values, separate from the size maps, because a HashMap's own
     * iteration order carries no meaning.
     */
    private Map<String, Integer> tipsOrders = new HashMap<String, Integer>();
    private Map<String, Integer> leafletsOrders = new HashMap<String, Integer>();

    /**
     * Kept as a plain String; this class neither parses nor compares it.
     */
    private String versionDate;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Map<String, Long> getLeafletsPdfSlidesSizes() {
        return leafletsPdfSlidesSizes;
    }

    /**
     * Replaces the map with the given reference itself, not a copy, and accepts null, after which
     * the getter returns null.
     */
    public void setLeafletsPdfSlidesSizes(Map<String, Long> leafletsPdfSlidesSizes) {
        this.leafletsPdfSlidesSizes = leafletsPdfSlidesSizes;
    }

    public Map<String, Long> getLeafletsSlidesSizes() {
        return leafletsSlidesSizes;
    }

    public void setLeafletsSlidesSizes(Map<String, Long> leafletsSlidesSizes) {
        this.leafletsSlidesSizes = leafletsSlidesSizes;
    }

    public Map<String, Long> getConceptsSlidesSizes() {
        return conceptsSlidesSizes;
    }

    public void setConceptsSlidesSizes(Map<String, Long> conceptsSlidesSizes) {
        this.conceptsSlidesSizes = conceptsSlidesSizes;
    }

    public Map<String, Long> getConceptsV2SlidesSizes() {
        return conceptsV2SlidesSizes;
    }

    public void setConceptsV2SlidesSizes(Map<String, Long> conceptsV2SlidesSizes) {
        this.conceptsV2SlidesSizes = conceptsV2SlidesSizes;
    }

    public Map<String, Long> getTipsSlidesSizes() {
        return tipsSlidesSizes;
    }

    public void setTipsSlidesSizes(Map<String, Long> tipsSlidesSizes) {
        this.tipsSlidesSizes = tipsSlidesSizes;
    }

    public Map<String, Long> getInspirationsPhotoSizes() {
        return inspirationsPhotoSizes;
    }

    public void setInspirationsPhotoSizes(Map<String, Long> inspirationsPhotoSizes) {
        this.inspirationsPhotoSizes = inspirationsPhotoSizes;
    }

    public String getVersionDate() {
        return versionDate;
    }

    public void setVersionDate(String versionDate) {
        this.versionDate = versionDate;
    }


    public Map<String, Long> getPhotosSizes() {
        return photosSizes;
    }

    public void setPhotosSizes(Map<String, Long> photosSizes) {
        this.photosSizes = photosSizes;
    }

    public Map<String, Long> getPackshotsSizes() {
        return packshotsSizes;
    }

    public void setPackshotsSizes(Map<String, Long> packshotsSizes) {
        this.packshotsSizes = packshotsSizes;
    }

    public Map<String, Integer> getTipsOrders() {
        return tipsOrders;
    }

    public void setTipsOrders(Map<String, Integer> tipsOrders) {
        this.tipsOrders = tipsOrders;
    }

    public Map<String, Integer> getLeafletsOrders() {
        return leafletsOrders;
    }

    public void setLeafletsOrders(Map<String, Integer> leafletsOrders) {
        this.leafletsOrders = leafletsOrders;
    }
}
