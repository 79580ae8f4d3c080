/*
 * Shows a swipeable pager of quotes read from a local database, with a banner ad and native ads
 * handed to the pager adapter, and lets the user like, share and step between quotes.
 * displayQuotes is the hub: it turns a cursor into a list through quoteArrayList, builds a new
 * adapter and wires the page listener and the four buttons, which all share the page, liked and
 * quotesArrayList fields. Liking writes the favourite column through the content resolver, and
 * while favourites are shown an unlike rebuilds the list. On each start and resume the quotes
 * collection is fetched from Firestore, inserted locally and read back. onCreate also schedules a
 * daily notification alarm.
 */
package com.calriria.godinspiredquotes.activities;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QuerySnapshot;
import com.calriria.godinspiredquotes.R;
import com.calriria.godinspiredquotes.adapters.OnClickedInterface;
import com.calriria.godinspiredquotes.adapters.ScreenSlidePagerAdapter;
import com.calriria.godinspiredquotes.data.db.InspiredContract;
import com.calriria.godinspiredquotes.data.db.InspiredDbHelper;
import com.calriria.godinspiredquotes.data.models.CurrentQuote;
import com.calriria.godinspiredquotes.data.models.FirebaseQuote;
import com.calriria.godinspiredquotes.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements OnClickedInterface so that each CurrentQuote can call itemClickedUpdate on this
 * activity when it is liked from inside a page.
 */
public class MainActivity extends AppCompatActivity implements OnClickedInterface {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Window in milliseconds within which a second back press leaves the app; see onBackPressed.
     */
    private static final int TIME_INTERVAL = 2000;
    AdLoader adLoader;
    /**
     * Ads loaded by loadNativeAds collect here, and the whole list goes to the adapter each time
     * one arrives; onDestroy destroys them and sets this to null, which the load callback checks.
     */
    List<UnifiedNativeAd> listNativeAds = new ArrayList<>();
    ArrayList<CurrentQuote> quotesArrayList = new ArrayList<>();
    /**
     * Index of the shown page, shared by the page listener, the four buttons and displayQuotes,
     * which keeps it across rebuilds.
     */
    public int page = 0;
    /**
     * Like state of the current page as cached by setFavoriteBtn; the heart button toggles from
     * this value, so it must be refreshed whenever page changes.
     */
    int liked = 0;
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    private ViewPager mPager;
    private ImageButton btnPrevious, btnNext, btnFavorite, btnShare;
    /**
     * Holds "ALL", "RANDOM" or "FAVORITES"; only "FAVORITES" changes behaviour, by making an
     * unlike rebuild the shown list.
     */
    private String typeOfData;
    private InspiredDbHelper dbHelper;
    private Context context;
    private AdView mAdView;
    private ScreenSlidePagerAdapter mPagerAdapter;
    /**
     * Time of the last back press that showed the exit toast; it is zero until then, so the first
     * press always shows the toast.
     */
    private long mBackPressed;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        // Runs on every creation; see setNotification for how repeated calls reuse one alarm.
        setNotification();
        MobileAds.initialize(context, getResources().getString(R.string.admob_app_id));
        mAdView = findViewById(R.id.adView);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        dbHelper = InspiredDbHelper.getInstance(this);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        // A null outline provider gives the app bar no outline, so no elevation shadow is drawn
        // under it.
        appBarLayout.setOutlineProvider(null);
        TextView textView = findViewById(R.id.toolbarText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        btnPrevious = findViewById(R.id.btn_previous);
        btnNext = findViewById(R.id.btn_next);
        btnFavorite = findViewById(R.id.btn_favorites);
        btnShare = findViewById(R.id.btn_share);
        typeOfData = "ALL";
        Intent intent = getIntent();
        // A launch from the daily notification carries the id of the quote to show first;
        // quoteArrayList then builds the list in notification order.
        if (intent.hasExtra("quoteId")) {
            int quoteId = intent.getIntExtra("quoteId", 0);
            Cursor singleResult = dbHelper.getSpecificQuote(quoteId);
            displayQuotes(singleResult, "from-notification");
        } else {
            displayQuotes(dbHelper.getAllQuotes(0), "main");
        }

    }

    private void getDataFromFirestore() {
        // Firestore accepts settings only before the instance is first used, so this must run
        // before getQuotesFromFirebase to take effect.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        db.setFirestoreSettings(settings);
    }

    /**
     * number is passed to loadAds as the count of ads to request; the loaded listener runs once
     * for each ad that arrives.
     */
    private void loadNativeAds(int number) {

        AdLoader.Builder builder = new AdLoader.Builder(context, getResources().getString(R.string.admob_native_unit_id));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // An ad that arrives after onDestroy is not shown.
                        if (listNativeAds == null) {
                            unifiedNativeAd.destroy();
                            return;
                        }
                        // The full list, not only the new ad, is handed to the current adapter, so
                        // an adapter rebuilt by displayQuotes receives every ad held when the next
                        // one arrives.
                        listNativeAds.add(unifiedNativeAd);
                        mPagerAdapter.swapAds(listNativeAds);
                        adLoader.isLoading();
                    }
                }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adLoader.isLoading();
            }

        }).build();

        // Load the Native ads.
        Log.i(TAG, "loadNativeAds: " + number);
        adLoader.loadAds(new AdRequest.Builder().build(), number);
    }

    private void setNotification() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Only hour and minute are set, so seconds and milliseconds stay those of the call: at
        // 09:15:30 the first trigger is today at 14:40:30, and at 16:00:12 it is tomorrow at
        // 14:40:12.
        Calendar calendar = Calendar.getInstance();
        // Once 14:40 has passed today, the first trigger is tomorrow's, so a launch fires no alarm.
        calendar.set(Calendar.HOUR_OF_DAY, 14);
        calendar.set(Calendar.MINUTE, 40);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        Intent intent = new Intent("com.calriria.godinspiredquotes.action.DISPLAY_NOTIFICATION");
        // Since Android 8 a manifest receiver gets no implicit broadcast: the package makes it explicit.
        intent.setPackage(getPackageName());
        // Request code 4 and the action string identify this PendingIntent; FLAG_UPDATE_CURRENT
        // keeps an existing matching one and replaces its extras.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP fires at wall-clock time even when the device sleeps; setRepeating with an
        // equal PendingIntent replaces the alarm set by an earlier launch, so relaunching does not
        // stack alarms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);

    }


    /**
     * This method rebuilds the pager from the given cursor and consumes and closes that cursor.
     * page is kept, but moved back to the last page of a shorter list.
     */
    private void displayQuotes(final Cursor result, final String fromActivity) {
        // The banner is reloaded each time the list is rebuilt, in addition to the reload on every
        // fourth page.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mPager = findViewById(R.id.pager);
        quotesArrayList = quoteArrayList(result, fromActivity);
        // Example: page 30 with a new list of 10 quotes becomes 9, while page 3 with 10 quotes
        // stays 3.
        page = Math.min(page, quotesArrayList.size() - 1);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), context, quotesArrayList);
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(page);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and the two arrow buttons both end here, so page and the heart state
                // follow the pager.
                page = position;
                // Refresh the banner ad every fourth page
                if (page % 4 == 0) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }
                setFavoriteBtn(page);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i(TAG, "onPageScrollStateChanged: " + state);
            }
        });
        setFavoriteBtn(page);
        // setOnClickListener replaces the earlier listener, so each rebuild leaves one handler per
        // button, and the handlers read the current fields when clicked.
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int idOfQuote;
                // liked was set by setFavoriteBtn for this page, so 0 means the tap likes the
                // quote and any other value unlikes it.
                if (liked == 0) {
                    CurrentQuote quote = quotesArrayList.get(page);
                    idOfQuote = quote.getId();
                    quote.setLiked(1);
                    // A like never matches the favourites branch of updateLikedInDB, so here it
                    // only writes the row and asks the adapter to refresh.
                    updateLikedInDB(1, idOfQuote);
                    quotesArrayList.set(page, quote);
                } else {
                    CurrentQuote quote = quotesArrayList.get(page);
                    idOfQuote = quote.getId();
                    quote.setLiked(0);
                    quotesArrayList.set(page, quote);
                    // Set before the update, which may replace the list in favourites view.
                    updateLikedInDB(0, idOfQuote);

                }
                // Re-reads liked from the edited list so the heart icon matches and the next tap
                // toggles the other way, then the adapter receives the list.
                setFavoriteBtn(page);
                mPagerAdapter.swapData(quotesArrayList);
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrentQuote quote = quotesArrayList.get(page);
                shareQuote(quote.getQuote(), quote.getQuoteSource());
            }
        });
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // page changes before setCurrentItem; the onPageSelected that follows sets it to
                // the same value and refreshes the heart.
                if (page > 0) {
                    page--;
                    mPager.setCurrentItem(page, true);
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last entry of quotesArrayList.
                if (page < quotesArrayList.size() - 1) {
                    page++;
                    mPager.setCurrentItem(page, true);
                }
            }
        });
    }

    private void setFavoriteBtn(int page) {
        // Entries flagged as ads hide both buttons, since an ad slot has no quote to like or
        // share; liked keeps its previous value then.
        boolean isAds = quotesArrayList.get(page).getIsAds();
        if (isAds) {
            btnFavorite.setVisibility(View.INVISIBLE);
            btnShare.setVisibility(View.INVISIBLE);
        } else {
            btnFavorite.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            // This is the only assignment of the liked field, so the heart click handler relies on
            // this call having run for the current page.
            liked = quotesArrayList.get(page).getLiked();
            Log.i(TAG, "mPager2 page: " + page);
            Log.i(TAG, "mPager2 liking: " + liked);
            if (liked == 0) {
                btnFavorite.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            } else {
                btnFavorite.setImageResource(R.drawable.ic_favorite_black_24dp);
            }
        }
    }

    @NonNull
    private ArrayList<CurrentQuote> quoteArrayList(Cursor result, String fromActivity) {
        Log.i(TAG, "cursorSize: " + result.getCount());
        int cursorSize = result.getCount();
        // One native ad is planned per NUMBER_OF_ADS quotes, using integer division; for example
        // 45 quotes with NUMBER_OF_ADS of 3 gives 15. Ads are requested only when that count
        // itself exceeds NUMBER_OF_ADS, so small lists never load any.
        int numberOfAdsNeeded = cursorSize / CommonUtils.NUMBER_OF_ADS;
        int loopCounter = 0;
        // The check compares the ad count, not the quote count, against NUMBER_OF_ADS. With
        // NUMBER_OF_ADS of 3, at least 12 quotes are needed before loadNativeAds runs.
        if (numberOfAdsNeeded > CommonUtils.NUMBER_OF_ADS) {
            loadNativeAds(numberOfAdsNeeded);
        }
        ArrayList<CurrentQuote> currentQuotesArrayList = new ArrayList<>();
        try {
            // Any value other than "main" takes the notification path; onCreate passes
            // "from-notification".
            if (!fromActivity.equals("main")) {
                // The notified quote comes first, followed by the remaining quotes
                currentQuotesArrayList.clear();
                String singleQuote = result.getString(result.getColumnIndex(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE));
                String singleSource = result.getString(result.getColumnIndex(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_SOURCE));
                final int singleId = result.getInt(result.getColumnIndex(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_AUTO_ID));
                final int singleLiked = result.getInt(result.getColumnIndex(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_FAVORITE));
                CurrentQuote singleQuoteObject = new CurrentQuote(singleId, singleQuote, singleSource, singleLiked);

                singleQuoteObject.setOnClicked(this);
                currentQuotesArrayList.add(singleQuoteObject);
                Log.i(TAG, "notification: " + singleId);
                // The remaining quotes are fetched with the notified id passed in, and this cursor
                // replaces the single-row one, which is closed first.
                result.close();
                // result now names the second cursor, so the finally block closes that one; the
                // first was closed just above.
                result = dbHelper.getAllQuotes(singleId);
            }
            // Rows are read by position, with column indexes looked up for each row; the list
            // keeps the cursor order.
            while (loopCounter < result.getCount()) {
                result.moveToPosition(loopCounter);
                String quote = result.getString(result.getColumnIndex(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE));
                String source = result.getString(result.getColumnIndex(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_SOURCE));
                final int id = result.getInt(result.getColumnIndex(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_AUTO_ID));
                // This local liked shadows the field of the same name and leaves the heart state
                // unchanged.
                final int liked = result.getInt(result.getColumnIndex(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_FAVORITE));
                CurrentQuote currentQuote = new CurrentQuote(id, quote, source, liked);

                currentQuote.setOnClicked(this);
                currentQuotesArrayList.add(currentQuote);
                loopCounter++;
            }

        } finally {
            result.close();
        }
        // The list holds only quotes; native ads reach the adapter separately through swapAds.
        return currentQuotesArrayList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        Cursor result;
        switch (item.getItemId()) {
            case R.id.action_random_quotes:
                // displayQuotes runs before typeOfData changes, so the new value only matters for
                // later unlikes.
                result = dbHelper.getRandom();
                displayQuotes(result, "main");
                typeOfData = "RANDOM";
                return true;
            case R.id.action_your_favourites:
                result = dbHelper.getFavorites();
                // An empty favourites cursor is closed, and the current list and typeOfData stay
                // as they were.
                if (result.getCount() == 0) {
                    result.close();
                    CommonUtils.MakeToast(context, "Your favorites list is empty. \nClick heart button to add to favorites..");
                    return true;
                } else {
                    typeOfData = "FAVORITES";
                    displayQuotes(result, "main");
                    return true;
                }
            case R.id.action_rate_it:
                rateApp();
                return true;
            case R.id.action_share_app:
                shareThisApp();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    private void rateApp() {
        String packageName = getPackageName();
        // The store link constant is followed directly by the package name.
        String uriString = CommonUtils.GOOGLE_PLAY_STORE_PACKAGE_LINK + packageName;
        Uri uri = Uri.parse(uriString);
        Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(gotoPlayStore);
    }

    private void shareThisApp() {
        // The shared text ends with the store link for this package.
        String toSend = "Be motivated and inspired daily with God Inspired Quotes.\nCheck out the App at: " + CommonUtils.GOOGLE_PLAY_STORE_PACKAGE_LINK + getPackageName();
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, toSend);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, "Recommend " + getResources().getString(R.string.app_name) + " App to others:"));
    }

    private void refreshQuotes() {
        Log.i(TAG, "Quotes data has changed!");
        // Reads all quotes whatever typeOfData is; the new list goes to the adapter but not to
        // quotesArrayList.
        Cursor result = dbHelper.getAllQuotes(0);
        ArrayList<CurrentQuote> quotes = quoteArrayList(result, "main");
        mPagerAdapter.swapData(quotes, "notRefresh");

    }

    @Override
    public void itemClickedUpdate(int boolLiked, int idClicked) {
        ContentValues lastLiked = new ContentValues();
        lastLiked.put(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_FAVORITE, boolLiked);
        // Example: id 17 gives INSPIRED_CONTENT_URI followed by "/17", addressing that single row.
        Uri uri = Uri.parse(InspiredContract.InspiredQuotesEntry.INSPIRED_CONTENT_URI + "/" + idClicked);
        getContentResolver().update(uri, lastLiked, null, null);
        // Only an unlike while favourites are shown changes the list; any other case asks the
        // adapter to refresh with null data and "notRefresh".
        if (boolLiked == 0 && typeOfData.equals("FAVORITES")) {
            Cursor cursor = dbHelper.getFavorites();
            ArrayList<CurrentQuote> quotes = quoteArrayList(cursor, "main");
            mPagerAdapter.swapData(quotes, "refresh");
            if (cursor.getCount() == 0) {
                CommonUtils.MakeToast(context, "Your favorites list is empty. \nClick heart button to add to favorites..");
                cursor = dbHelper.getAllQuotes(0);
                quotes = quoteArrayList(cursor, "main");
                mPagerAdapter.swapData(quotes, "refresh");
            }
        } else {
            mPagerAdapter.swapData(null, "notRefresh");
        }
    }

    /**
     * Used by the toolbar heart; unlike itemClickedUpdate it rebuilds through displayQuotes, which
     * also replaces quotesArrayList, the adapter and, when clamped, page.
     */
    public void updateLikedInDB(int boolLiked, int idClicked) {
        ContentValues lastLiked = new ContentValues();
        lastLiked.put(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_FAVORITE, boolLiked);
        Uri uri = Uri.parse(InspiredContract.InspiredQuotesEntry.INSPIRED_CONTENT_URI + "/" + idClicked);
        getContentResolver().update(uri, lastLiked, null, null);
        // Both the in-page callback (itemClickedUpdate) and the toolbar heart write the same
        // column. Here the favourites view is rebuilt, so the list, the pages and page agree.
        if (boolLiked == 0 && typeOfData.equals("FAVORITES")) {
            Cursor cursor = dbHelper.getFavorites();
            // When the last favourite is removed, the view falls back to all quotes and typeOfData
            // returns to "ALL", so later unlikes no longer rebuild.
            if (cursor.getCount() == 0) {
                CommonUtils.MakeToast(context, "Your favorites list is empty. \nClick heart button to add to favorites..");
                cursor.close();
                cursor = dbHelper.getAllQuotes(0);
                typeOfData = "ALL";
            }
            displayQuotes(cursor, "main");
        } else {
            mPagerAdapter.swapData(null, "notRefresh");
        }
    }


    private void shareQuote(String quote, String source) {
        // Example: quote "Q" and source "S" give "Q \n\t~ S", putting the source on its own
        // indented line.
        String toShare = quote + " \n\t~ " + source;
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, toShare);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, "Share " + getResources().getString(R.string.app_name) + ":"));
    }

    private void getQuotesFromFirebase() {
        // Fetches the whole quotes collection on each call; both onStart and onResume call this,
        // so a normal launch runs the query and the inserts twice, and whether repeated inserts
        // add rows depends on the provider's insert.
        db.collection("quotes").get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // An empty result leaves the local data untouched and skips the refresh.
                        if (queryDocumentSnapshots.isEmpty()) {
                            return;
                        }
                        List<DocumentSnapshot> documentSnapshots = queryDocumentSnapshots.getDocuments();
                        saveQuotesLocally(documentSnapshots);
                        // The local rows are read again, but with "notRefresh" the pager keeps the
                        // list it shows until it is next rebuilt.
                        refreshQuotes();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failures are only logged; the pager keeps showing local data.
                Log.i(TAG, "onFailure: " + e.getMessage());
            }
        });
    }

    private void saveQuotesLocally(List<DocumentSnapshot> documentSnapshots) {
        try {
            for (DocumentSnapshot documentSnapshot : documentSnapshots) {
                // toObject maps the document fields onto FirebaseQuote before they are copied into
                // content values.
                FirebaseQuote firebaseQuote = documentSnapshot.toObject(FirebaseQuote.class);
                ContentValues contentValues = new ContentValues();

                // The document id goes to the quote id column, the verse to the source column and
                // the verse words to the quote column.
                contentValues.put(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE_ID, documentSnapshot.getId());
                contentValues.put(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_SOURCE, firebaseQuote.getVerse());
                contentValues.put(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE, firebaseQuote.getVerseWords());
                // Every inserted row starts as not liked.
                contentValues.put(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_FAVORITE, 0);

                // Insert the content values via a ContentResolver
                getContentResolver().insert(InspiredContract.InspiredQuotesEntry.INSPIRED_CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
            // Any exception ends the loop: documents inserted before it stay, later ones are not
            // inserted, and the message is shown as a toast.
            CommonUtils.MakeToast(context, e.getMessage());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        getQuotesFromFirebase();

    }

    @Override
    protected void onResume() {
        super.onResume();
        getQuotesFromFirebase();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Destroys every native ad held; the null list makes any ad that arrives later destroy
        // itself in the load callback.
        if (listNativeAds != null) {
            for (UnifiedNativeAd unifiedNativeAd : listNativeAds) {
                unifiedNativeAd.destroy();
            }
            listNativeAds = null;
        }
        super.onDestroy();
        finish();
    }

    @Override
    public void onBackPressed() {

        // Example: a press at time t stores t; a second press at t+1500 passes because t+2000
        // exceeds it, while one at t+2500 shows the toast again and restarts the window.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            // Opens the home screen so the user lands on the launcher, and finish then ends this
            // activity.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            finish();
        } else {
            CommonUtils.MakeToast(context, "Hit back again to exit. Be blessed!");
            mBackPressed = System.currentTimeMillis();
        }
    }
}
