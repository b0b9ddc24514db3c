/*
 * View contract for choosing a country and a USSD provider. It shows a country, then providers or
 * items as cards whose handlers come from the given provider, or shows loading, empty or error
 * states. Its state, selection and details are saved into and restored from Bundles. setCallback
 * supplies a handler provider on its own, without a list.
 */
package com.zenletor.core.ui.billing;

import android.os.Bundle;

import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.ItemData;
import com.zenletor.core.ui.cards.OnSegmentChangedListener;
import com.zenletor.entity.Country;
import com.zenletor.entity.subscriptions.USSDProvider;

import java.util.List;

public interface ProviderView extends BaseView {
  void hideProgress();
  void initialize(Bundle bundle);
  void saveSelection(Bundle bundle);
  void saveState(Bundle bundle);
  void setCallback(CardHandlerProvider<OnSegmentChangedListener> handlerProvider);
  void showCountry(Country country);
  void showEmpty();
  void showError();
  void showLoading();
  void showProviders(List<USSDProvider> providers, CardHandlerProvider<OnSegmentChangedListener> handlerProvider);
  void restoreDetails(Bundle bundle);
  void restoreSelection(Bundle bundle);
  void restoreState(Bundle bundle);
  void showItems(List<ItemData> items, CardHandlerProvider<OnSegmentChangedListener> handlerProvider);
}
