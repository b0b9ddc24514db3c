/*
 * Presenter contract for a ListingView, with no members of its own.
 */
package com.zenletor.core.ui.billing;

import com.zenletor.core.ui.ActivityPresenter;

public interface ListingPresenter extends ActivityPresenter<ListingView> {}
