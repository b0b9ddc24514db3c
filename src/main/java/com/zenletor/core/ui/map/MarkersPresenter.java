/*
 * Declares a presenter bound to MarkersView that adds no methods.
 */
package com.zenletor.core.ui.map;

import com.zenletor.core.ui.ActivityPresenter;

public interface MarkersPresenter extends ActivityPresenter<MarkersView> {
}
