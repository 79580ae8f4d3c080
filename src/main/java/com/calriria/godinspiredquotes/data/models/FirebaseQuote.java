/*
 * Plain holder of two public string fields, verse and verseWords, each with a getter.
 */
package com.calriria.godinspiredquotes.data.models;

public class FirebaseQuote {

    public String verseWords;
    public String verse;

    public String getVerse() {
        return verse;
    }

    public String getVerseWords() {
        return verseWords;
    }
}
