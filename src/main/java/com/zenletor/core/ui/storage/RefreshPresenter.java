/*
 * Declares a presenter bound to RefreshView that receives a Uri to refresh from.
 */
package com.zenletor.core.ui.storage;

import android.net.Uri;

import com.zenletor.core.ui.ActivityPresenter;

public interface RefreshPresenter extends ActivityPresenter<RefreshView> {
    void onRefreshUri(Uri refreshUriData);
}
