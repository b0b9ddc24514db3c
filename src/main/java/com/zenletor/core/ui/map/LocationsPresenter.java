/*
 * Declares a presenter bound to LocationsView that adds no methods.
 */
package com.zenletor.core.ui.map;

import com.zenletor.core.ui.ActivityPresenter;

public interface LocationsPresenter extends ActivityPresenter<LocationsView> {
}
