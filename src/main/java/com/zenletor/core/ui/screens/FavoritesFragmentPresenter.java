package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.FragmentPresenter;

/**
 * Fragment presenter for the favorites view.
 */
public interface FavoritesFragmentPresenter extends FragmentPresenter<FavoritesView> {
}
