package com.zenletor.core.ui.storage;

import com.zenletor.core.ui.BaseView;
import com.tonyodev.storagegrapher.c_2;

/**
 * Storage screen showing usage as pie and bar data arrays, plus detail text and file entries.
 */
public interface StorageView extends BaseView {
    void showStorageError(String message);
    void showStorageUsage(c_2[] pieDataList, c_2[] barDataList);
    void showStorageDetail(String pie, String barTotal, String barUsed);
    void showStorageFile(String filePath, String fileTag);
    void clearStorage();
    void exportStorage();
    void refreshStorage();
}
