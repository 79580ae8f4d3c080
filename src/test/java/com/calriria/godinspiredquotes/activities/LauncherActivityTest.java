/*
 * Robolectric tests that start the app from its manifest launch intent and drive LauncherActivity
 * through connectivity broadcasts. A first launch shows a progress dialog and waits for a network
 * with capabilities. It then fetches the quotes from the file named by the firestore.data
 * property, stores them through the provider, sets the first-time setting to "false" and starts
 * MainActivity after the splash. Offline, failing and empty fetches must store nothing and keep
 * the setting, while a later launch skips the dialog and the receiver. Each test begins with
 * TestSupport.reset, so the database and served data do not carry over between tests.
 */
package com.calriria.godinspiredquotes.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calriria.godinspiredquotes.TestSupport;
import com.calriria.godinspiredquotes.data.db.InspiredContract.InspiredQuotesEntry;
import com.calriria.godinspiredquotes.data.db.InspiredDbHelper;
import com.calriria.godinspiredquotes.notifications.ConnectivityReceiver;
import com.calriria.godinspiredquotes.utils.QuoteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The helper singleton and the served data are dropped before anything touches the
        // database.
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** The app as a user starts it: the manifest's launcher activity. */
    private LauncherActivity launch() {
        // The lookup goes through the package manager, so the assertion below fails if the
        // manifest stops marking LauncherActivity as the launcher; setup then takes the activity
        // through create, start and resume.
        Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LauncherActivity.class.getName(), launchIntent.getComponent().getClassName());
        return Robolectric.buildActivity(LauncherActivity.class, launchIntent).setup().get();
    }

    /**
     * A null transport leaves no active network. Idling the main looper after the broadcast lets
     * the receiver and anything it posts run before the caller asserts.
     */
    private void connectivityChanged(Integer transport) {
        TestSupport.setNetwork(transport);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Only the row count of this cursor is used, as the number of stored quotes.
     */
    private Cursor storedQuotes() {
        return InspiredDbHelper.getInstance(app).getRandom();
    }

    private String firstTimeSetting() {
        // The "true" default makes an unset setting read as a first launch.
        return QuoteUtils.readSharedSetting(app, LauncherActivity.PREF_USER_FIRST_TIME, "true");
    }

    /** The texts of the snackbars on screen. */
    private static List<String> shownTexts(View view, List<String> texts) {
        // isShown skips hidden views, so a dismissed snackbar's text drops out; any other visible
        // TextView on the window is collected too.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    @Test
    public void firstLaunchOnlineSavesQuotesAndOpensMainActivity() throws Exception {
        // The test expects this stub file, read relative to the working directory, to hold four
        // documents including q1.
        System.setProperty("firestore.data", new File("stubs/quotes.json").getAbsolutePath());
        LauncherActivity launcher = launch();
        // The dialog is already up before any network event arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // This one broadcast does the whole first launch: four rows stored, q1 with its source,
        // its text and a favourite of 0, the dialog dismissed and the setting now "false".
        connectivityChanged(NetworkCapabilities.TRANSPORT_WIFI);

        Cursor rows = storedQuotes();
        assertEquals(4, rows.getCount());
        Cursor q1 = app.getContentResolver().query(InspiredQuotesEntry.INSPIRED_CONTENT_URI,
                null, "inspired_quote_id = ?", new String[]{"q1"}, null);
        assertTrue(q1.moveToFirst());
        assertEquals("Isaiah 40:29", q1.getString(q1.getColumnIndex("inspired_source")));
        assertEquals("He gives power to the weak and strength to the powerless.", q1.getString(q1.getColumnIndex("inspired_quote")));
        assertEquals(0, q1.getInt(q1.getColumnIndex("inspired_favorite")));
        assertFalse(progress.isShowing());
        assertEquals("false", firstTimeSetting());

        // MainActivity starts only once the splash delay has run, so this polls instead of reading
        // the next started activity directly.
        Intent started = TestSupport.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // MainActivity is built from the very intent the launcher started, and the text of its
        // first page must appear somewhere in the raw stub file.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        String shown = TestSupport.shownQuote(main);
        System.out.println("MainActivity opened on: " + shown.replace("|", " ~ "));
        assertTrue(new String(Files.readAllBytes(new File("stubs/quotes.json").toPath()), "UTF-8")
                .contains(shown.substring(0, shown.indexOf('|'))));
    }

    @Test
    public void firstLaunchOfflineWaitsForConnectivity() throws Exception {
        TestSupport.serveQuotes("a", "John 3:16", "For God so loved the world");
        LauncherActivity launcher = launch();

        // No active network yields the offline snackbar and no rows.
        connectivityChanged(null);
        View root = launcher.getWindow().getDecorView();
        assertTrue(shownTexts(root, new ArrayList<String>()).contains("You are offline. Connect to the internet.."));
        assertEquals(0, storedQuotes().getCount());

        // A network that has just gone away has no capabilities left.
        TestSupport.setNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        // A connected network info without capabilities still counts as offline: nothing is
        // fetched.
        assertEquals(0, storedQuotes().getCount());

        // Cellular counts as online just as WiFi does: the one served document is stored, the
        // offline text leaves the screen and MainActivity follows.
        connectivityChanged(NetworkCapabilities.TRANSPORT_CELLULAR);
        assertEquals(1, storedQuotes().getCount());
        assertFalse(shownTexts(root, new ArrayList<String>()).contains("You are offline. Connect to the internet.."));
        assertEquals(MainActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLaunchFetchFailingOrEmptyKeepsTheFirstTimeFlag() throws Exception {
        // reset cleared firestore.data, so this fetch has no data to read and fails with the retry
        // snackbar.
        LauncherActivity launcher = launch();
        connectivityChanged(NetworkCapabilities.TRANSPORT_WIFI);
        assertTrue(shownTexts(launcher.getWindow().getDecorView(), new ArrayList<String>()).contains("Please try again!!"));
        assertEquals(0, storedQuotes().getCount());

        // With no arguments the served file is {"quotes": {}}, an empty collection. This stores
        // nothing, keeps the setting "true" and leaves nextStartedActivity returning null after
        // its 100 polls of about 50 ms each.
        TestSupport.serveQuotes();
        connectivityChanged(NetworkCapabilities.TRANSPORT_WIFI);
        assertEquals(0, storedQuotes().getCount());
        assertEquals("true", firstTimeSetting());
        assertNull(TestSupport.nextStartedActivity());
    }

    @Test
    public void laterLaunchOpensMainActivityAfterTheSplash() throws Exception {
        // Setting "false" beforehand makes this a later launch.
        QuoteUtils.saveSharedSetting(app, LauncherActivity.PREF_USER_FIRST_TIME, "false");
        LauncherActivity launcher = launch();
        // There is no dialog and no ConnectivityReceiver registered, and nothing has started yet
        // because the splash has not passed.
        assertNull(ShadowDialog.getLatestDialog());
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(wrapper.getBroadcastReceiver() instanceof ConnectivityReceiver);
        }
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the looper has been polled past the splash, MainActivity starts and the launcher
        // finishes.
        Intent started = TestSupport.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void backTwiceGoesHome() {
        QuoteUtils.saveSharedSetting(app, LauncherActivity.PREF_USER_FIRST_TIME, "false");
        LauncherActivity launcher = launch();
        // The first back press only warns with a toast; the second starts the home screen and
        // finishes the launcher.
        launcher.onBackPressed();
        assertEquals("Be Blessed! Hit back again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(launcher.isFinishing());

        launcher.onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(launcher.isFinishing());
    }
}
