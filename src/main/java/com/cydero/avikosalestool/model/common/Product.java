/*
 * A serializable data holder for one product: code, name and texts, nutrition values, packing and
 * pallet figures, per-appliance preparation texts, EAN strings, shelf life, three favourite flags,
 * and sets of related classification objects and language versions. Almost every member is a plain
 * accessor that stores or returns the field as given. Only getVersion and getWaysOfCooking contain
 * logic. getVersion picks a ProductLangVersion by language code. getWaysOfCooking builds a list of
 * cooking categories from the preparation texts that are present, and uses getVersion for one
 * more. Both iterate langVersions without a null check, so that set must be assigned before either
 * is called.
 */
package com.cydero.avikosalestool.model.common;

import android.content.Context;
import android.text.TextUtils;

import com.cydero.avikosalestool.srv.DataMgr;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Product implements Serializable {

    /**
     * Wrapper type, so the id is null until setId is called.
     */
    private Long id;

    private String code;
    private String name;
    private String description;
    private boolean active;
    /**
     * Three independent flags that default to false; nothing in this class links them or reads
     * them except their own getters.
     */
    private boolean markedAsFavourite1;
    private boolean markedAsFavourite2;
    private boolean markedAsFavourite3;

    // relation to other classes
    private Set<AvikoInneFiltry> avikoInneFiltry;
    /**
     * Like avikoInneFiltry, avikoConceptsV2 and langVersions, this set starts as null, so callers
     * of its getter must handle null on a fresh instance.
     */
    private Set<AvikoSegment> avikoSegments;
    /**
     * Holds bare Long values rather than related objects, unlike the other relation sets.
     */
    private Set<Long> avikoConceptsV2;
    /**
     * These two sets start as empty HashSets, so their getters return a usable, mutable set on a
     * new instance; the setters can still replace them with null.
     */
    private Set<AvikoSegmentRynku> avikoSegmentyRynku = new HashSet<AvikoSegmentRynku>();
    private Set<AvikoPodSegmentRynku> avikoPodSegmentyRynku = new HashSet<AvikoPodSegmentRynku>();
    /**
     * getVersion and getWaysOfCooking iterate this set directly, so leaving it null makes both
     * throw NullPointerException.
     */
    private Set<ProductLangVersion> langVersions;


    /**
     * Nutrition and weight figures use BigDecimal to keep exact decimal values; each is null until
     * set.
     */
    private BigDecimal proteins;
    private BigDecimal carbohydrates;
    private BigDecimal fat;
    private BigDecimal kj;
    private BigDecimal kcal;
    private BigDecimal weightYieldPercent;
    private BigDecimal pieceWeight;
    /**
     * The Integer counts are nullable, and auto-unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer numberOfPiecesInPackage;
    private Integer noBox;
    private Integer layerPallet;
    private BigDecimal palletWeight;
    private BigDecimal palletHeight;
    private BigDecimal packageContents;
    private Integer contentPerBox;

    /**
     * Free-text preparation instructions per appliance; getWaysOfCooking treats null or empty
     * strings as "not offered", while whitespace-only text counts as present.
     */
    private String prepDeepFryer;
    private String prepOven;
    private String prepCombisteamer;
    private String prepFryingPan;
    private String prepPot;
    private String prepMicrowave;


    private boolean sunFlower;
    private String eanFoil;
    private String eanBox;
    /**
     * One of the two TimeFrame constants (DAYS or MONTHS), whose getName supplies the localized
     * unit name.
     */
    private TimeFrame shelfLifeTimeFrame;
    private String shelfLife;
    private boolean inPieces;
    private Integer boxLayer;

    /**
     * The getter returns this same mutable Calendar, so changes made by a caller also change the
     * product's stored time.
     */
    private Calendar changeTime;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setShelfLifeTimeFrame(TimeFrame shelfLifeTimeFrame) {
        this.shelfLifeTimeFrame = shelfLifeTimeFrame;
    }

    public TimeFrame getShelfLifeTimeFrame() {
        return shelfLifeTimeFrame;
    }

    /**
     * @return the sunFlower
     */
    public boolean isSunFlower() {
        return sunFlower;
    }

    /**
     * @param sunFlower the sunFlower to set
     */
    public void setSunFlower(boolean sunFlower) {
        this.sunFlower = sunFlower;
    }

    /**
     * @return the proteins
     */
    public BigDecimal getProteins() {
        return proteins;
    }

    /**
     * @param proteins the proteins to set
     */
    public void setProteins(BigDecimal proteins) {
        this.proteins = proteins;
    }

    /**
     * @return the carbohydrates
     */
    public BigDecimal getCarbohydrates() {
        return carbohydrates;
    }

    /**
     * @param carbohydrates the carbohydrates to set
     */
    public void setCarbohydrates(BigDecimal carbohydrates) {
        this.carbohydrates = carbohydrates;
    }

    /**
     * @return the fat
     */
    public BigDecimal getFat() {
        return fat;
    }

    /**
     * @param fat the fat to set
     */
    public void setFat(BigDecimal fat) {
        this.fat = fat;
    }

    /**
     * @return the kj
     */
    public BigDecimal getKj() {
        return kj;
    }

    /**
     * @param kj the kj to set
     */
    public void setKj(BigDecimal kj) {
        this.kj = kj;
    }

    /**
     * @return the kcal
     */
    public BigDecimal getKcal() {
        return kcal;
    }

    /**
     * @param kcal the kcal to set
     */
    public void setKcal(BigDecimal kcal) {
        this.kcal = kcal;
    }

    /**
     * @return the shelfLife
     */
    public String getShelfLife() {
        return shelfLife;
    }

    /**
     * @param shelfLife the shelfLife to set
     */
    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    /**
     * @return the weightYieldPercent
     */
    public BigDecimal getWeightYieldPercent() {
        return weightYieldPercent;
    }

    /**
     * @param weightYieldPercent the weightYieldPercent to set
     */
    public void setWeightYieldPercent(BigDecimal weightYieldPercent) {
        this.weightYieldPercent = weightYieldPercent;
    }

    /**
     * @return the pieceWeight
     */
    public BigDecimal getPieceWeight() {
        return pieceWeight;
    }

    /**
     * @param pieceWeight the pieceWeight to set
     */
    public void setPieceWeight(BigDecimal pieceWeight) {
        this.pieceWeight = pieceWeight;
    }

    /**
     * @return the numberOfPiecesInPackage
     */
    public Integer getNumberOfPiecesInPackage() {
        return numberOfPiecesInPackage;
    }

    /**
     * @param numberOfPiecesInPackage the numberOfPiecesInPackage to set
     */
    public void setNumberOfPiecesInPackage(Integer numberOfPiecesInPackage) {
        this.numberOfPiecesInPackage = numberOfPiecesInPackage;
    }

    /**
     * @return the prepDeepFryer
     */
    public String getPrepDeepFryer() {
        return prepDeepFryer;
    }

    /**
     * @param prepDeepFryer the prepDeepFryer to set
     */
    public void setPrepDeepFryer(String prepDeepFryer) {
        this.prepDeepFryer = prepDeepFryer;
    }

    /**
     * @return the prepOven
     */
    public String getPrepOven() {
        return prepOven;
    }

    /**
     * @param prepOven the prepOven to set
     */
    public void setPrepOven(String prepOven) {
        this.prepOven = prepOven;
    }

    /**
     * @return the prepCombisteamer
     */
    public String getPrepCombisteamer() {
        return prepCombisteamer;
    }

    /**
     * @param prepCombisteamer the prepCombisteamer to set
     */
    public void setPrepCombisteamer(String prepCombisteamer) {
        this.prepCombisteamer = prepCombisteamer;
    }

    /**
     * @return the prepFryingPan
     */
    public String getPrepFryingPan() {
        return prepFryingPan;
    }

    /**
     * @param prepFryingPan the prepFryingPan to set
     */
    public void setPrepFryingPan(String prepFryingPan) {
        this.prepFryingPan = prepFryingPan;
    }

    /**
     * @return the prepPot
     */
    public String getPrepPot() {
        return prepPot;
    }

    /**
     * @param prepPot the prepPot to set
     */
    public void setPrepPot(String prepPot) {
        this.prepPot = prepPot;
    }

    /**
     * @return the prepMicrowave
     */
    public String getPrepMicrowave() {
        return prepMicrowave;
    }

    /**
     * @param prepMicrowave the prepMicrowave to set
     */
    public void setPrepMicrowave(String prepMicrowave) {
        this.prepMicrowave = prepMicrowave;
    }

    /**
     * @return the inPieces
     */
    public boolean isInPieces() {
        return inPieces;
    }

    /**
     * @param inPieces the inPieces to set
     */
    public void setInPieces(boolean inPieces) {
        this.inPieces = inPieces;
    }

    /**
     * @return the boxLayer
     */
    public Integer getBoxLayer() {
        return boxLayer;
    }

    /**
     * @param boxLayer the boxLayer to set
     */
    public void setBoxLayer(Integer boxLayer) {
        this.boxLayer = boxLayer;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the avikoConceptsV2
     */
    public Set<Long> getAvikoConceptsV2() {
        return avikoConceptsV2;
    }

    /**
     * @param avikoConceptsV2 the avikoConceptsV2 to set
     */
    public void setAvikoConceptsV2(Set<Long> avikoConceptsV2) {
        this.avikoConceptsV2 = avikoConceptsV2;
    }

    /**
     * @return the avikoSegments
     */
    public Set<AvikoSegment> getAvikoSegments() {
        return avikoSegments;
    }

    /**
     * @param avikoSegments the avikoSegments to set
     */
    public void setAvikoSegments(Set<AvikoSegment> avikoSegments) {
        // Stores the given set reference itself, so later changes to that set by the caller are
        // visible through this product.
        this.avikoSegments = avikoSegments;
    }

    /**
     * @return the avikoSegmentyRynku
     */
    public Set<AvikoSegmentRynku> getAvikoSegmentyRynku() {
        return avikoSegmentyRynku;
    }

    /**
     * @param avikoSegmentyRynku the avikoSegmentyRynku to set
     */
    public void setAvikoSegmentyRynku(Set<AvikoSegmentRynku> avikoSegmentyRynku) {
        this.avikoSegmentyRynku = avikoSegmentyRynku;
    }

    /**
     * @return the avikoPodSegmentyRynku
     */
    public Set<AvikoPodSegmentRynku> getAvikoPodSegmentyRynku() {
        return avikoPodSegmentyRynku;
    }

    /**
     * @param avikoPodSegmentyRynku the avikoPodSegmentyRynku to set
     */
    public void setAvikoPodSegmentyRynku(Set<AvikoPodSegmentRynku> avikoPodSegmentyRynku) {
        this.avikoPodSegmentyRynku = avikoPodSegmentyRynku;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEanFoil() {
        return eanFoil;
    }

    public void setEanFoil(String eanFoil) {
        this.eanFoil = eanFoil;
    }

    public String getEanBox() {
        return eanBox;
    }

    public void setEanBox(String eanBox) {
        this.eanBox = eanBox;
    }

    public Integer getNoBox() {
        return noBox;
    }

    public void setNoBox(Integer noBox) {
        this.noBox = noBox;
    }

    public Integer getLayerPallet() {
        return layerPallet;
    }

    public void setLayerPallet(Integer layerPallet) {
        this.layerPallet = layerPallet;
    }

    public BigDecimal getPalletWeight() {
        return palletWeight;
    }

    public void setPalletWeight(BigDecimal palletWeight) {
        this.palletWeight = palletWeight;
    }

    public BigDecimal getPalletHeight() {
        return palletHeight;
    }

    public void setPalletHeight(BigDecimal palletHeight) {
        this.palletHeight = palletHeight;
    }

    public BigDecimal getPackageContents() {
        return packageContents;
    }

    public void setPackageContents(BigDecimal packageContents) {
        this.packageContents = packageContents;
    }

    public Integer getContentPerBox() {
        return contentPerBox;
    }

    public void setContentPerBox(Integer contentPerBox) {
        this.contentPerBox = contentPerBox;
    }


    public Set<ProductLangVersion> getLangVersions() {
        return langVersions;
    }

    public void setLangVersions(Set<ProductLangVersion> langVersions) {
        this.langVersions = langVersions;
    }

    /**
     * Returns the first language version whose language code equals lang, ignoring case. If none
     * matches and useAnyVersionIfAbsent is true, it returns the first element the set yields
     * instead; otherwise it returns null. For example, with versions "PL" and "EN", lang "en"
     * returns the EN version. Lang "de" with the flag true returns whichever version iterates
     * first, which for a HashSet follows no defined order. The synchronized modifier only orders
     * calls to synchronized methods of the same instance, and none of the setters are
     * synchronized.
     */
    public synchronized ProductLangVersion getVersion(String lang, boolean useAnyVersionIfAbsent) {
        for (ProductLangVersion version : getLangVersions()) {
            // A null lang never matches, so it falls through to the fallback. Each version's
            // getLang() and its code must be non-null, or this line throws.
            if (lang != null && version.getLang().getCode().equalsIgnoreCase(lang)) {
                return version;
            }
        }

        // hasNext guards the next call on a fresh iterator, so an empty set yields null instead of
        // NoSuchElementException.
        if (useAnyVersionIfAbsent && getLangVersions().iterator().hasNext()) {
            return getLangVersions().iterator().next();
        }

        return null;
    }

    public Calendar getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(Calendar changeTime) {
        this.changeTime = changeTime;
    }

    public boolean isMarkedAsFavourite1() {
        return markedAsFavourite1;
    }

    public void setMarkedAsFavourite1(boolean markedAsFavourite1) {
        this.markedAsFavourite1 = markedAsFavourite1;
    }

    public boolean isMarkedAsFavourite2() {
        return markedAsFavourite2;
    }

    public void setMarkedAsFavourite2(boolean markedAsFavourite2) {
        this.markedAsFavourite2 = markedAsFavourite2;
    }

    public boolean isMarkedAsFavourite3() {
        return markedAsFavourite3;
    }

    public void setMarkedAsFavourite3(boolean markedAsFavourite3) {
        this.markedAsFavourite3 = markedAsFavourite3;
    }

    /**
     * Builds the list in a fixed order: FRYER, PAN, OVEN, CONVECTION, MICROWAVE, POT, then
     * MERRYCHEF. The first six depend only on this product's own prep fields. For example, with
     * prepOven set to text, prepPot set to "" and the rest null, the result is [OVEN]. The context
     * is used only to ask the DataMgr singleton for the current language.
     */
    public List<ChoosableCategory> getWaysOfCooking(Context context) {
        List<ChoosableCategory> waysOfCooking = new ArrayList<>();
        if (prepDeepFryer != null && !prepDeepFryer.isEmpty())
            waysOfCooking.add(WayOfCooking.FRYER);
        if (prepFryingPan != null && !prepFryingPan.isEmpty())
            waysOfCooking.add(WayOfCooking.PAN);
        if (prepOven != null && !prepOven.isEmpty())
            waysOfCooking.add(WayOfCooking.OVEN);
        if (prepCombisteamer != null && !prepCombisteamer.isEmpty())
            waysOfCooking.add(WayOfCooking.CONVECTION);
        if (prepMicrowave != null && !prepMicrowave.isEmpty())
            waysOfCooking.add(WayOfCooking.MICROWAVE);
        if (prepPot != null && !prepPot.isEmpty())
            waysOfCooking.add(WayOfCooking.POT);
        // Passing false disables the fallback, so MERRYCHEF is added only when a version exists
        // for exactly the current language and that version's prep text is non-empty.
        ProductLangVersion version = getVersion(DataMgr.getInstance().getLanguage(context), false);
        if (version != null && !TextUtils.isEmpty(version.getPrepMerryChef())) {
            waysOfCooking.add(WayOfCooking.MERRYCHEF);
        }
        // The returned list is a new ArrayList on each call; modifying it does not affect the
        // product.
        return waysOfCooking;
    }

    public Set<AvikoInneFiltry> getAvikoInneFiltry() {
        return avikoInneFiltry;
    }

    public void setAvikoInneFiltry(Set<AvikoInneFiltry> avikoInneFiltry) {
        this.avikoInneFiltry = avikoInneFiltry;
    }
}
