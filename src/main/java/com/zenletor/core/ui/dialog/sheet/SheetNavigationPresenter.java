/*
 * Declares a presenter bound to SheetNavigationView that is told to navigate from an origin key to
 * a destination key.
 */
package com.zenletor.core.ui.dialog.sheet;

import com.zenletor.core.ui.ActivityPresenter;

public interface SheetNavigationPresenter extends ActivityPresenter<SheetNavigationView> {
    void onNavigate(String originKey, String destinationKey);
}
