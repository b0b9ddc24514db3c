/*
 * Callback reporting a segment change as its position and id.
 */
package com.zenletor.core.ui.cards;

public interface OnSegmentChangedListener {
   void onSegmentChanged(int position, long id);
}
