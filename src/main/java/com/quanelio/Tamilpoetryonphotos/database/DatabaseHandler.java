/*
 * Stores quotes, poetry and a log of image paths in a local SQLite database, using three
 * two-column tables. onCreate builds the tables the first time the database is opened, and
 * onUpgrade discards them and rebuilds them empty. The add methods each open a writable handle,
 * insert one row and close the handle. getQoute and getPoetry find one row by id, the getAll
 * methods turn every row into a model object, and getLastThreePreviousImages returns the most
 * recent paths.
 */
package com.quanelio.Tamilpoetryonphotos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "qoutes";

    // Table names
    private static final String TABLE_QOUTES = "qoutes";
    private static final String TABLE_POETRY = "poetry";
    /**
     * Public, so other classes can name this table and its path column directly.
     */
    public static final String TABLE_PREVIOUS_DATA = "previous_data";
    // Column names
    private static final String KEY_ID = "id";
    private static final String KEY_QOUTES = "qoutes";
    private static final String KEY_POETRY = "poetry";
    public static final String  IMAGE_PATH = "image_path";


    public DatabaseHandler(Context context) {
        // A null cursor factory gives the default cursors. Raising DATABASE_VERSION makes SQLite
        // call onUpgrade on the next open.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_QOUTES_TABLE = "CREATE TABLE " + TABLE_QOUTES + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_QOUTES + " TEXT" + ")";
        db.execSQL(CREATE_QOUTES_TABLE);
        String CREATE_POETRY_TABLE = "CREATE TABLE " + TABLE_POETRY + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_POETRY + " TEXT" + ")";
        db.execSQL(CREATE_POETRY_TABLE);

        // AUTOINCREMENT keeps ids from ever being reused after deletions, so a higher id always
        // means a later insert, and the newest-first query relies on that.
        String TABLE_PREVIOUS_DATA_INFO = "CREATE TABLE " + TABLE_PREVIOUS_DATA + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + IMAGE_PATH + " TEXT" + ")";
        db.execSQL(TABLE_PREVIOUS_DATA_INFO);
    }

    /**
     * Any version change wipes every stored row, then rebuilds empty tables through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QOUTES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_POETRY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PREVIOUS_DATA);

        // Create tables again
        onCreate(db);
    }

    // Adding new poetry
    public void addPoetry(PoetryModel poetry) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Only the text is put, so the table assigns the id and any id held in the model is
        // ignored.
        values.put(KEY_POETRY, poetry.getPoetry());

        // Inserting Row
        db.insert(TABLE_POETRY, null, values);
        db.close(); // Closing database connection
    }

    // Adding new quote
    public void addQoutes(QouteModel qoute) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_QOUTES, qoute.getQoutes());

        // Inserting Row
        db.insert(TABLE_QOUTES, null, values);
        db.close(); // Closing database connection
    }

    public void addPreviousData(String image_path) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The column has no NOT NULL rule, so a null path is stored as NULL.
        values.put(IMAGE_PATH, image_path);

        // Inserting Row
        db.insert(TABLE_PREVIOUS_DATA, null, values);
        db.close(); // Closing database connection
    }

    // Getting single quote
    public QouteModel getQoute(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The id is bound through the ? placeholder as a selection argument rather than spliced
        // into the SQL text.
        Cursor cursor = db.query(TABLE_QOUTES, new String[]{KEY_ID,
                        KEY_QOUTES}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        // No row with this id gives null.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        // Index 0 is id and index 1 is the text, following the order of the requested columns. The
        // id arrives as a string and is parsed back to an int.
        QouteModel qoute = new QouteModel(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1));
        cursor.close();
        return qoute;
    }

    // Getting single poetry
    public PoetryModel getPoetry(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_POETRY, new String[]{KEY_ID,
                        KEY_POETRY}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        // No row with this id gives null.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        // Same column order as in getQoute: id first, then the poetry text.
        PoetryModel poetry = new PoetryModel(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1));
        cursor.close();
        return poetry;
    }

    // Getting all quotes
    public List<QouteModel> getAllQoutes() {
        List<QouteModel> qouteList = new ArrayList<QouteModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_QOUTES;

        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * returns columns in table order, id then text, and the loop below relies on that
        // order for indexes 0 and 1.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                QouteModel qoute = new QouteModel();
                qoute.setID(Integer.parseInt(cursor.getString(0)));
                qoute.setQoutes(cursor.getString(1));
                qouteList.add(qoute);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return qouteList;
    }
    public List<String> getLastThreePreviousImages() {
        List<String> paths = new ArrayList<>();
        try {
            // Descending id with LIMIT 3 gives at most three paths, newest first. For ids 1 to 5
            // it returns the paths of 5, 4 and 3; a table with one row gives a list of one.
            String query = "SELECT * FROM " + TABLE_PREVIOUS_DATA + " ORDER BY " + KEY_ID + " DESC LIMIT 3";

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    // Index 1 is the image_path column.
                    paths.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }

        return paths;
    }

    // Getting all poetry
    public List<PoetryModel> getAllPoetrys() {
        List<PoetryModel> poetryList = new ArrayList<PoetryModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_POETRY;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PoetryModel poetry = new PoetryModel();
                poetry.setID(Integer.parseInt(cursor.getString(0)));
                poetry.setPoetry(cursor.getString(1));
                poetryList.add(poetry);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return poetryList;
    }

    // Deleting all quotes and poetry
    public void deleteAllTables(QouteModel qoute) {
        // Empties the quotes and poetry tables but keeps the tables themselves and every
        // previous_data row.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_QOUTES);
        db.execSQL("delete from "+ TABLE_POETRY);

        db.close();
    }

    // Getting quotes count
    public int getQoutesCount() {
        String countQuery = "SELECT  * FROM " + TABLE_QOUTES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // The count comes from fetching every row and reading the cursor size. An empty table
        // gives 0.
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

}
