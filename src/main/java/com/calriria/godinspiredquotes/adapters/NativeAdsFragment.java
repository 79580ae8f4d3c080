/*
 * Shows one native ad as a pager page. The caller builds the fragment with getInstance and hands
 * it an ad through setUnifiedNativeAd. onViewCreated then applies a background style to the
 * template view and binds the held ad. The ad lives only in a field, so it must be set before the
 * view is created.
 */
package com.calriria.godinspiredquotes.adapters;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.calriria.godinspiredquotes.R;

public class NativeAdsFragment extends Fragment {

    public NativeAdsFragment() {
    }

    /**
     * Read once in onViewCreated. It is kept in a plain field rather than in arguments, so a
     * fragment rebuilt by the system starts with it null.
     */
    private UnifiedNativeAd unifiedNativeAd;

    public static Fragment getInstance() {
        return new NativeAdsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.content_native_ad, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ColorDrawable styleColor = new ColorDrawable(0xffffffff);
        NativeTemplateStyle styles =
                new NativeTemplateStyle.Builder().withMainBackgroundColor(styleColor).build();

        TemplateView template = view.findViewById(R.id.native_add_template);
        template.setStyles(styles);
        // Binds whichever ad was set before this point, so a later setUnifiedNativeAd call does
        // not change the view that is already bound.
        template.setNativeAd(unifiedNativeAd);
    }

    public void setUnifiedNativeAd(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }

    public UnifiedNativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }
}
