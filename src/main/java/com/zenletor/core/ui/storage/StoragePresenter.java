/*
 * Declares a presenter bound to StorageView with load, clear and refresh callbacks.
 */
package com.zenletor.core.ui.storage;

import com.zenletor.core.ui.ActivityPresenter;

public interface StoragePresenter extends ActivityPresenter<StorageView> {
    void onStorageLoad();
    void onStorageClear();
    void onStorageRefresh();
}
