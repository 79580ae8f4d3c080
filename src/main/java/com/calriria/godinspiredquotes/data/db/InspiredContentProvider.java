/*
 * Exposes the quotes table through a content provider that accepts two uri shapes: the whole
 * table, or one row addressed by its auto id. onCreate takes the database from the shared
 * InspiredDbHelper instance, and every operation runs on that one SQLiteDatabase. For a single-row
 * uri, the trailing number becomes an auto id condition; update and delete combine it with any
 * selection the caller passes. Insert removes duplicates by quote id: if a row with the same quote
 * id exists, its uri is returned and nothing is written.
 */
package com.calriria.godinspiredquotes.data.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

public class InspiredContentProvider extends ContentProvider {
    /**
     * Codes that uriMatcher returns for the two uri shapes, and that each switch below branches
     * on.
     */
    private static final int ALL_QUOTES = 100;
    private static final int SINGLE_QUOTE = 101;
    /**
     * Built once when the class loads and shared by every provider instance.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();
    /**
     * Assigned in onCreate, which the platform calls before any query or write reaches the
     * provider.
     */
    private SQLiteDatabase db;

    private static UriMatcher buildUriMatcher() {
        // With NO_MATCH, any uri not registered below falls to the default branch of each switch,
        // which throws.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // UriMatcher will return an integer when there is a match

        matcher.addURI(InspiredContract.CONTENT_AUTHORITY, InspiredContract.PATH_TO_INSPIRED_QUOTES, ALL_QUOTES);
        matcher.addURI(InspiredContract.CONTENT_AUTHORITY, InspiredContract.PATH_TO_INSPIRED_QUOTES + "/#", SINGLE_QUOTE);

        /*
         * ALL_QUOTES   : the whole quotes table.
         * SINGLE_QUOTE : a single quote, addressed by the numeric row id appended to the path
         *                (# is a number wildcard).
         */
        return matcher;
    }


    @Override
    public boolean onCreate() {
        // The helper's constructor opens a writable database, so creating the provider also
        // creates or opens the database file.
        InspiredDbHelper dbHelper = InspiredDbHelper.getInstance(getContext());
        db = dbHelper.getDb();
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(InspiredContract.InspiredQuotesEntry.TABLE_INSPIRED_QUOTES);
        switch (uriMatcher.match(uri)) {
            case ALL_QUOTES:
                // No extra condition is added, so the caller's selection applies to the whole
                // table.
                break;
            case SINGLE_QUOTE: // a single quote, restricted to the row id from the uri
                // Segment 1 is the number after the table path, and the # wildcard guarantees it
                // holds only digits.
                String rowID = uri.getPathSegments().get(1);
                // appendWhere is ANDed with the caller's selection when the query is built.
                builder.appendWhere(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_AUTO_ID + "=" + rowID);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // The whole table maps to a directory type and one row to an item type; other uris throw.
        int match = uriMatcher.match(uri);
        switch (match) {
            case ALL_QUOTES:
                return "vnd.android.cursor.dir/vnd.com.saas.godinspiredquotes.godinspiredquotes";
            case SINGLE_QUOTE:
                return "vnd.android.cursor.item/vnd.vnd.com.saas.godinspiredquotes.godinspiredquotes";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case ALL_QUOTES:
                // values must contain the quote id, because a missing key makes get return null
                // and toString then throws.
                long rowID = getAutoIdOfQuote(values.get(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE_ID).toString());
                // row id of an existing row with the same quote id, 0 if there is none
                if (rowID == 0) {
                    // insert a new row into the local db
                    rowID = db.insert(InspiredContract.InspiredQuotesEntry.TABLE_INSPIRED_QUOTES, null, values);
                    // Observers are notified only when a row is actually added, not when an
                    // existing row is returned.
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                // For example, new row 12 gives .../inspiredquotes/12. db.insert returns -1 when
                // it fails, and that value then ends the uri.
                return Uri.parse(InspiredContract.InspiredQuotesEntry.INSPIRED_CONTENT_URI.toString() + "/" + rowID);
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        int count;
        switch (uriMatcher.match(uri)) {
            case ALL_QUOTES:
                // With a null selection, SQLiteDatabase.delete removes every row in the table.
                break;
            case SINGLE_QUOTE:
                // URI specifies a row id, so restrict the selection to that row
                String id = uri.getPathSegments().get(1);
                // For example, id 7 with selection "inspired_favorite=1" gives "inspired_auto_id=7
                // AND (inspired_favorite=1)". The parentheses keep an OR in the caller's clause
                // from widening the row restriction.
                selection = InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_AUTO_ID + "=" + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        count = db.delete(InspiredContract.InspiredQuotesEntry.TABLE_INSPIRED_QUOTES, selection, selectionArgs);
        // Observers are notified even when no row was removed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        switch (uriMatcher.match(uri)) {
            case ALL_QUOTES:
                break;
            case SINGLE_QUOTE:
                // URI specifies a row id, so restrict the selection to that row
                String id = uri.getPathSegments().get(1);
                // Built the same way as in delete, so the row id is always ANDed with the caller's
                // clause.
                selection = InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_AUTO_ID + "=" + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // count is the number of rows changed, which is 0 when nothing matches.
        count = db.update(InspiredContract.InspiredQuotesEntry.TABLE_INSPIRED_QUOTES, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Returns the auto id of a row whose quote id matches, or 0 when there is none or the query
     * fails.
     */
    private int getAutoIdOfQuote(String inspiredQuoteId) {
        // 0 stands for "not found", because AUTOINCREMENT ids start at 1 and no real row uses 0.
        int autoId = 0;
        Cursor cursor = null;
        try {
            // COUNT(*) always yields exactly one row. Column 1 comes from a matching row, or is
            // null when none match. The quote id is bound as an argument rather than concatenated.
            cursor = db.rawQuery("SELECT COUNT(*), " + InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_AUTO_ID + " FROM " + InspiredContract.InspiredQuotesEntry.TABLE_INSPIRED_QUOTES + " WHERE " + InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE_ID + " = ?", new String[]{inspiredQuoteId});
            if (cursor != null && cursor.moveToFirst()) {
                // When the count is 0, column 1 is null, so it is skipped and 0 is kept.
                if (cursor.getInt(0) > 0) {
                    autoId = cursor.getInt(1);
                }
            }
        } catch (Exception e) {
            // On failure the method returns 0, so insert treats the quote as new and writes a row.
            Log.w("InspiredContentProvider", e.getMessage());
        } finally {
            if (cursor != null) {
                // Closed in finally, so the cursor is released after both success and an
                // exception.
                cursor.close();
            }
        }
        return autoId;

    }
}
