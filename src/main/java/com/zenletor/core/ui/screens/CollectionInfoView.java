/*
 * View contract for a collection's detail screen: it shows CollectionData whose cards report
 * part-id changes, saves and restores its state through Bundles, selects a tab by index, and
 * switches between the empty and loading states.
 */
package com.zenletor.core.ui.screens;

import android.os.Bundle;

import com.zenletor.core.model.CollectionData;
import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnPartIdChangedListener;

public interface CollectionInfoView extends BaseView {
  void showCollectionData(CollectionData data, CardHandlerProvider<OnPartIdChangedListener> fac);
  void restoreInfoState(Bundle savedInstanceState);
  void saveInfoState(Bundle outState);
  void setSelectedTab(int tabIndex);
  void showInfoEmpty();
  void setInfoLoading(boolean loading);
}
