/*
 * Declares a view type that adds no methods beyond BaseView.
 */
package com.zenletor.core.ui.storage;

import com.zenletor.core.ui.BaseView;

public interface StorageDetailView extends BaseView { }
