package com.calriria.godinspiredquotes.adapters;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.calriria.godinspiredquotes.data.models.CurrentQuote;
import com.calriria.godinspiredquotes.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over the quote list that swaps some pages for native ads once ads have been supplied
 * through swapAds.
 */
public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<CurrentQuote> mQuoteArrayList;

    /**
     * Counts ad pages created since the last quote page; it is reset to 0 whenever a quote page is
     * built.
     */
    private int adIsShownCounts = 0;
    private List<UnifiedNativeAd> listOfNativeAds;
    private boolean currentIsAd;

    public ScreenSlidePagerAdapter(FragmentManager fm, Context context, ArrayList<CurrentQuote> quoteArrayList) {
        super(fm);
        this.mQuoteArrayList = quoteArrayList;

    }

    /**
     * @param position integer representing the position of the {@code ViewPager}
     * @return Fragment representing the view that is to be displayed on pager
     */
    @NonNull
    @Override
    public Fragment getItem(int position) {
        // every NUMBER_OF_ADS-th page shows a native ad when ads are available
        // Until swapAds has given a list, every page is a quote page at the same index.
        if (listOfNativeAds != null) {
            // Page 0 is never an ad. With NUMBER_OF_ADS = 3, pages 3, 6, 9 become ads if any ads
            // exist.
            if (position != 0 && position % CommonUtils.NUMBER_OF_ADS == 0 && listOfNativeAds.size() > 0) {
                // The quote at an ad position is marked as an ad, so that quote itself is not
                // shown on this page.
                mQuoteArrayList.get(position).setIsAds(true);
                int arrayListAdCount = position / CommonUtils.NUMBER_OF_ADS;
                int indexOfAdList;
                // Ads are reused round-robin. With 3 ads, page 6 gives count 2 and uses ad 2, and
                // page 9 gives count 3 and uses ad 3 % 3 = 0.
                if (arrayListAdCount > listOfNativeAds.size() - 1) {
                    indexOfAdList = arrayListAdCount % listOfNativeAds.size();
                } else {
                    indexOfAdList = arrayListAdCount;
                }
                NativeAdsFragment fragment = (NativeAdsFragment) NativeAdsFragment.getInstance();
                fragment.setUnifiedNativeAd(listOfNativeAds.get(indexOfAdList));
                adIsShownCounts++;
                return fragment;

            } else {
                int posAdUsed = position;
                // Only after more than two ad pages in a row is the quote index moved back by one.
                if (adIsShownCounts > 2) {
                    --posAdUsed;
                }
                CurrentQuote currentQuote = mQuoteArrayList.get(posAdUsed);
                currentQuote.setIsAds(false);
                ScreenSlideFragment slideFragment = (ScreenSlideFragment) ScreenSlideFragment.getInstance();

                slideFragment.setCurrentQuote(currentQuote);

                Log.i("ScreenSlideFragment", "liked: " + currentQuote.getLiked());
                adIsShownCounts = 0;
                return slideFragment;
            }


        } else {
            CurrentQuote currentQuote = mQuoteArrayList.get(position);
            currentQuote.setIsAds(false);
            ScreenSlideFragment slideFragment = (ScreenSlideFragment) ScreenSlideFragment.getInstance();
            slideFragment.setCurrentQuote(currentQuote);
            Log.i("ScreenSlideFragment", "liked: " + currentQuote.getLiked());
            return slideFragment;
        }


    }

    /**
     * Every page is built again on notifyDataSetChanged, so new data and ads reach the pages that
     * already exist.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of failing.
        return (mQuoteArrayList == null) ? 0 : mQuoteArrayList.size();
    }

    /**
     * The list is replaced only when refresh is "refresh" and the new list is not null. Otherwise
     * the pager is just refreshed, and a null refresh would throw.
     */
    public void swapData(ArrayList<CurrentQuote> currentDataLists, String refresh) {
        if (currentDataLists == null || !refresh.equals("refresh")) {
            notifyDataSetChanged();
        } else {
            this.mQuoteArrayList = currentDataLists;
            notifyDataSetChanged();
        }
    }

    /**
     * A null ad list is ignored, so the ads already set stay in use.
     */
    public void swapAds(List<UnifiedNativeAd> listOfNativeAds) {
        if (listOfNativeAds != null) {
            this.listOfNativeAds = listOfNativeAds;
            notifyDataSetChanged();
        }
    }


    /**
     * A null list is ignored and no refresh is sent.
     */
    public void swapData(ArrayList<CurrentQuote> currentDataLists) {
        if (currentDataLists == null) {
        } else {
            this.mQuoteArrayList = currentDataLists;
            notifyDataSetChanged();
        }
    }
}
