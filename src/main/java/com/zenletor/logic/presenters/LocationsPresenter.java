/*
 * Presenter for the locations view; all its behaviour is inherited from BasePresenter.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.ui.map.LocationsView;

public final class LocationsPresenter extends BasePresenter<LocationsView>
    implements com.zenletor.core.ui.map.LocationsPresenter {
}
