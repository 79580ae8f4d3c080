package com.calriria.godinspiredquotes;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calriria.godinspiredquotes.activities.MainActivity;
import com.calriria.godinspiredquotes.adapters.ScreenSlideFragment;
import com.calriria.godinspiredquotes.data.db.InspiredContract.InspiredQuotesEntry;
import com.calriria.godinspiredquotes.data.db.InspiredDbHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** What the tests share: a clean start, the Firestore data file, the network and the screens. */
public final class TestSupport {

    /**
     * Only static helpers; there are no instances.
     */
    private TestSupport() {
    }

    /** Each test gets the new database of its own app, and no Firestore data until it serves some. */
    public static void reset() throws Exception {
        // The helper is a process-wide singleton. Clearing it makes the next getInstance open this
        // test's new database, not one still held from an earlier test's application.
        Field instance = InspiredDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A data file served by an earlier test would otherwise still answer this test's fetches.
        System.clearProperty("firestore.data");
    }

    /** The Firestore replacement's data file; a document is an id, a verse and its words. */
    public static void serveQuotes(String... idVerseWords) throws Exception {
        StringBuilder json = new StringBuilder("{\"quotes\": {");
        // Arguments come in threes. A count that is not a multiple of three throws
        // ArrayIndexOutOfBoundsException on the last, partial document.
        for (int i = 0; i < idVerseWords.length; i += 3) {
            // Values go into the JSON as they are, with no escaping, so they must not hold double
            // quotes or backslashes. A comma goes before every document but the first. With no
            // arguments the file is {"quotes": {}}, an empty collection.
            json.append(i == 0 ? "" : ",").append('"').append(idVerseWords[i]).append("\": {\"verse\": \"")
                    .append(idVerseWords[i + 1]).append("\", \"verseWords\": \"").append(idVerseWords[i + 2]).append("\"}");
        }
        File file = File.createTempFile("firestore", ".json");
        // The file outlives the test and is removed only when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), json.append("}}").toString().getBytes(StandardCharsets.UTF_8));
        // The Firestore replacement reads its data from the file this property names.
        System.setProperty("firestore.data", file.getAbsolutePath());
    }

    /** Three quotes as the pages show them: "quote|source". */
    public static final List<String> QUOTES = Arrays.asList("For God so loved the world|John 3:16",
            "The Lord is my shepherd|Psalm 23:1", "Be still|Psalm 46:10");

    /** Stores QUOTES, each with its source as its quote id. */
    public static void insertQuotes() {
        for (String quote : QUOTES) {
            // split takes a regular expression, so the bar has to be escaped.
            String[] parts = quote.split("\\|");
            // The source doubles as the quote id, and the provider skips a quote id it already
            // holds. The sources in QUOTES must therefore stay distinct, or a quote is lost.
            insertQuote(parts[1], parts[1], parts[0], 0);
        }
    }

    /** Stores a quote through the provider, as the launcher does. */
    public static void insertQuote(String quoteId, String source, String quote, int favorite) {
        ContentValues values = new ContentValues();
        values.put(InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE_ID, quoteId);
        values.put(InspiredQuotesEntry.COLUMN_INSPIRED_SOURCE, source);
        values.put(InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE, quote);
        values.put(InspiredQuotesEntry.COLUMN_INSPIRED_FAVORITE, favorite);
        RuntimeEnvironment.getApplication().getContentResolver().insert(InspiredQuotesEntry.INSPIRED_CONTENT_URI, values);
    }

    /** An active network of this transport (a NetworkCapabilities.TRANSPORT_*), or none for null. */
    public static void setNetwork(Integer transport) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (transport == null) {
            shadowOf(manager).setActiveNetworkInfo(null);
            return;
        }
        // Every transport but Wi-Fi is reported as a mobile network in the older NetworkInfo.
        int type = transport == NetworkCapabilities.TRANSPORT_WIFI ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        // The older NetworkInfo and the capabilities are both set, so code that reads either one
        // sees the same network.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        // Capabilities are keyed by the active network, which exists only once the network info
        // above is set.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Runs the main looper until an activity is started, letting the 1.5 s splash pass. */
    public static Intent nextStartedActivity() throws InterruptedException {
        // 100 rounds with a 50 ms sleep each give up after about 5 s of real time, and then return
        // null.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The quote and source on the pager's current page, as "quote|source". */
    public static String shownQuote(MainActivity activity) {
        // Runs pending work first, so the pager and its fragments show their latest state.
        shadowOf(getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        // For a page that already exists, instantiateItem returns that fragment. The cast fails on
        // an ad page.
        ScreenSlideFragment page = (ScreenSlideFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        TextView quote = page.getView().findViewById(R.id.text_view_quote);
        TextView source = page.getView().findViewById(R.id.text_view_place);
        // The same "quote|source" form as QUOTES, so the two compare directly.
        return quote.getText() + "|" + source.getText();
    }
}
