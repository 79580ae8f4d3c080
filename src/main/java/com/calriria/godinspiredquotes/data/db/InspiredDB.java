/*
 * Holds the SQL for the quotes table and the create and upgrade steps that InspiredDbHelper
 * delegates to. The table's unique constraint on the auto id uses ON CONFLICT REPLACE, so writing
 * an existing auto id replaces that row. The favorite column is an integer flag, and favorites are
 * read as rows where it equals 1.
 */
package com.calriria.godinspiredquotes.data.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Describes the DB schema
 */
public class InspiredDB {


    private static final String LOG_TAG = "InspiredDB";


    //----Below is the "CREATE TABLE AND DROP TABLE statements"----------------

    private static final String CREATE_TABLE_INSPIRED_QUOTES = "CREATE TABLE if not exists " + InspiredContract.InspiredQuotesEntry.TABLE_INSPIRED_QUOTES + " ("
            + InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE_ID + " TEXT NOT NULL," +
            InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_SOURCE + " TEXT NOT NULL," +
            InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE + " TEXT NOT NULL," +
            InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_FAVORITE + " INTEGER NOT NULL, " +
            "UNiQUE (" + InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_AUTO_ID +
            ") ON CONFLICT REPLACE);";

    /**
     * Used only by onUpgrade, before the table is created again.
     */
    private static final String DROP_TABLE_INSPIRED_QUOTES = "DROP TABLE IF EXISTS " + InspiredContract.InspiredQuotesEntry.TABLE_INSPIRED_QUOTES;

    /**
     * "if not exists" means calling this on a database that already has the table leaves it
     * unchanged.
     */
    public static void onCreate(SQLiteDatabase db) {
        // create all tables
        db.execSQL(CREATE_TABLE_INSPIRED_QUOTES);

    }

    /**
     * Every version change takes the same path, whatever the numbers: the table is dropped and
     * recreated, so all stored quotes and favorites are lost.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // drop the table
        db.execSQL(DROP_TABLE_INSPIRED_QUOTES);

        //call to onCreate function in order to re-establish tables
        onCreate(db);

    }
}
