package com.calriria.godinspiredquotes.data.models;

import com.calriria.godinspiredquotes.adapters.OnClickedInterface;

/**
 * One page of the pager: a stored quote (id is its auto id), its favourite state, and whether the
 * pager shows an ad in its place.
 */
public class CurrentQuote {

    private final int id;
    private final String quote;
    private final String quoteSource;
    /**
     * Changes while the page is shown, when the heart toggles the favourite. The stored column
     * holds 1 for a favourite and 0 otherwise.
     */
    private int liked;
    /**
     * The constructor never sets this, so a page is a quote page until setIsAds(true) is called.
     */
    private boolean isAds;
    private OnClickedInterface onClicked;

    public CurrentQuote(int id, String quote, String quoteSource, int liked) {
        this.id = id;
        this.quote = quote;
        this.quoteSource = quoteSource;
        this.liked = liked;
    }

    /**
     * The auto id of the stored row.
     */
    public int getId() {
        return id;
    }

    public String getQuote() {
        return quote;
    }

    public String getQuoteSource() {
        return quoteSource;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public boolean getIsAds() {
        return isAds;
    }

    public void setIsAds(boolean isAds) {
        this.isAds = isAds;
    }

    public void setOnClicked(OnClickedInterface onClicked) {
        this.onClicked = onClicked;
    }
}
