/*
 * Keeps a product's user-entered prices and weight, favourite flags and a queue of inspection
 * sends in one local SQLite database whose three tables are created on first open. Each public
 * method is synchronized on the instance, opens the database, does one read or write and closes it
 * again, so calls from different threads on the same object run one at a time. Decimal values use
 * a fixed scale of 1000 so they fit integer columns: saveProductProps writes them scaled and
 * getUserProductProps turns them back into BigDecimal. Queued sends go through addInspToQueue,
 * then getInspToSend, then deleteInsp with the row id each returned record carries.
 */
package com.cydero.avikosalestool.srv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydero.avikosalestool.helper.ProductProps;
import com.cydero.avikosalestool.model.common.Product;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class SqlDataMgr extends SQLiteOpenHelper {

    /**
     * Table and column names are shared by the create statements and every query; a change here
     * reaches an existing database only through onCreate or onUpgrade, which SQLiteOpenHelper runs
     * on creation or on a version increase.
     */
    private final String PRODUCTS_PROPERTIES="ProductsProperties";
    private final String FAVOURITES="Favourites";
    private final String INSP_QUEUE="InspirationQueue";

    private final String ID="id";

    private final String PRODUCT_CODE="productCode";
    private final String PRICE_PER_PORTION="pricePerPortion";
    private final String PRICE_PER_KG="pricePerKg";
    private final String WEIGHT_PER_PORTION="weightPerPortion";

    private final String FAV_SECTION="favSection";

    private final String PIECES_COUNT="piecesCount";

    private final String EMAIL="email";
    private final String INSP_ID="inspId";
    private final String LANGUAGE="language";
    private final String SEND_PDF="sendPdf";


    public SqlDataMgr(Context context) {
        // SQLiteOpenHelper calls onCreate when the database file does not exist yet and onUpgrade
        // only when this version number is higher than the one stored in the file.
        super(context, "aviko_products_3e.db", null, 1  );
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        // Price and weight columns hold the value times 1000, as written by saveProductProps;
        // piecesCount is stored unscaled.
        db.execSQL("create table "+PRODUCTS_PROPERTIES+" ("
                +ID+" integer primary key autoincrement,"
                +PRODUCT_CODE+ " text,"
                +PRICE_PER_PORTION+" integer,"
                +PRICE_PER_KG +" integer,"
                +WEIGHT_PER_PORTION +" integer,"
                +PIECES_COUNT+" integer)");

        // One row per product code and favourite section; setProductAsFav checks for an existing
        // pair before inserting.
        db.execSQL("create table "+FAVOURITES+" ("
                +ID+" integer primary key autoincrement,"
                +PRODUCT_CODE+" text,"
                +FAV_SECTION+" integer)");

        // sendPdf holds 1 or 0 as written by addInspToQueue.
        db.execSQL("create table "+INSP_QUEUE+" ("
                +ID+" integer primary key autoincrement,"
                +INSP_ID+" integer,"
                +EMAIL+" text,"
                +LANGUAGE+" text,"
                +SEND_PDF+" integer)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Creates only the queue table, with the same columns as in onCreate; the other two tables
        // are left as they are.
        db.execSQL("create table "+INSP_QUEUE+" ("
                +ID+" integer primary key autoincrement,"
                +INSP_ID+" integer,"
                +EMAIL+" text,"
                +LANGUAGE+" text,"
                +SEND_PDF+" integer)");
    }



    /**
     * Scale factor between BigDecimal values and their stored integer form.
     */
    private static final BigDecimal thousand = new BigDecimal(1000);



    // Decimal values are stored as integers scaled by 1000
   public synchronized void saveProductProps( ProductProps props ){
       // Without a product code nothing is written and the database is not opened.
       if(props.getProductCode() ==null){
           System.out.println("SQL: nie zapisuje bo nullowy kod");
           return;
       }
       SQLiteDatabase db = getWritableDatabase();
       ContentValues val = new ContentValues();
       val.put(PRODUCT_CODE, props.getProductCode());
       // Each decimal is multiplied by 1000 and truncated by intValue, e.g. 12.3456 becomes
       // 12345.6, is stored as 12345 and reads back as 12.345; a null value is stored as SQL NULL.
       val.put(PRICE_PER_PORTION, props.getPricePerPortion()!=null?props.getPricePerPortion().multiply(thousand).intValue():null);
       val.put(PRICE_PER_KG, props.getPricePerKg()!=null?props.getPricePerKg().multiply(thousand).intValue():null);
       val.put(WEIGHT_PER_PORTION, props.getWeightPerPortion()!=null?props.getWeightPerPortion().multiply(thousand).intValue():null);
       val.put(PIECES_COUNT, props.getPricesCount());

        // With an id the existing row is overwritten; without one a new row is inserted and its id
        // is written back into props, so saving the same object again updates that row instead of
        // adding another.
        if(props.getId()!=null) {
            System.out.println("SQL: zapis pod id "+props.getId());
            db.update(PRODUCTS_PROPERTIES,val, ID+"=?", new String[]{props.getId()+""} );
        }
        else{
            // insertOrThrow throws SQLException when the row cannot be inserted, so a failed
            // insert never reaches setId; the cast keeps only the low 32 bits of the row id.
            long id = db.insertOrThrow(PRODUCTS_PROPERTIES,null,val);
            System.out.println("SQL: zapis na nowy id "+id+" product "+props.getProductCode());
            props.setId((int)id);
        }
       db.close();
    }


    /**
     * Appends one send request; the row id SQLite assigns is what getInspToSend hands back for
     * deleteInsp. The boolean becomes 1 or 0 and inspId is stored as a 64-bit integer.
     */
    public synchronized void addInspToQueue(String email, boolean sendPdf, String lang, Long inspId){

        SQLiteDatabase db = getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put(INSP_ID, inspId);
        val.put(EMAIL, email);
        val.put(LANGUAGE, lang);
        val.put(SEND_PDF, sendPdf?1:0);

        db.insertOrThrow(INSP_QUEUE,null,val);
        db.close();

    }

    /**
     * Removes the queued row whose primary key equals id; an unknown id deletes nothing.
     */
    public synchronized void deleteInsp(int id){
        SQLiteDatabase db = getWritableDatabase();
        db.delete(INSP_QUEUE,ID+"=?",new String[]{id+""});
        db.close();
    }

    /**
     * One queued row as read by getInspToSend: id is the queue row key to pass to deleteInsp,
     * inspId the stored inspection number.
     */
    public static class SendInspDetails{

        private int id;

        private int inspId;
        private String email;
        private String language;
        private boolean sendPdf;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getInspId() {
            return inspId;
        }

        public void setInspId(int inspId) {
            this.inspId = inspId;
        }

        public boolean isSendPdf() {
            return sendPdf;
        }

        public void setSendPdf(boolean sendPdf) {
            this.sendPdf = sendPdf;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }

    public synchronized List<SendInspDetails> getInspToSend(){
        SQLiteDatabase db = getReadableDatabase();

        // Reads every queued row with no filter or ordering; the column indexes 0 to 4 below
        // follow the order of this projection.
        Cursor c = db.query(INSP_QUEUE,new String[]{ID,INSP_ID,EMAIL,LANGUAGE,SEND_PDF}, null, new String[]{},null,null,null);
        System.out.println("SQL: Czyta insp.. "+c.getCount());
        List<SendInspDetails> res = new ArrayList<>();

        while(c.moveToNext()){

            int id = c.getInt(0);
            // Written as a long by addInspToQueue but read back with getInt, so only values within
            // int range come back unchanged.
            int inspId = c.getInt(1);
            String email = c.getString(2);
            String lang = c.getString(3);
            int sendPdf = c.getInt(4);

            SendInspDetails details = new SendInspDetails();
            details.setEmail(email);
            details.setInspId(inspId);
            details.setLanguage(lang);
            // Any stored value other than 1 maps to false.
            details.setSendPdf(sendPdf==1);
            details.setId(id);

            res.add(details);
        }
        c.close();
        db.close();
        return res;
    }








    /**
     * Looks up a row with this product code and turns its scaled integers back into BigDecimal
     * values with three decimals, e.g. a stored 12345 becomes 12.345. When no row matches, it
     * returns a new ProductProps carrying only the code.
     */
    public synchronized ProductProps getUserProductProps( String productCode ){

        SQLiteDatabase db = getReadableDatabase();

        Cursor c = db.query(PRODUCTS_PROPERTIES,new String[]{
                ID,
                PRODUCT_CODE,
                PRICE_PER_PORTION,
                PRICE_PER_KG,
                WEIGHT_PER_PORTION,
                            PIECES_COUNT},
                PRODUCT_CODE+"=?",new String[]{productCode},null,null,null);
        System.out.println("SQL: Czyta.. "+c.getCount());
        // Only the first matching row is used if several share the code.
        if(c.moveToNext()){
            int id = c.getInt(0);
            String code = c.getString(1);
            System.out.println("SQL: odczyt sukces ID: "+id+" kod "+code);

            Integer pricePerPortion=c.getInt(2);
            Integer pricePerKg=c.getInt(3);
            Integer weightPerPortion=c.getInt(4);
            Integer piecesCount=c.getInt(5);
            // The constructor receives weight, price per kg and price per portion in that order,
            // which differs from the column order of the query.
            ProductProps props = new ProductProps(
                    id,
                    code,
                    new BigDecimal(weightPerPortion +"").divide(thousand,3, RoundingMode.HALF_EVEN),
                    new BigDecimal(pricePerKg +"").divide( thousand,3,RoundingMode.HALF_EVEN),
                    new BigDecimal(pricePerPortion +"").divide(thousand,3, RoundingMode.HALF_EVEN),
                    piecesCount
                    );

            c.close();
            db.close();

            return props;
        }
        else{


            ProductProps props = new ProductProps();
            props.setProductCode(productCode);
            c.close();
            db.close();
            return props;
        }



    }


    /**
     * Looks for a row with this code and section; if one exists it is rewritten with the same
     * values, otherwise a row is inserted, so repeated calls keep a single row per pair.
     */
    public synchronized void setProductAsFav(int favSection, String productCode){
        SQLiteDatabase db=getWritableDatabase();
        Cursor c = db.query(true,FAVOURITES,new String[]{ID},
                PRODUCT_CODE+"=? and "+FAV_SECTION+"=?",new String[]{productCode,favSection+""},null,null,null,null,null);
        ContentValues val = new ContentValues();
        val.put(FAV_SECTION,favSection);
        val.put(PRODUCT_CODE,productCode);
        if(c.moveToNext()){
            db.update(FAVOURITES,val,ID+"=?",new String[]{c.getInt(0)+""});
        }
        else{
            db.insertOrThrow(FAVOURITES,null,val);
        }
        c.close();
        db.close();
    }

    /**
     * Sets favourite flags on the given in-memory products from every stored favourite row. Flags
     * are only switched on, never off, so a product whose row was removed keeps any flag it
     * already had; sections other than 1, 2 or 3 are ignored.
     */
    public synchronized void setFavOnProducts(List<Product> products){
        SQLiteDatabase db = getReadableDatabase();



        Cursor c = db.query(FAVOURITES,new String[]{PRODUCT_CODE,FAV_SECTION},null,null,null,null,null);

        while(c.moveToNext()){
            String code = c.getString(0);
            int favNo = c.getInt(1);

            System.out.println("Odczytal FAV "+favNo+" "+code);

            // Linear search per favourite row: the first product with the matching code is updated
            // and the rest of the list is skipped.
            for(Product p: products){
                if(p.getCode().equals(code)){

                    if(favNo==1) p.setMarkedAsFavourite1(true);
                    if(favNo==2) p.setMarkedAsFavourite2(true);
                    if(favNo==3) p.setMarkedAsFavourite3(true);
                    break;
                }
            }

        }
        c.close();
        db.close();
    }

    /**
     * Deletes every row with this code and section; other sections of the same product stay.
     */
    public synchronized void removeProductFromFav(int favSection, String productCode){
        SQLiteDatabase db=getWritableDatabase();
        db.delete(FAVOURITES,PRODUCT_CODE+"=? and "+FAV_SECTION+"=?",new String[]{productCode,favSection+""});
        db.close();
    }
}
