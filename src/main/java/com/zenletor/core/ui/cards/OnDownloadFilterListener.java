/*
 * Callback pair that receives a download filter card's data on apply or removal.
 */
package com.zenletor.core.ui.cards;

import com.zenletor.core.model.DownloadFilterCardData;

public interface OnDownloadFilterListener {
   void onFilterRemoved(DownloadFilterCardData filter);

   void onFilterApplied(DownloadFilterCardData filter);
}
