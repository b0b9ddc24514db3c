/*
 * Declares a view that can dismiss its sheet, set its visibility and show an Intent.
 */
package com.zenletor.core.ui.dialog.sheet;

import android.content.Intent;

import com.zenletor.core.ui.BaseView;

public interface SheetView extends BaseView {
    void dismissSheet();
    void setSheetVisible(boolean visible);
    void showSheetIntent(Intent intent);
}
