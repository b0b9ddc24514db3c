/*
 * Declares a view type that adds no methods beyond BaseView.
 */
package com.zenletor.core.ui.dialog.sheet;

import com.zenletor.core.ui.BaseView;

public interface SheetMarkerView extends BaseView { }
