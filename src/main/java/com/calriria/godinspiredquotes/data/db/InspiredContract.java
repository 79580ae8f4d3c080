package com.calriria.godinspiredquotes.data.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The database contract provides the constants used to access the quotes
 * table and the content provider.
 */
public class InspiredContract {

    //The 'Authority' that identifies the content provider
    /*
     * The content provider authority, which serves as the name for the provider.
     * Use the package name as a unique identifier.
     */
    public static final String CONTENT_AUTHORITY = "com.calriria.godinspiredquotes";

    /**
     * Base of all content uris, built from the CONTENT_AUTHORITY above.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);


    /* path of the quotes table
     */
    public static final String PATH_TO_INSPIRED_QUOTES = "inspiredquotes";


    /**
     * Table and column names of the quotes table; the auto id column is the row id used in uris.
     */
    public static final class InspiredQuotesEntry implements BaseColumns {
        // table name
        public static final String TABLE_INSPIRED_QUOTES = "inspired_quotes";

        /**
         * represents the general location URI of all quotes
         */
        public static final Uri INSPIRED_CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TO_INSPIRED_QUOTES).build();


        //set of constants to represent the value of the each column

        public static final String COLUMN_INSPIRED_AUTO_ID = "inspired_auto_id";
        /**
         * Quote id used by insert to skip duplicate quotes.
         */
        public static final String COLUMN_INSPIRED_QUOTE_ID = "inspired_quote_id";
        public static final String COLUMN_INSPIRED_SOURCE = "inspired_source";
        public static final String COLUMN_INSPIRED_QUOTE = "inspired_quote";
        /**
         * Stored as an integer; getFavorites selects rows where it equals 1.
         */
        public static final String COLUMN_INSPIRED_FAVORITE = "inspired_favorite";

    }
}
