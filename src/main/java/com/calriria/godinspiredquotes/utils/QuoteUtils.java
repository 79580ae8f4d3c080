/*
 * Quote helpers: builds a Quote from a JSON object, supplies five built-in quotes with matching
 * verse references, and reads, saves and removes string settings in one private preferences file.
 */
package com.calriria.godinspiredquotes.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calriria.godinspiredquotes.data.models.Quote;

import org.json.JSONObject;

public class QuoteUtils {

    private static final String PREFERENCES_FILE = "g_inspired_quotes_settings";

    /**
     * optString gives an empty string for a missing key rather than throwing, so a partial object
     * still yields a Quote.
     */
    public static Quote quoteParse(JSONObject currentQuote) {
        Quote quoteItem = new Quote();
        quoteItem.setId(currentQuote.optString("_id"));
        quoteItem.setQuote(currentQuote.optString("quote"));
        quoteItem.setQuoteSource(currentQuote.optString("source"));

        return quoteItem;
    }

    /**
     * Parallel to getVerses by index, for example index 1 "Cast all your anxiety…" pairs with "1
     * Peter 5:7"; both arrays must keep the same order and length.
     */
    public static String[] getQuotes(){
        return new String[]{
                "He gives power to the weak and strength to the powerless.",
                "Cast all your anxiety on him because he cares for you",
                "When I called, you answered me; you made me bold and stouthearted.",
                "Come to me, all who labor and are heavy laden, and I will give you rest.",
                "You have been born anew, not from perishable but from imperishable seed, through the living and abiding word of God."
        };
    }

    /**
     * A new array is built on each call, so callers may change it without affecting later calls.
     */
    public static String[] getVerses(){
        return new String[]{"Isaiah 40:29",
                "1 Peter 5:7",
                "Psalms 138:3",
                "Matthew 11:28",
                "1 Peter 1:23"
        };
    }

    public static String readSharedSetting(Context context, String settingName, String defaultValue) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(PREFERENCES_FILE,Context.MODE_PRIVATE);
        // Returns defaultValue when the key has never been saved or has been removed.
        return sharedPreferences.getString(settingName, defaultValue);
    }

    public static void saveSharedSetting(Context context, String settingName, String settingValue){
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(PREFERENCES_FILE,Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putString(settingName,settingValue);
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferencesEditor.apply();
    }

    public static void removeSharedSetting(Context context, String settingName) {
        SharedPreferences settings =
                context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        // Also applied in the background; after this, readSharedSetting returns the caller's
        // default for that key.
        settings.edit().remove(settingName).apply();
    }
}
