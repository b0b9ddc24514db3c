/*
 * Declares a presenter bound to StorageDetailView that adds no methods.
 */
package com.zenletor.core.ui.storage;

import com.zenletor.core.ui.ActivityPresenter;

public interface StorageDetailPresenter extends ActivityPresenter<StorageDetailView> { }
