/*
 * Presenter contract for the collection fragment, typed to CollectionView, with no added methods.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.FragmentPresenter;

public interface CollectionFragmentPresenter extends FragmentPresenter<CollectionView> {
}
