/*
 * Opens the SQLite file once and keeps one writable handle, served through a process-wide
 * singleton that the content provider also uses. Schema creation and upgrade are delegated to
 * InspiredDB. The query methods run raw SQL on that handle and return cursors already moved to the
 * first row, which callers must close. getQuotesCount closes its own cursor and returns a plain
 * number.
 */
package com.calriria.godinspiredquotes.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class InspiredDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "GInspiredQuotes.db";
    /**
     * Raising this number triggers onUpgrade, which drops and recreates the table.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Opened once in the constructor and reused by every query method.
     */
    private final SQLiteDatabase db;
    /**
     * volatile makes a fully built instance visible to other threads under double-checked locking.
     */
    private static volatile InspiredDbHelper instance;

    public InspiredDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // getWritableDatabase creates the file or runs onCreate or onUpgrade as needed, on the
        // calling thread.
        db = this.getWritableDatabase();
    }

    /**
     * The first context passed fixes the instance, and later contexts are ignored.
     */
    public static InspiredDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (InspiredDbHelper.class) {
                // Checked again inside the lock, so two threads that both passed the first check
                // build only one helper.
                if (null == instance) {
                    instance = new InspiredDbHelper(context);
                }
            }
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        InspiredDB.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        InspiredDB.onUpgrade(db, oldVersion, newVersion);
    }

    public SQLiteDatabase getDb() {
        return db;
    }


    /**
     * All quotes except the one whose auto id equals excludedAutoId, in random order, with the
     * cursor already moved to the first row.
     */
    public Cursor getAllQuotes(int excludedAutoId) {
        SQLiteDatabase db = this.getDb();
        // excludedAutoId is an int, so it becomes a plain number; 5 gives "... <> 5 ORDER BY
        // RANDOM()". Passing 0 excludes nothing, because ids start at 1.
        String query= "SELECT  * FROM " + InspiredContract.InspiredQuotesEntry.TABLE_INSPIRED_QUOTES + " WHERE  "+InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_AUTO_ID + " <> "+excludedAutoId +" ORDER BY RANDOM()";
        Log.i("getAllQuotes", query);

        // executing the query
        Cursor cursor = db.rawQuery(query, null);
        // moveToFirst returns false on an empty result, but the cursor is returned either way, so
        // callers must check its count.
        if (cursor != null)
            cursor.moveToFirst();
        return cursor;
    }

    public int getQuotesCount() {
        SQLiteDatabase db = this.getDb();
        String query = "SELECT  COUNT(*) FROM " + InspiredContract.InspiredQuotesEntry.TABLE_INSPIRED_QUOTES;
        Log.i("getQuotesCount", query );
        int count = 0;
        // executing the query
        Cursor cursor = db.rawQuery(query , null);
        if (cursor != null) {
            // COUNT(*) always returns one row, so getInt(0) is valid and gives 0 for an empty
            // table.
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        Log.i("getQuotesCount", "count: "+count);

        return count;
    }

    public Cursor getFavorites() {
        SQLiteDatabase db = this.getDb();
        // Matches only rows whose favorite flag is exactly 1.
        String query = "SELECT  * FROM " + InspiredContract.InspiredQuotesEntry.TABLE_INSPIRED_QUOTES +" WHERE "+InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_FAVORITE +"=1";
        Log.e("DBHelper", query);

        // executing the query
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null)
            cursor.moveToFirst();
        return cursor;
    }


    // all quotes in random order
    public Cursor getRandom() {
        SQLiteDatabase db = this.getDb();
        // Each call returns every row in a fresh random order.
        String query ="SELECT  * FROM " + InspiredContract.InspiredQuotesEntry.TABLE_INSPIRED_QUOTES + " ORDER BY RANDOM()";
        Log.e("DBHelper", query);

        // executing the query
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null)
            cursor.moveToFirst();
        return cursor;
    }

    public Cursor getSpecificQuote(int autoId) {
        SQLiteDatabase db = this.getDb();
        // autoId is an int, so the condition is numeric, and an id with no row gives an empty
        // cursor.
        String query = "SELECT  * FROM " + InspiredContract.InspiredQuotesEntry.TABLE_INSPIRED_QUOTES + " WHERE "+InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_AUTO_ID + "="+autoId;
        Log.i("getAllQuotes", query);

        // executing the query
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null)
            cursor.moveToFirst();
        return cursor;
    }

    public Cursor getRandomQuote() {
        SQLiteDatabase db = this.getDb();
        // LIMIT 1 returns one random row, or no rows when the table is empty.
        String query = "SELECT  * FROM " + InspiredContract.InspiredQuotesEntry.TABLE_INSPIRED_QUOTES + " ORDER BY RANDOM() LIMIT 1";
        Log.i("getAllQuotes", query);

        // executing the query
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null)
            cursor.moveToFirst();
        return cursor;
    }
}
