/*
 * View contract for search or browse results. It is set up from a Bundle and saves and restores
 * its state through one. It shows SearchCardData cards whose download-progress handlers come from
 * the given provider, and it can refresh or show an error.
 */
package com.zenletor.core.ui.browse;

import android.os.Bundle;

import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnDownloadProgressListener;
import com.zenletor.core.ui.cards.SearchCardData;

import java.util.List;

public interface BrowseView extends BaseView {
  void initialize(Bundle bundle);
  void restoreState(Bundle bundle);
  void saveState(Bundle bundle);
  void showCards(List<SearchCardData> cards, CardHandlerProvider<OnDownloadProgressListener> handlerProvider);
  void refresh();
  void showError(String message);
}
