/*
 * Tests QuoteUtils under Robolectric, which supplies a working application Context for the
 * shared-settings calls. The first test checks JSON parsing into Quote, including missing keys,
 * and that getQuotes and getVerses return arrays of equal length. The second test checks a save,
 * read and remove round trip for one shared setting.
 */
package com.calriria.godinspiredquotes.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calriria.godinspiredquotes.data.models.Quote;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuoteUtilsTest {

    @Test
    public void quoteParseReadsIdQuoteAndSourceWithEmptyForMissingKeys() throws Exception {
        Quote quote = QuoteUtils.quoteParse(new JSONObject("{\"_id\": \"7\", \"quote\": \"Be still\", \"source\": \"Psalm 46:10\"}"));
        // Joining the three fields with "|" lets one assertion check id (read from "_id"), quote
        // and source together.
        assertEquals("7|Be still|Psalm 46:10", quote.getId() + "|" + quote.getQuote() + "|" + quote.getQuoteSource());
        Quote empty = QuoteUtils.quoteParse(new JSONObject("{}"));
        // "||" holds only if all three getters return empty strings when their keys are absent.
        assertEquals("||", empty.getId() + "|" + empty.getQuote() + "|" + empty.getQuoteSource());
        assertEquals(QuoteUtils.getQuotes().length, QuoteUtils.getVerses().length);
    }

    @Test
    public void settingsAreSavedReadAndRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        // Before any save, the read returns the supplied default "true".
        assertEquals("true", QuoteUtils.readSharedSetting(context, "flag", "true"));
        QuoteUtils.saveSharedSetting(context, "flag", "false");
        assertEquals("false", QuoteUtils.readSharedSetting(context, "flag", "true"));
        QuoteUtils.removeSharedSetting(context, "flag");
        // After removal, the read falls back to the default again, not to the saved "false".
        assertEquals("true", QuoteUtils.readSharedSetting(context, "flag", "true"));
    }
}
