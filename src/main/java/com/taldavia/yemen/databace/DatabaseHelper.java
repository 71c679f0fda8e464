/*
 * Manages the SQLite database PersonsDB with two tables of the same eleven listing columns:
 * Persons, and Persons_a, whose columns carry an _a suffix. Each writer opens the writable
 * database, runs one insert or delete, then closes it. Each reader returns a live Cursor that the
 * caller iterates and closes. PostsAdapter_akr uses addPerson and deletPerson to keep Persons in
 * step with Akr.fovo. Any version change drops both tables and rebuilds them empty.
 */
package com.taldavia.yemen.databace;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "PersonsDB";
    public static final String TABLE_NAME = "Persons";
    public static final String TABLE_NAME_A = "Persons_a";
    /**
     * Raising this value makes onUpgrade run on existing installs, which deletes every stored row
     * in both tables.
     */
    private static final int DB_VERSION = 4;

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TYPE_AKR = "type_akr";
    public static final String COLUMN_BODY_AKR = "body_akr";
    public static final String COLUMN_PRICE = "price";
    public static final String COLUMN_CURRENCY = "currency";
    public static final String COLUMN_REGION = "region";
    public static final String COLUMN_GOVERNORATE = "governorate";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_IMG = "img";
    public static final String COLUMN_IMG_WEB = "img_web";

    public static final String COLUMN_ID_A = "id_a";
    public static final String COLUMN_TITLE_A = "title_a";
    public static final String COLUMN_TYPE_AKR_A = "type_akr_a";
    public static final String COLUMN_BODY_AKR_A = "body_akr_a";
    public static final String COLUMN_PRICE_A = "price_a";
    public static final String COLUMN_CURRENCY_A = "currency_a";
    public static final String COLUMN_REGION_A = "region_a";
    public static final String COLUMN_GOVERNORATE_A = "governorate_a";
    public static final String COLUMN_DATE_A = "date_a";
    public static final String COLUMN_IMG_A = "img_a";
    public static final String COLUMN_IMG_WEB_A = "img_web_a";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The id is the rowid alias. addPerson supplies the listing id explicitly, so it is stored
        // as given, and a second insert with the same id fails the uniqueness check.
        String CREATE_TABLE1 ="CREATE TABLE "
                +TABLE_NAME+"("
                +COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT"+", "
                +COLUMN_TITLE+" VARCHAR "+", "
                +COLUMN_TYPE_AKR+" INTEGER "+", "
                +COLUMN_BODY_AKR+" VARCHAR "+", "
                +COLUMN_PRICE+" VARCHAR "+", "
                +COLUMN_CURRENCY+" INTEGER "+", "
                +COLUMN_REGION+" VARCHAR "+", "
                +COLUMN_GOVERNORATE+" INTEGER "+", "
                +COLUMN_DATE+" VARCHAR "+", "
                +COLUMN_IMG+" VARCHAR "+", "
                +COLUMN_IMG_WEB+" VARCHAR"+");";

        db.execSQL(CREATE_TABLE1);

        // Without AUTOINCREMENT this id is still the rowid alias, so a duplicate id_a is rejected
        // the same way.
        String CREATE_TABLE2 ="CREATE TABLE "
                +TABLE_NAME_A+"("
                +COLUMN_ID_A+" INTEGER PRIMARY KEY"+", "
                +COLUMN_TITLE_A+" VARCHAR "+", "
                +COLUMN_TYPE_AKR_A+" INTEGER "+", "
                +COLUMN_BODY_AKR_A+" VARCHAR "+", "
                +COLUMN_PRICE_A+" VARCHAR "+", "
                +COLUMN_CURRENCY_A+" INTEGER "+", "
                +COLUMN_REGION_A+" VARCHAR "+", "
                +COLUMN_GOVERNORATE_A+" INTEGER "+", "
                +COLUMN_DATE_A+" VARCHAR "+", "
                +COLUMN_IMG_A+" VARCHAR "+", "
                +COLUMN_IMG_WEB_A+" VARCHAR"+");";

        db.execSQL(CREATE_TABLE2);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // No data is migrated: both tables are dropped whatever the old and new versions are, and
        // onCreate then rebuilds them.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_A);
        onCreate(db);
    }


    /**
     * Returns true in every case. insert's own result, -1 for a row it could not add such as a
     * duplicate id, is discarded.
     */
    public boolean addPerson(int id,String title,int type_akr,String body_akr,String price,int currency,String region,
                             int governorate,String date,String img,String img_web)
    {
        SQLiteDatabase db =this.getWritableDatabase();
        ContentValues v = new ContentValues();

        v.put(COLUMN_ID,id);
        v.put(COLUMN_TITLE,title);
        v.put(COLUMN_TYPE_AKR,type_akr);
        v.put(COLUMN_BODY_AKR,body_akr);
        v.put(COLUMN_PRICE,price);
        v.put(COLUMN_CURRENCY,currency);
        v.put(COLUMN_REGION,region);
        v.put(COLUMN_GOVERNORATE,governorate);
        v.put(COLUMN_DATE,date);
        v.put(COLUMN_IMG,img);
        v.put(COLUMN_IMG_WEB,img_web);

        db.insert(TABLE_NAME,null,v);

        // Closing here is fine because getWritableDatabase reopens the database on the next call.
        db.close();

        return true;
    }



    //Get all data
    public Cursor getPerson() {
        // The database stays open because the returned Cursor still reads from it.
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor datas = db.rawQuery(selectQuery, null);

        // getCount runs the query now, so SQL errors surface in this method instead of at the
        // caller's first move.
        datas.getCount();

        return datas;
    }

    //delet all data
    public boolean deletAll(String id) {
        SQLiteDatabase sqle = this.getWritableDatabase();

        // The where clause is the bare column name, so SQLite removes each row whose id is
        // non-zero. Rows with ids 5 and 12 both go, and a row with id 0 would stay.
        sqle.delete(TABLE_NAME, COLUMN_ID, null );
        sqle.close();


        return true;
    }

    //delet one row by id
    public boolean deletPerson(String id) {
        SQLiteDatabase sqle = this.getWritableDatabase();

        // The id is bound as text. The INTEGER affinity of the column converts "5" to 5 for the
        // comparison, so it still matches.
        sqle.delete(TABLE_NAME, COLUMN_ID + " = ? ", new String[]{id} );
        sqle.close();


        return true;
    }

    ////////////////////////////////////////////////////////
//for akr
    public boolean addPerson_a(int id_a,String title_a,int type_akr_a,String body_akr_a,String price_a,int currency_a,String region_a,
                             int governorate_a,String date_a,String img_a,String img_web_a)
    {
        // Same steps as addPerson, but the row goes to Persons_a.
        SQLiteDatabase db =this.getWritableDatabase();
        ContentValues v = new ContentValues();

        v.put(COLUMN_ID_A,id_a);
        v.put(COLUMN_TITLE_A,title_a);
        v.put(COLUMN_TYPE_AKR_A,type_akr_a);
        v.put(COLUMN_BODY_AKR_A,body_akr_a);
        v.put(COLUMN_PRICE_A,price_a);
        v.put(COLUMN_CURRENCY_A,currency_a);
        v.put(COLUMN_REGION_A,region_a);
        v.put(COLUMN_GOVERNORATE_A,governorate_a);
        v.put(COLUMN_DATE_A,date_a);
        v.put(COLUMN_IMG_A,img_a);
        v.put(COLUMN_IMG_WEB_A,img_web_a);

        db.insert(TABLE_NAME_A,null,v);

        db.close();

        return true;
    }


    //Get all data
    public Cursor getPerson_a() {
        String selectQuery = "SELECT * FROM " + TABLE_NAME_A;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor datas = db.rawQuery(selectQuery, null);

        datas.getCount();

        return datas;
    }

    //Get where data
    public Cursor getPerson_where_a(String where) {
        // The argument is bound to the ? placeholder. Passing "2" returns every Persons_a row
        // whose type_akr_a is 2, and an unmatched value gives an empty cursor.
        String selectQuery = "SELECT * FROM " + TABLE_NAME_A+" WHERE type_akr_a = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor datas = db.rawQuery(selectQuery, new String[]{where});

        datas.getCount();

        return datas;
    }


    //delet all data of one type
    public boolean deletAll_a(String id) {
        SQLiteDatabase sqle = this.getWritableDatabase();

        // The argument is compared with type_akr_a, not id_a, so one call removes every row of
        // that type.
        sqle.delete(TABLE_NAME_A, COLUMN_TYPE_AKR_A + " = ? " , new String[]{id});
        sqle.close();


        return true;
    }

    //delet one row by id
    public boolean deletPerson_a(String id) {
        SQLiteDatabase sqle = this.getWritableDatabase();

        // Removes at most one row, since id_a is the primary key. An id that is not present
        // deletes nothing and the method still returns true.
        sqle.delete(TABLE_NAME_A, COLUMN_ID_A + " = ? ", new String[]{id});
        sqle.close();


        return true;
    }
}
