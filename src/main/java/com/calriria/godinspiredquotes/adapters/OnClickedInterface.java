package com.calriria.godinspiredquotes.adapters;

/**
 * Callback for a click on a list item, passing its position and a value.
 */
public interface OnClickedInterface {
   public void itemClickedUpdate(int position, int value);
}
