/*
 * Callback that receives the Content item reported as clicked.
 */
package com.zenletor.core.ui.cards;

import com.zenletor.db.Content;

public interface OnContentClickListener {
   void onContentClicked(Content content);
}
