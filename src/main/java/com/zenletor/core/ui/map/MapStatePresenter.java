/*
 * Declares a fragment presenter bound to MapStateView that supplies the card handler provider for
 * map cards, typed to OnLocationSelectedListener.
 */
package com.zenletor.core.ui.map;

import com.zenletor.core.ui.FragmentPresenter;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnLocationSelectedListener;

public interface MapStatePresenter extends FragmentPresenter<MapStateView> {
    CardHandlerProvider<OnLocationSelectedListener> loadMapCards();

}
