/*
 * View contract for the downloads list: it shows movie and series results and file info, and adds,
 * inserts, groups, renames, removes and replaces download cards. It also sets the count and the
 * refreshing state, updates an item's state or extras from a Bundle, opens file details, starts
 * intents, shows item menus and shows string-resource messages.
 */
package com.zenletor.core.ui.screens;

import android.content.Intent;
import android.os.Bundle;

import com.zenletor.core.model.DownloadInfoCardDataResults;
import com.zenletor.core.model.DownloadSeriesInfoDataResults;
import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.DownloadCardListener;
import com.zenletor.core.ui.cards.DownloadCardState;
import com.zenletor.core.ui.cards.FileInfoData;
import com.zenletor.core.ui.cards.OnDownloadFilterListener;

import java.util.List;

/**
 * Because it also extends OnDownloadFilterListener, an implementation must handle the filter
 * callbacks as well as the view calls.
 */
public interface DownloadsView extends BaseView, OnDownloadFilterListener {
  void showMovieDownloads(DownloadInfoCardDataResults movie);

  void showSeriesDownloads(DownloadSeriesInfoDataResults series);

  void showFileInfo(FileInfoData fileInfo);

  void addCard(DownloadCardState cardState);

  void insertCard(DownloadCardState cardState, CardHandlerProvider<DownloadCardListener> fac);

  void showGroupedCards(DownloadCardState group, List<DownloadCardState> cards);

  void renameItem(DownloadCardState cardState, String newTitle);

  void setDownloadCount(int count);

  void setRefreshing(boolean swipeRefresh);

  /**
   * Addresses the item by group index, while updateItemExtras below addresses it by adapter
   * position, so callers pass different indices to the two methods.
   */
  void updateItemState(int groupIndex, Bundle extras);

  void updateItemExtras(int adapterPosition, Bundle extras);

  void removeCard(DownloadCardState state);

  void replaceCard(DownloadCardState state, CardHandlerProvider<DownloadCardListener> fac);

  void openFileDetail(int id, long contentFileId, Bundle args);

  void startIntent(Intent intent);

  void showItemMenu(int id, Bundle extras);

  void showMessage(int stringId, String extra);
}
