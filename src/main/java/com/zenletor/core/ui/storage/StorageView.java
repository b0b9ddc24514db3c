/*
 * Declares a view that shows storage errors, usage as two StorageGraphBar arrays for pie and bar
 * data, detail strings, and a file path with its tag. It can also clear, export and refresh
 * storage.
 */
package com.zenletor.core.ui.storage;

import com.zenletor.core.ui.BaseView;
import com.tonyodev.storagegrapher.StorageGraphBar;

public interface StorageView extends BaseView {
    void showStorageError(String message);
    void showStorageUsage(StorageGraphBar[] pieDataList, StorageGraphBar[] barDataList);
    void showStorageDetail(String pie, String barTotal, String barUsed);
    void showStorageFile(String filePath, String fileTag);
    void clearStorage();
    void exportStorage();
    void refreshStorage();
}
