/*
 * View contract for a list of content items. It is set up from a Bundle and shows ContentInfo
 * cards, taking their item-details handlers from the given provider. It can also hide its progress
 * indicator.
 */
package com.zenletor.core.ui.billing;

import android.os.Bundle;

import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.ContentInfo;
import com.zenletor.core.ui.cards.OnItemDetailsListener;

import java.util.List;

public interface ListingView extends BaseView {
  void hideProgress();
  void initialize(Bundle bundle);
  void showItems(List<ContentInfo> items, CardHandlerProvider<OnItemDetailsListener> handlerProvider);
}
