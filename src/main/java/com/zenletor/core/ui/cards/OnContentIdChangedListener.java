/*
 * Callback that receives the new content id as a long.
 */
package com.zenletor.core.ui.cards;

public interface OnContentIdChangedListener {
   void onContentIdChanged(long contentId);
}
