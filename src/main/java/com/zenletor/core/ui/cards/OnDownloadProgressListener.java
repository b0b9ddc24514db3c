/*
 * Callback reporting progress out of a total for one item id.
 */
package com.zenletor.core.ui.cards;

public interface OnDownloadProgressListener {
   void onProgressChanged(int progress, int total, long id);
}
