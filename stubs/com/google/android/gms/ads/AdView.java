/*
 * Stand-in for Google Mobile Ads' banner (ad services are not rebuilt here): an empty view that
 * layouts can hold; loading shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; the real banner loads an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
