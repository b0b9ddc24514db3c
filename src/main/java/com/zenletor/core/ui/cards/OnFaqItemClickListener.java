/*
 * Callback that receives the FaqItem reported as clicked.
 */
package com.zenletor.core.ui.cards;

import com.zenletor.core.model.FaqItem;

public interface OnFaqItemClickListener {
   void onFaqClicked(FaqItem item);
}
