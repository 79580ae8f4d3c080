/*
 * Plain holder for a quote's id, text and source, each a String set through its setters and read
 * back unchanged through the matching getters, with no checks or derived values.
 */
package com.calriria.godinspiredquotes.data.models;

/**
 * A quote parsed from JSON by QuoteUtils.quoteParse.
 */
public class Quote {

    private String id;
    private String quote;
    private String quoteSource;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getQuoteSource() {
        return quoteSource;
    }

    public void setQuoteSource(String quoteSource) {
        this.quoteSource = quoteSource;
    }
}
