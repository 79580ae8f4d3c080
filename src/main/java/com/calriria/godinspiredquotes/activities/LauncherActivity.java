/*
 * A splash screen that, on the first launch, copies every document of the Firestore "quotes"
 * collection into a local content provider before moving on; later launches just wait out a delay
 * and open MainActivity. A shared setting read in onCreate decides which path runs. On the
 * first-run path, a connectivity receiver calls getAllQuotesIfConnected. A successful query leads
 * to saveQuotesLocally, which clears the first-run setting, unregisters the receiver and starts
 * BackgroundTask. The isReceiversRegistered flag pairs each registerReceiver with exactly one
 * unregisterReceiver across onCreate, onResume, onRestart, onStop, onDestroy and the save step.
 */
package com.calriria.godinspiredquotes.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.calriria.godinspiredquotes.R;
import com.calriria.godinspiredquotes.data.db.InspiredContract;
import com.calriria.godinspiredquotes.data.models.FirebaseQuote;
import com.calriria.godinspiredquotes.notifications.ConnectivityReceiver;
import com.calriria.godinspiredquotes.utils.CommonUtils;
import com.calriria.godinspiredquotes.utils.QuoteUtils;

import java.util.List;

public class LauncherActivity extends AppCompatActivity {
    private static final String TAG = LauncherActivity.class.getSimpleName();
    public static final String PREF_USER_FIRST_TIME = "g_user_first_time";
    private final static int SPLASH_TIME = 1500; // started activity after 1.5 seconds
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint instead of exiting.
     */
    private long mBackPressed;
    /**
     * Window in milliseconds within which a second back press exits to the home screen.
     */
    private static final int TIME_INTERVAL = 2000;
    private Snackbar snackbar;
    /**
     * Read in onCreate and cleared after a successful save; it decides whether onResume and
     * onRestart register the connectivity receiver again.
     */
    boolean isUserFirstTime;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so every
     * unregister call checks this flag first.
     */
    private boolean isReceiversRegistered;
    FirebaseFirestore db  = FirebaseFirestore.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);        }

        Animation fade_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        setContentView(R.layout.activity_launcher);
        context = this;
        TextView description = findViewById(R.id.tv_desc);
        // The setting is stored as a string. The default "true" makes a missing setting count as a
        // first run, and any other stored value except "true" parses as false.
        isUserFirstTime = Boolean.parseBoolean(QuoteUtils.readSharedSetting(LauncherActivity.this, PREF_USER_FIRST_TIME, "true"));
        Log.i(TAG, "onCreate: " +isUserFirstTime);
        description.startAnimation(fade_in);
        if (isUserFirstTime) {
            // The dialog stays up until the device reports offline, or the query returns empty,
            // fails or finishes saving.
            progressDialog = new ProgressDialog(context, R.style.MyAppDialog);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            Log.i(TAG, "onCreate: " +isUserFirstTime);
            // No query runs here; the fetch starts from the receiver's callback.
            registerReceivers();
        } else {
            new BackgroundTask().execute();
        }

    }

    private void registerReceivers() {
        if (!isReceiversRegistered) {
            // register connectivity change receiver
            connectivityReceiver = new ConnectivityReceiver(new ConnectivityReceiver.ConnectivityReceiverListener() {
                @Override
                public void onNetworkConnectionChanged(boolean isConnected) {
                    Log.i(TAG, "isConnected: " + isConnected);
                    // Every connectivity change on the first run leads here, so a reconnect after
                    // an offline or failed attempt retries the download.
                    getAllQuotesIfConnected(isConnected);
                }
            });

            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            isReceiversRegistered = true;
        }
    }
    /**
     * Each document becomes one row holding its Firestore id, verse and verse words, inserted
     * through the content resolver. Only after all inserts succeed is the setting set to "false"
     * and navigation started. If any step throws, the message is shown as a toast, and the setting
     * stays "true" so the download is tried again later.
     */
    private void saveQuotesLocally(List<DocumentSnapshot> snapshotList) {

        try{
            for(DocumentSnapshot snapshot:snapshotList){
                FirebaseQuote quote = snapshot.toObject(FirebaseQuote.class);
                ContentValues values =new ContentValues();
                values.put(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE_ID,snapshot.getId());
                values.put(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_SOURCE,quote.getVerse());
                values.put(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE,quote.getVerseWords());
                // New quotes start as not favourite.
                values.put(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_FAVORITE,0);
                getContentResolver().insert(InspiredContract.InspiredQuotesEntry.INSPIRED_CONTENT_URI,values);

            }
            progressDialog.dismiss();
            // set value to be false once all the data has been loaded.
            QuoteUtils.saveSharedSetting(LauncherActivity.this,PREF_USER_FIRST_TIME,"false");
            // The download is done: a later connectivity broadcast must not start it again.
            isUserFirstTime = false;
            // With the data saved, connectivity changes no longer matter, so the receiver is
            // dropped before leaving the screen.
            if (isReceiversRegistered) {
                unregisterReceiver(connectivityReceiver);
                isReceiversRegistered = false;
            }
            new BackgroundTask().execute(); // waits out the splash delay, then opens MainActivity
        }catch (Exception e){
            CommonUtils.MakeToast(context,e.getMessage());
        }
        finally {
            progressDialog.dismiss();
        }
    }

    public void getAllQuotesIfConnected(boolean isConnected){
        if(!isConnected) {
            progressDialog.dismiss();
            // The indefinite snackbar stays up until a later query dismisses it.
            snackbar = Snackbar.make(findViewById(R.id.root_layout), "You are offline. Connect to the internet..", Snackbar.LENGTH_INDEFINITE);

            snackbar.show();
        }else{
            db.collection("quotes").get()
                            .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                @Override
                                public void onSuccess(QuerySnapshot querySnapshot) {
                                    // An empty collection dismisses the dialog but keeps the
                                    // first-run setting and the receiver. The app stays on the
                                    // splash until another connectivity change triggers a new
                                    // query.
                                    if(querySnapshot.isEmpty()){
                                        progressDialog.dismiss();
                                        return;
                                    }
                                    if(snackbar != null) {
                                        snackbar.dismiss();
                                    }
                                    saveQuotesLocally(querySnapshot.getDocuments());
                                }
                            })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progressDialog.dismiss();
                            if(snackbar != null) {
                                snackbar.dismiss();
                            }
                            Log.i(TAG, "onFailure: " + e.getMessage());
                            // The setting is left unchanged on failure, so the next connectivity
                            // change or launch queries again.
                            snackbar = Snackbar.make(findViewById(R.id.root_layout), "Please try again!!", Snackbar.LENGTH_LONG);

                            snackbar.show();
                        }
                    });
        }
    }


    /**
     * Only provides the splash delay. The intent is built on the UI thread in onPreExecute, the
     * sleep runs on a worker thread, and onPostExecute returns to the UI thread to open
     * MainActivity and finish this screen so back does not return to it.
     */
    @SuppressLint("StaticFieldLeak")
    private class BackgroundTask extends AsyncTask<Object, Void, Object> {

        Intent mIntent;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mIntent = new Intent(context, MainActivity.class);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // Blocks the worker thread for 1500 ms; an interrupt just ends the wait early.
                Thread.sleep(SPLASH_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A double back press during the delay has already finished the splash.
            if (!isFinishing()) {
                startActivity(mIntent);
            }
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms stores 10000. A second press at 11500 exits because 10000 +
        // 2000 > 11500. A press at 12500 instead shows the hint again and stores 12500.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {

            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            // Needed to start the home screen as its own task.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
            finish();

        } else {
            CommonUtils.MakeToast(getApplicationContext(), "Be Blessed! Hit back again to exit");
            mBackPressed = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        // onStop unregisters the receiver, so it is registered again on returning to the screen,
        // but only while the first run is unfinished.
        if(isUserFirstTime)
        registerReceivers();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        if(isUserFirstTime)
        registerReceivers();
        super.onRestart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // unregister the connectivityReceiver when the activity stops
        if (isReceiversRegistered) {
            unregisterReceiver(connectivityReceiver);

            isReceiversRegistered = false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers a receiver still registered if the activity is destroyed without passing through
        // the onStop branch above.
        if(isReceiversRegistered) {
            unregisterReceiver(connectivityReceiver);
        }
    }
}
