/*
 * Declares a presenter bound to SheetView that returns sheet state as a Bundle and reacts to the
 * sheet's action, open and close events.
 */
package com.zenletor.core.ui.dialog.sheet;

import android.os.Bundle;

import com.zenletor.core.ui.ActivityPresenter;

public interface SheetPresenter extends ActivityPresenter<SheetView> {
    Bundle sheetState();

    void onSheetAction();

    void onSheetOpened();

    void onSheetClosed();
}
