/*
 * Robolectric tests of the quotes content provider through the app's ContentResolver, with a fresh
 * database for each test. Rows come from insert, which builds each row's source and quote from its
 * quote id. A row is addressed either through the whole table or through the table URI with an
 * auto id appended. The tests check that a repeated quote id is not stored twice, and that row
 * URIs narrow queries, updates and deletes together with any selection. They also check the MIME
 * types, that unknown URIs throw, and the helper queries the screens use.
 */
package com.calriria.godinspiredquotes.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.calriria.godinspiredquotes.TestSupport;
import com.calriria.godinspiredquotes.data.db.InspiredContract.InspiredQuotesEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InspiredContentProviderTest {

    private static final Uri QUOTES = InspiredQuotesEntry.INSPIRED_CONTENT_URI;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * For quote id "a" this stores source "source a" and quote "quote a".
     */
    private Uri insert(String quoteId, int favorite) {
        ContentValues values = new ContentValues();
        values.put(InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE_ID, quoteId);
        values.put(InspiredQuotesEntry.COLUMN_INSPIRED_SOURCE, "source " + quoteId);
        values.put(InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE, "quote " + quoteId);
        values.put(InspiredQuotesEntry.COLUMN_INSPIRED_FAVORITE, favorite);
        return resolver.insert(QUOTES, values);
    }

    private int count(Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        return cursor.getCount();
    }

    /**
     * row(2) is the table URI with "/2" appended, the row whose auto id is 2.
     */
    private static Uri row(long id) {
        return Uri.withAppendedPath(QUOTES, String.valueOf(id));
    }

    @Test
    public void insertSkipsAQuoteIdItAlreadyHolds() {
        // Auto ids start at 1 in a fresh database. Inserting "a" again returns the first row's URI
        // and adds no row, so the table holds two.
        Uri first = insert("a", 0);
        assertEquals(row(1), first);
        assertEquals(row(2), insert("b", 0));
        assertEquals(first, insert("a", 1));
        assertEquals(2, count(QUOTES));
    }

    @Test
    public void queryUpdateAndDeleteARowOrTheTable() {
        insert("a", 0);
        insert("b", 0);
        insert("c", 0);
        Cursor one = resolver.query(row(2), null, null, null, null);
        one.moveToFirst();
        assertEquals(1, one.getCount());
        assertEquals("b", one.getString(one.getColumnIndex(InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE_ID)));
        // The row id and the selection both apply: row 2 holds "b", so asking it for "a" finds
        // nothing.
        assertEquals(0, resolver.query(row(2), null, "inspired_quote_id = ?", new String[]{"a"}, null).getCount());

        ContentValues liked = new ContentValues();
        liked.put(InspiredQuotesEntry.COLUMN_INSPIRED_FAVORITE, 1);
        // Update follows the same rule, and on the table URI with no selection it touches all
        // three rows.
        assertEquals(0, resolver.update(row(2), liked, "inspired_quote_id = ?", new String[]{"a"}));
        assertEquals(1, resolver.update(row(2), liked, "inspired_quote_id = ?", new String[]{"b"}));
        assertEquals(1, resolver.query(QUOTES, null, "inspired_favorite = 1", null, null).getCount());
        assertEquals(3, resolver.update(QUOTES, liked, null, null));

        // Delete does too: row 1 is "a", so selecting "b" removes nothing, while no selection
        // removes it.
        assertEquals(0, resolver.delete(row(1), "inspired_quote_id = ?", new String[]{"b"}));
        assertEquals(1, resolver.delete(row(1), null, null));
        assertEquals(2, count(QUOTES));
        assertEquals(2, resolver.delete(QUOTES, null, null));
        assertEquals(0, count(QUOTES));
    }

    @Test
    public void typesAndUnknownUris() {
        // The exact type strings for the table and for a single row.
        assertEquals("vnd.android.cursor.dir/vnd.com.saas.godinspiredquotes.godinspiredquotes", resolver.getType(QUOTES));
        assertEquals("vnd.android.cursor.item/vnd.vnd.com.saas.godinspiredquotes.godinspiredquotes", resolver.getType(row(1)));
        Uri other = Uri.withAppendedPath(InspiredContract.BASE_CONTENT_URI, "other");
        try {
            resolver.query(other, null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Insert accepts only the table URI, so a row URI throws, as the unknown path does for
            // the other calls.
            resolver.insert(row(1), new ContentValues());
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.update(other, new ContentValues(), null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.delete(other, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void helperReadsWhatTheScreensShow() {
        insert("a", 1);
        insert("b", 0);
        insert("c", 1);
        InspiredDbHelper helper = InspiredDbHelper.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(3, helper.getQuotesCount());

        Cursor favorites = helper.getFavorites();
        assertEquals(2, favorites.getCount());
        // The do-while reads before moving, so these helper cursors are expected to come back
        // already on their first row.
        do {
            assertEquals(1, favorites.getInt(favorites.getColumnIndex(InspiredQuotesEntry.COLUMN_INSPIRED_FAVORITE)));
        } while (favorites.moveToNext());

        // getAllQuotes(2) returns every row but the one with auto id 2, here "a" and "c".
        Cursor others = helper.getAllQuotes(2);
        assertEquals(2, others.getCount());
        do {
            assertNotEquals(2, others.getInt(others.getColumnIndex(InspiredQuotesEntry.COLUMN_INSPIRED_AUTO_ID)));
        } while (others.moveToNext());

        Cursor specific = helper.getSpecificQuote(2);
        assertEquals(1, specific.getCount());
        assertEquals("b", specific.getString(specific.getColumnIndex(InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE_ID)));
        // getRandomQuote gives exactly one row.
        assertEquals(1, helper.getRandomQuote().getCount());
    }
}
