/*
 * View contract for a channel list. It is set up from a Bundle and saves its state back into one.
 * It shows a loading state, an empty state, or channel cards whose handlers come from the given
 * provider, and it can hide progress.
 */
package com.zenletor.core.ui.billing;

import android.os.Bundle;

import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.ItemData;
import com.zenletor.core.ui.cards.OnSegmentChangedListener;

import java.util.List;

public interface ChannelView extends BaseView {
  void hideProgress();
  void initialize(Bundle bundle);
  void showChannels(List<ItemData> channels, CardHandlerProvider<OnSegmentChangedListener> handlerProvider);
  void saveState(Bundle bundle);
  void showEmpty();
  void showLoading();
}
