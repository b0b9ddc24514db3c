/*
 * Declares a presenter bound to SheetMarkerView that receives a tag string.
 */
package com.zenletor.core.ui.dialog.sheet;

import com.zenletor.core.ui.ActivityPresenter;

public interface EmptySheetPresenter extends ActivityPresenter<SheetMarkerView> {
    void onSheetTag(String tag);
}
