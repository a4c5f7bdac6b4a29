/*
 * Singleton holding the app's working data: filter lists built from enums, products, concepts and
 * inspirations read from a per-language JSON file in internal storage, the user's saved
 * calculators, and a bitmap cache of downsampled product photos. Settings all go through one
 * SharedPreferences file via getSetting and setSetting, and getDataLanguage turns the stored
 * language into the one that data files and photo folders are named under. loadProducts reads
 * products_<lang>.json and then fills the photo cache from the <lang>_photos folder, so loadPhoto
 * with a sample size other than 1 finds photos only after that load. Each change to the saved
 * calculators rewrites calculators_<lang>.json in full.
 */
package com.cydero.avikosalestool.srv;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydero.avikosalestool.AvikoApp;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.helper.Calculator;
import com.cydero.avikosalestool.model.common.AvikoConcept;
import com.cydero.avikosalestool.model.common.AvikoInneFiltry;
import com.cydero.avikosalestool.model.common.AvikoPodSegmentRynku;
import com.cydero.avikosalestool.model.common.AvikoSegment;
import com.cydero.avikosalestool.model.common.AvikoSegmentRynku;
import com.cydero.avikosalestool.model.common.ChoosableCategory;
import com.cydero.avikosalestool.model.common.Inspiration;
import com.cydero.avikosalestool.model.common.Product;
import com.cydero.avikosalestool.model.common.ProductsPackage;
import com.cydero.avikosalestool.model.common.WayOfCooking;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DataMgr {

    /**
     * Keys into the USER_PREFS preferences file. The string values, not the constant names, are
     * what is stored, so changing a value leaves earlier stored data under the old key.
     */
    public static final String USER_NAME = "userName";
    public static final String USER_TYPE = "USER_TYPE";
    public static final String CHOSEN_AVIKO_CATEGORY = "ChoosenAvikoCategory";
    public static final String CHOSEN_SEGMENT_RYNKU = "ChoosenSegmentRynku";
    public static final String CHOSEN_INNE_FILTRY = "ChoosenAvikoInneFiltry";
    public static final String CHOSEN_PODSEGMENT_RYNKU = "ChoosenPodsegmentRynku";
    public static final String CHOSEN_WAY_OF_COOKING = "ChoosenWayOfCooking";
    /**
     * Name of the single SharedPreferences file that every get/set/remove setting method opens in
     * private mode.
     */
    public static final String USER_PREFS = "UserPrefs";
    /**
     * Under this key ActualDeviceData is kept as one Gson JSON string, read by getActualData and
     * written by saveActualData.
     */
    public static final String DATA_VERSIONS = "DataVersions";
    public static final String LANGUAGE = "Language";

    public static final String SCREEN_WIDTH = "screenWidth";
    public static final String SCREEN_HEIGHT = "screenHeight";


    public static final String PROFIT_NUMBER_OF_POINTS = "PROFIT_NUMBER_OF_POINTS";
    public static final String PROFIT_WORKING_DAYS = "PROFIT_WORKING_DAYS";
    public static final String PROFIT_WORKING_WEEKS = "PROFIT_WORKING_WEEKS";
    public static final String PROFIT_PORTIONS_SOLD1 = "PROFIT_PORTIONS_SOLD1";
    public static final String PROFIT_PORTIONS_SOLD2 = "PROFIT_PORTIONS_SOLD2";
    public static final String PROFIT_PORTIONS_SOLD3 = "PROFIT_PORTIONS_SOLD3";

    public static final String USER_ID = "USER_ID";
    public static final String USER_LOGIN = "USER_LOGIN";

    public static final String AUTHORIZED_ACCESS = "AUTHORIZED_ACCESS_15";

    /**
     * Index i holds the icon for the enum constant with ordinal i. Reordering the enum or this
     * array silently mismatches icons, and an array shorter than the enum throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] inneFiltryIcons = new int[]{
            R.drawable.products_type_gluten_free,
            R.drawable.products_type_vegan,
            R.drawable.products_type_vegetarian,
            R.drawable.products_type_halal,
            R.drawable.products_type_x};

    private static int[] catIcons = new int[]{
            R.drawable.products_type_frites,
            R.drawable.products_type_crunchy,
            R.drawable.products_type_cut,
            R.drawable.products_type_puree,
            R.drawable.products_type_pancakes,
            R.drawable.products_type_gratina,
            R.drawable.products_type_snacks,
            R.drawable.products_type_fresh,
            R.drawable.products_type_x};

    private static int[] cookIcons = new int[]{
            R.drawable.products_type_fryer,
            R.drawable.products_type_convection,
            R.drawable.products_type_oven,
            R.drawable.products_type_pan,
            R.drawable.products_type_microwave,
            R.drawable.products_type_pot,
            R.drawable.products_type_merry_chefie,
            R.drawable.products_type_x};

    private static int[] segmentyRynkuIcons = new int[]{
            R.drawable.products_type_hotel,
            R.drawable.products_type_restaurant,
            R.drawable.products_type_burger,
            R.drawable.products_type_bistro,
            R.drawable.products_type_fast_food,
            R.drawable.products_type_catering,
            R.drawable.filtr_segment_delivery,
            R.drawable.products_type_x};

    private static int[] podsegmentyRynkuIcons = new int[]{
            R.drawable.products_type_main_course,
            R.drawable.products_type_snack,
            R.drawable.products_type_dessert,
            R.drawable.products_type_buffet,
            R.drawable.products_type_ala_carte,
            R.drawable.products_type_breakfast,
            R.drawable.products_type_x
    };


    /**
     * Looks the icon up by ordinal in the matching array. A null argument throws
     * NullPointerException at ordinal(), and the same holds for the four lookups below.
     */
    public static int getIconForAvikoWorld(AvikoInneFiltry filter){

        return inneFiltryIcons[filter.ordinal()];

    }

    public static int getIconForAvikoCategories(AvikoSegment cat){

        return catIcons[cat.ordinal()];

    }

    public static int getIconForWayOfCooking(WayOfCooking w){

        return cookIcons[w.ordinal()];

    }


    public static int getIconForSegmentRunku(AvikoSegmentRynku w){

        return segmentyRynkuIcons[w.ordinal()];

    }

    public static int getIconForPodSegmentRunku(AvikoPodSegmentRynku w){

        return podsegmentyRynkuIcons[w.ordinal()];

    }

    /**
     * Removes the folder of that name at the root of external storage, with everything in it, when
     * it exists as a directory.
     */
    private void usunStaryFolderZZasobami(){
        File file = new File(Environment.getExternalStorageDirectory(), "Aviko");
        if (file.exists() && file.isDirectory()){
            deleteWithSubFolders(file);
        }

    }

    /**
     * Deletes depth-first, because File.delete does not remove a directory that still has
     * children. listFiles returns null for a plain file, which ends the recursion, and a failed
     * delete is not reported.
     */
    private void deleteWithSubFolders(File dir){

        File[] files = dir.listFiles();
        if (files!=null) {
            for (File file : files)
                deleteWithSubFolders(file);
        }
        dir.delete();


    }

    public void setUserName(Context context, String userName){
        setSetting(context, USER_NAME, userName);
    }

    public String getUserName(Context context){
        return getSetting(context, USER_NAME);
    }

    public void setUserType(Context context, UserType type){
        setSetting(context, USER_TYPE, type.name());
    }

    /**
     * A missing or empty setting gives RESELLER. Any other name that is not a UserType constant
     * makes valueOf throw IllegalArgumentException.
     */
    public UserType getUserType(Context context){
        String setting = getSetting(context, USER_TYPE);
        return (setting == null || setting.isEmpty()) ? UserType.RESELLER : UserType.valueOf(setting);
    }

    public boolean isUserSet(Context context){
        // getSetting gives an empty string when nothing is stored, so a fresh install counts as
        // not set.
        String name = getUserName(context);
        // A user counts as set when the stored name is neither empty nor the placeholder text,
        // compared ignoring case.
        return !name.isEmpty() && !name.equalsIgnoreCase(context.getResources().getString(R.string.enter_your_name));
    }

    /**
     * In-memory copy of the calculators file. loadSavedCalculators replaces it, and saveCalculator
     * and deleteSavedCalculator write all of it back.
     */
    private List<Calculator> savedCalculators = new LinkedList<Calculator>();



    /**
     * Names are compared ignoring case here, while saveCalculator matches names with equals. So
     * "Alpha" and "alpha" are stored as two entries even though this check reports a clash for
     * both.
     */
    public boolean checkSavedCalculatorExists(String calcualatorName){

        Iterator<Calculator> i = savedCalculators.iterator();
        while (i.hasNext()){
            Calculator c = i.next();
            if (calcualatorName.equalsIgnoreCase(c.getName()))
                return true;
        }
        return false;

    }


    /**
     * Replaces a calculator of the same name in place, or appends a new one. With [A, B, C] and a
     * new B, the loop stops with idx 1, the old B is removed and the new one goes in at 1, giving
     * [A, B', C]. With no match idx ends equal to the size, remove(null) finds nothing, and the
     * add puts the new one at the end.
     */
    public void saveCalculator(Context context, Calculator c){

        Iterator<Calculator> i = savedCalculators.iterator();
        int idx = 0;
        Calculator toBeRemoved = null;

        while (i.hasNext()){

            Calculator current = i.next();
            if (current.getName().equals(c.getName())){
                toBeRemoved = current;
                break;
            }
            idx++;

        }

        savedCalculators.remove(toBeRemoved);
        savedCalculators.add(idx,c);

        // The whole list is serialized and written on every save, so the file always mirrors the
        // list after this call.
        String encoded = new Gson().toJson(savedCalculators);
        saveCalculators(context, encoded);

    }

    /**
     * Returns the live list, not a copy. Changes made through it reach the file only at the next
     * save or delete.
     */
    public List<Calculator> getSavedCalculators(){
        return savedCalculators;
    }

    /**
     * Removal uses Calculator's equals. The file is rewritten even when nothing matched.
     */
    public void deleteSavedCalculator(Context context, Calculator calculator){
        savedCalculators.remove(calculator);
        saveCalculators(context, new Gson().toJson(savedCalculators));
    }

    public int getSavedCalculatorsCount(){
        return savedCalculators.size();
    }

    private static DataMgr instance;
    private List<ChoosableCategory> inneFiltry = new ArrayList<ChoosableCategory>();
    private List<ChoosableCategory> categories = new ArrayList<ChoosableCategory>();
    private List<ChoosableCategory> waysOfCooking = new ArrayList<ChoosableCategory>();
    private List<ChoosableCategory> segmentyRynku = new ArrayList<ChoosableCategory>();
    private List<ChoosableCategory> podsegmentyRynku = new ArrayList<ChoosableCategory>();
    private List<Product> products = new ArrayList<Product>();
    private List<AvikoConcept> concepts = new ArrayList<AvikoConcept>();
    private List<Inspiration> inspirations = new ArrayList<Inspiration>();

    /**
     * Keyed by photo file name only, with no language, and filled by
     * loadProductsSmallPhotosToCache. Entries leave only through clearProductsCache, and a later
     * load overwrites entries with the same names.
     */
    public Map<String, Bitmap> productsPhotosCache = new HashMap<>();

    private DataMgr(){
        initStructures();
    }

    /**
     * Lists are filled in enum declaration order. CHILLED_PRODUCTS is left out when
     * AvikoApp.version is ASIA, and since this runs once, from the constructor, the version must
     * be set before the first getInstance call.
     */
    private void initStructures(){

        for (AvikoInneFiltry f : AvikoInneFiltry.values())
            inneFiltry.add(f);

        for (AvikoSegment f : AvikoSegment.values()){
            if (!(AvikoApp.version == AvikoApp.ApplicationVersion.ASIA && f == AvikoSegment.CHILLED_PRODUCTS)) {
                categories.add(f);
            }
        }

        for (WayOfCooking f : WayOfCooking.values())
            waysOfCooking.add(f);

        for (AvikoSegmentRynku f : AvikoSegmentRynku.values())
            segmentyRynku.add(f);


        for(AvikoPodSegmentRynku f : AvikoPodSegmentRynku.values()){
            podsegmentyRynku.add(f);

        }



    }

    /**
     * Created on first use and kept for the life of the process, so every caller shares the lists
     * and cache above.
     */
    public static DataMgr getInstance(){

        if (instance == null)
            instance = new DataMgr();

        return instance;

    }

    /**
     * With no segment stored, this returns the shared full list itself, so changing the result
     * also changes getPodsegmentyRynku. Otherwise it builds a new list of that segment's
     * subcategories with FAKE always appended last. A stored name that is not an AvikoSegmentRynku
     * constant makes valueOf throw.
     */
    public List<ChoosableCategory> getFilteredPodsegmenty(Context context){

        String choosenSegmentRynku = getSetting(context, CHOSEN_SEGMENT_RYNKU);

        if (choosenSegmentRynku.isEmpty())
            return podsegmentyRynku;

        AvikoSegmentRynku segmentRunku = AvikoSegmentRynku.valueOf(choosenSegmentRynku);
        List<ChoosableCategory> ret = new ArrayList<>();

        AvikoPodSegmentRynku[] podkategorie = segmentRunku.getPodkategorie();

        for(AvikoPodSegmentRynku p : podkategorie){
            ret.add(p);
        }

        ret.add(AvikoPodSegmentRynku.FAKE);

        return ret;

    }

    public List<ChoosableCategory> getInneFiltry(){
        return inneFiltry;
    }


    public List<ChoosableCategory> getCategories() {
        return categories;
    }

    public List<ChoosableCategory> getWaysOfCooking() {
        return waysOfCooking;
    }

    public List<ChoosableCategory> getSegmentyRynku() {
        return segmentyRynku;
    }

    public List<ChoosableCategory> getPodsegmentyRynku() {
        return podsegmentyRynku;
    }

    public List<Product> getProducts(){
        return products;
    }

    public List<AvikoConcept> getConcepts(){
        return concepts;
    }

    public List<Inspiration> getInspirations() {
        return inspirations;
    }

    /**
     * A missing key gives an empty string, so callers test isEmpty. getSettingBoolean likewise
     * gives false for a missing key.
     */
    public String getSetting(Context context, String key){
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public Boolean getSettingBoolean(Context context, String key){
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    /**
     * commit writes to disk synchronously on the calling thread, so the value is persisted when
     * this returns. setSetting and removeSetting do the same.
     */
    public void setSettingBoolean(Context context, String key, boolean value){
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setSetting(Context context, String key, String value){
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void removeSetting(Context context, String key){
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Keeps the part before the first underscore, lowercased: "pl_PL" gives "pl". An unset
     * language splits to a single empty string, so the result is "".
     */
    public String getLanguage(Context context){

        String language = getSetting(context, LANGUAGE);
        String[] lang = language.split("_");

        return lang[0].toLowerCase();

    }

    /**
     * The language the data files, folders and versions are kept under: Danish uses the English data.
     */
    public String getDataLanguage(Context context){
        return getDataLanguage(getLanguage(context));
    }

    /**
     * The match ignores case, so "DA" also gives "en". Any other value comes back exactly as
     * passed, not lowercased.
     */
    public String getDataLanguage(String language){
        return language.equalsIgnoreCase("da") ? "en" : language;
    }

    /**
     * When nothing is stored, this returns a new ActualDeviceData with its default field values
     * instead of null.
     */
    public ActualDeviceData getActualData(Context context){

        String actualDeviceData = getSetting(context, DATA_VERSIONS);
        if (actualDeviceData == null || actualDeviceData.isEmpty())
            return new ActualDeviceData();

        return new Gson().fromJson(actualDeviceData, ActualDeviceData.class);

    }


    public void saveActualData(Context context, ActualDeviceData deviceData){

        setSetting(context, DATA_VERSIONS, new Gson().toJson(deviceData));

    }

    public synchronized void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * The current list is emptied first. If the file is missing or unreadable, the exception is
     * swallowed, products stays empty, concepts and inspirations keep their earlier values, and
     * the photo cache is still loaded.
     */
    public synchronized void loadProducts(Context context){

        if (products != null)
            products.clear();

        // Danish uses the English product data
        String language = getDataLanguage(context);

        try {

            FileInputStream fis = context.openFileInput("products_" + language + ".json");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // Lines are joined without their line breaks. For JSON this only removes whitespace
            // between tokens.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            String output = stringBuilder.toString();

            ProductsPackage productsPackage = new Gson().fromJson(output, ProductsPackage.class);

            // This swaps in a new list object, so a caller still holding the list from an earlier
            // getProducts call keeps the emptied one.
            products = productsPackage.getProducts();

            inspirations = productsPackage.getInspirations();
            concepts = productsPackage.getConceptsV2();
            System.out.println("Koncepty dynamiczne: " + concepts.size());

            // Products whose JSON has no weight-yield value are given 100, so later code never
            // sees null there.
            for(Product p : products) {
                if (p.getWeightYieldPercent() == null) {
                    p.setWeightYieldPercent(new BigDecimal("100"));
                }
            }

            bufferedReader.close();
            isr.close();
            fis.close();

        }
        catch (Exception e){
        }

        // Runs whether or not the read above succeeded.
        loadProductsSmallPhotosToCache(context, 2);

    }

    /**
     * Linear search over concepts. It returns null when no id matches, including when conceptId is
     * null.
     */
    public AvikoConcept getConceptById(Long conceptId){
        for(AvikoConcept concept : concepts){
            if (concept.getId().equals(conceptId)){
                return concept;
            }
        }
        return null;
    }

    /**
     * A missing file throws FileNotFoundException, which is printed, and the list is left as it
     * was. After a successful read the list is cleared and then replaced by a new list from Gson.
     */
    public synchronized void loadSavedCalculators(Context context){


        String language = getDataLanguage(context);

        try {

            FileInputStream fis = context.openFileInput("calculators_" + language + ".json");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            String output = stringBuilder.toString();

            Gson gson = new Gson();
            savedCalculators.clear();

            savedCalculators = gson.fromJson(output, new TypeToken<List<Calculator>>() {}.getType());

            bufferedReader.close();
            isr.close();
            fis.close();

        }
        catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Stores the raw JSON under the same name loadProducts reads, so a save followed by
     * loadProducts picks up the new data.
     */
    public synchronized void saveProducts(Context context, String data){

        saveFile(context, data, "products_" + getDataLanguage(context) + ".json");

    }

    public synchronized void saveCalculators(Context context, String data){

        saveFile(context, data, "calculators_" + getDataLanguage(context) + ".json");

    }
    /**
     * MODE_PRIVATE replaces any existing file. getBytes uses the platform default charset, which
     * is the same one the InputStreamReader in the loaders uses. Errors are printed, not thrown,
     * so the caller cannot tell whether the write succeeded.
     */
    private void saveFile(Context context, String data, String fileName){

        try {

            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] bytes = data.getBytes();
            fos.write(bytes);
            fos.close();

        }
        catch (Exception e){

            e.printStackTrace();

        }

    }


    /**
     * Builds filesDir/<dataLanguage>_<folder>, so language "da" with folder "photos" gives
     * ".../files/en_photos". The directory is not created here.
     */
    public File getLanguageStorageDir(Context context, String folder, String language){
        return new File(context.getFilesDir().getAbsolutePath() + File.separator + getDataLanguage(language) + "_" + folder);
    }


    /**
     * Replaces any existing file of that name, creating missing parent directories first. An
     * IOException is printed and not passed on.
     */
    public static void saveFile(FragmentActivity activity, byte[] data, String fileName, File dir) {
        File fileToSave = new File(dir.getAbsolutePath() + File.separator + fileName);

        fileToSave.delete();
        fileToSave.getParentFile().mkdirs();
        if (fileToSave.getParentFile().isDirectory()) {
            System.out.println("Jest katalogiem");
        }
        System.out.println("Ścieżka do pliku: " + fileToSave.getAbsolutePath());
        try {
            fileToSave.createNewFile();
            FileOutputStream stream = new FileOutputStream(fileToSave);
            stream.write(data);
            stream.close();
        }
        catch (IOException e){
            e.printStackTrace();
        }
    }

    public void clearProductsCache(){
        productsPhotosCache.clear();
    }

    /**
     * Decodes every file in the language's photo folder at sample size 2, which halves each side.
     * Files that are not images decode to null and are skipped. The byte count assumes 4 bytes per
     * pixel and is only logged: an 800x600 decode adds 1,920,000.
     */
    public void loadProductsSmallPhotosToCache(Context context, int downsample){

        String language = getLanguage(context);
        File photosDir = getLanguageStorageDir(context, "photos", language);
        File[] files = photosDir.listFiles();

        long bytesMemory = 0;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inDither = true;
        options.inPreferQualityOverSpeed = true;

        if (files!=null) {
            for (int i = 0; i < files.length; i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(files[i].getAbsolutePath(), options);
                if (bitmap != null){
                    bytesMemory = bytesMemory + (bitmap.getHeight() * bitmap.getWidth() * 4);
                    productsPhotosCache.put(files[i].getName(), bitmap);
                }
            }
        }

        System.out.println("Small photos sizes in RAM " + bytesMemory + "/max RAM for APP " + Runtime.getRuntime().maxMemory());

    }



    /**
     * getLanguageStorageDir maps the language, so "da" reads from the en_photos folder. At sample
     * size 1 the photo is decoded from disk on every call with no caching, and a missing file
     * gives null.
     */
    public Bitmap loadPhoto(Context context, String photoName, String language, int inSampleSize){

        // Downsampled photos are served from the in-memory cache
        if (inSampleSize != 1){
            return productsPhotosCache.get(photoName);
        }

        File dir = getLanguageStorageDir(context, "photos", language);
        File photo = new File(dir, photoName);
        if (!photo.exists())
            return null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            options.inDither = true;
            options.inPreferQualityOverSpeed = true;
            return BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return null;

    }

    public enum ScreenType {
        WXGA, FHD
    }

    /**
     * Stored by name under USER_TYPE, so renaming a constant makes getUserType throw for values
     * saved under the old name.
     */
    public enum UserType {
        AVIKO_SELLER, RESELLER
    }

    /**
     * Uses the longer side, so orientation does not matter. For example, 1920x1200 gives FHD and
     * 1280x800 gives WXGA. Both settings must hold integers, because Integer.parseInt("") throws
     * NumberFormatException.
     */
    public ScreenType getScreenType(Context context){

        String sw = getSetting(context, SCREEN_WIDTH);
        String sh = getSetting(context, SCREEN_HEIGHT);

        int swInt = Integer.parseInt(sw);
        int shInt = Integer.parseInt(sh);

        swInt = swInt > shInt ? swInt : shInt;
        // A longer side of exactly 1500 still counts as WXGA.
        if (swInt > 1500)
            return ScreenType.FHD;


        return ScreenType.WXGA;


    }

}
