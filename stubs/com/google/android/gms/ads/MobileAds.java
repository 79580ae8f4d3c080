/*
 * Stand-in for Google Mobile Ads (ad services are not rebuilt here): lets the app's ad code run
 * and serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Empty here, unlike the real SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
