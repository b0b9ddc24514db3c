/*
 * Callback that receives the selected item's id as a long.
 */
package com.zenletor.core.ui.cards;

public interface OnIdSelectedListener {
   void onIdSelected(long id);
}
