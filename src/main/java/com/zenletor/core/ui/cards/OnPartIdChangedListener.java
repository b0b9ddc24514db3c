/*
 * Callback that receives the new part id as a long.
 */
package com.zenletor.core.ui.cards;

public interface OnPartIdChangedListener {
   void onPartIdChanged(long partId);
}
