/*
 * Robolectric tests of MainActivity's pager over the three TestSupport quotes, which are stored
 * through the provider before the activity is built. Buttons and menu items are clicked and the
 * looper idled. The test then reads the current page through TestSupport.shownQuote and the
 * favourite column straight from the provider. They cover bounded paging, the heart toggling the
 * favourite flag and its icon, switching between random quotes and favourites, sharing and
 * copying, rating, syncing new documents on restart, ad pages, and a page recreated without its
 * quote.
 */
package com.calriria.godinspiredquotes.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calriria.godinspiredquotes.R;
import com.calriria.godinspiredquotes.TestSupport;
import com.calriria.godinspiredquotes.adapters.NativeAdsFragment;
import com.calriria.godinspiredquotes.adapters.ScreenSlideFragment;
import com.calriria.godinspiredquotes.adapters.ScreenSlidePagerAdapter;
import com.calriria.godinspiredquotes.data.db.InspiredContract.InspiredQuotesEntry;
import com.calriria.godinspiredquotes.data.db.InspiredDbHelper;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The toast shown whenever favourites are asked for but none is stored; the line break inside
     * it is part of the expected text.
     */
    private static final String FAVORITES_EMPTY = "Your favorites list is empty. \nClick heart button to add to favorites..";
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        // Reset comes first so the quotes land in a fresh database, and the activity is built only
        // after they are stored so its pager starts with all three.
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        TestSupport.insertQuotes();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.pager);
    }

    private String shown() {
        return TestSupport.shownQuote(activity);
    }

    /**
     * Idling after the click lets posted pager and database work finish before the next read.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Matches the row by the quote text, the part of "quote|source" before the bar; it assumes one
     * row matches, since the moveToFirst result is not checked.
     */
    private int favoriteInDb(String shownQuote) {
        Cursor cursor = app.getContentResolver().query(InspiredQuotesEntry.INSPIRED_CONTENT_URI,
                null, "inspired_quote = ?", new String[]{shownQuote.substring(0, shownQuote.indexOf('|'))}, null);
        cursor.moveToFirst();
        return cursor.getInt(cursor.getColumnIndex("inspired_favorite"));
    }

    private int heartIcon() {
        ImageButton heart = activity.findViewById(R.id.btn_favorites);
        // The resource the heart's drawable was created from tells the filled icon from the
        // outlined one.
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void browseShowsEveryQuoteAndMovesWithinBounds() {
        assertEquals(3, pager.getAdapter().getCount());
        // Previous on page 0 stays on 0. Pressing Next three times goes to 1, then 2, then stays
        // at 2, which Math.min(i, 2) encodes, and the pages seen on the way are all three quotes.
        click(R.id.btn_previous);
        assertEquals(0, pager.getCurrentItem());
        Set<String> seen = new HashSet<>(Collections.singleton(shown()));
        for (int i = 1; i <= 3; i++) {
            click(R.id.btn_next);
            seen.add(shown());
            assertEquals(Math.min(i, 2), pager.getCurrentItem());
        }
        assertEquals(new HashSet<>(TestSupport.QUOTES), seen);
        click(R.id.btn_previous);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void heartTogglesTheFavouriteInTheDatabase() {
        String quote = shown();
        click(R.id.btn_favorites);
        assertEquals(1, favoriteInDb(quote));
        assertEquals(R.drawable.ic_favorite_black_24dp, heartIcon());
        click(R.id.btn_favorites);
        assertEquals(0, favoriteInDb(quote));
        assertEquals(R.drawable.ic_favorite_border_black_24dp, heartIcon());
    }

    @Test
    public void menuShowsRandomQuotesOrFavourites() {
        String first = shown();
        // With no favourites, the menu item only shows a toast and the pager keeps its quote.
        menu(R.id.action_your_favourites);
        assertEquals(FAVORITES_EMPTY, ShadowToast.getTextOfLatestToast());
        assertEquals(first, shown());

        // After liking the first quote and paging away twice, the favourites view holds just that
        // one page and shows it.
        click(R.id.btn_favorites);
        String liked = shown();
        click(R.id.btn_next);
        click(R.id.btn_next);
        menu(R.id.action_your_favourites);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(liked, shown());

        menu(R.id.action_random_quotes);
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void unlikingInFavouritesTakesTheQuoteOutOfView() {
        // Likes pages 0 and 1, then opens favourites and moves to its second page.
        click(R.id.btn_favorites);
        click(R.id.btn_next);
        click(R.id.btn_favorites);
        menu(R.id.action_your_favourites);
        click(R.id.btn_next);
        String unliked = shown();

        // Unliking in favourites drops the page at once: one page is left, showing a different
        // quote that is still a favourite in the database.
        click(R.id.btn_favorites);
        assertEquals(1, pager.getAdapter().getCount());
        String left = shown();
        assertNotEquals(unliked, left);
        assertEquals(1, favoriteInDb(left));
        click(R.id.btn_share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the quote and source joined by " \n\t~ ", so "Be still|Psalm 46:10"
        // becomes "Be still \n\t~ Psalm 46:10".
        assertEquals(left.replace("|", " \n\t~ "), send.getStringExtra(Intent.EXTRA_TEXT));

        // Unliking the last favourite shows the empty toast and goes back to the three random
        // pages, with both rows now at 0.
        click(R.id.btn_favorites);
        assertEquals(FAVORITES_EMPTY, ShadowToast.getTextOfLatestToast());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, favoriteInDb(left));
        assertEquals(0, favoriteInDb(shown()));
    }

    @Test
    public void rateAndShareTheApp() {
        // Rating opens a VIEW intent for the store page, while sharing the app wraps a SEND intent
        // in a chooser.
        menu(R.id.action_rate_it);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.calriria.godinspiredquotes", rate.getDataString());

        menu(R.id.action_share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.calriria.godinspiredquotes"));
    }

    @Test
    public void shareAndCopyTheQuoteOnScreen() {
        click(R.id.btn_next);
        String expected = shown().replace("|", " \n\t~ ");
        // Sharing the quote on screen sends the same joined text through a chooser.
        click(R.id.btn_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(expected, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        String source = shown().substring(shown().indexOf('|') + 1);
        // Tapping either the quote or the source copies that same text, and the toast names the
        // source. Clearing the clip first means each tap must write it again.
        for (int id : new int[]{R.id.text_view_quote, R.id.text_view_place}) {
            clipboard.clearPrimaryClip();
            page.getView().findViewById(id).performClick();
            assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(source + " copied to clipBoard", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void syncSavesOnlyNewDocuments() throws Exception {
        // insertQuotes used each source as the quote id, so document "John 3:16" is already stored
        // and only "d" is new; the restart syncs and the count goes from 3 to 4.
        TestSupport.serveQuotes("John 3:16", "John 3:16", "For God so loved the world", "d", "Romans 8:28", "All things work together for good");
        controller.pause().stop();
        controller.restart().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(4, InspiredDbHelper.getInstance(app).getQuotesCount());
    }

    @Test
    public void backTwiceGoesHome() {
        // The same two-press exit as the launcher, with its own toast wording.
        activity.onBackPressed();
        assertEquals("Hit back again to exit. Be blessed!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsHandedInShowEveryNumberOfAdsThPage() {
        // Two more quotes make five, and the random-quotes menu reloads them before one ad is
        // handed to the adapter.
        TestSupport.insertQuote("d", "Romans 8:28", "All things work together for good", 0);
        TestSupport.insertQuote("e", "Philippians 4:13", "I can do all things through Christ", 0);
        menu(R.id.action_random_quotes);
        UnifiedNativeAd ad = new UnifiedNativeAd() {
        };
        ((ScreenSlidePagerAdapter) pager.getAdapter()).swapAds(Collections.singletonList(ad));
        // With one ad, page 3 is the ad fragment and hides the heart. Visiting page 0 last checks
        // that the heart comes back on a quote page after the ad.
        for (int position : new int[]{1, 2, 3, 4, 0}) {
            pager.setCurrentItem(position);
            shadowOf(getMainLooper()).idle();
            Object page = pager.getAdapter().instantiateItem(pager, position);
            if (position == 3) {
                assertSame(ad, ((NativeAdsFragment) page).getUnifiedNativeAd());
                assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_favorites).getVisibility());
            } else {
                assertTrue(page instanceof ScreenSlideFragment);
                assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_favorites).getVisibility());
            }
        }
    }

    @Test
    public void pageRecreatedWithoutItsQuoteOpensTheLauncher() {
        // Recreating restores the page fragment without its quote, which sends the app back to
        // LauncherActivity with no quoteId extra.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.hasExtra("quoteId"));
    }
}
