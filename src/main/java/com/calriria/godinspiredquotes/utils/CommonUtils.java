/*
 * Shared constants, such as the notification channel id, an ad count and a store link prefix, plus
 * a toast helper.
 */
package com.calriria.godinspiredquotes.utils;

import android.content.Context;
import android.widget.Toast;

public class CommonUtils {
    public static final String CHANNEL_ID = "GOD_INSPIRED_QUOTES_CHANNEL_ID";
    public static int NUMBER_OF_ADS = 3;

    public static final String GOOGLE_PLAY_STORE_PACKAGE_LINK = "https://play.google.com/store/apps/details?id=";

    private static Toast mToast;
    /**
     * Cancels the last toast before showing a new one, so rapid calls replace each other instead
     * of queueing.
     */
    public static void MakeToast(Context context, String toastText){
        if (mToast != null){
            mToast.cancel();
        }
        mToast = Toast.makeText(context,toastText,Toast.LENGTH_SHORT);
        mToast.show();
    }
}
