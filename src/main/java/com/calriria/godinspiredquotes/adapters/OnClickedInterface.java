package com.calriria.godinspiredquotes.adapters;

/**
 * Callback for a click on a quote's heart, passing its new liked value and the quote's auto id.
 */
public interface OnClickedInterface {
   public void itemClickedUpdate(int boolLiked, int idClicked);
}
