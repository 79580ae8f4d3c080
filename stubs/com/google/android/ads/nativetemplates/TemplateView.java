/*
 * Stand-in for the native ad templates (ad services are not rebuilt here): a view that draws the
 * style's background and no ad.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        setBackground(styles.getMainBackgroundColor());
    }

    /**
     * Empty here; real templates show it.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
