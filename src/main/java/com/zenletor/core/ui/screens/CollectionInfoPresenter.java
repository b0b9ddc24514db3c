/*
 * Presenter contract for the collection info screen, typed to CollectionInfoView, with no added
 * methods.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.ActivityPresenter;

public interface CollectionInfoPresenter extends ActivityPresenter<CollectionInfoView> {
}
