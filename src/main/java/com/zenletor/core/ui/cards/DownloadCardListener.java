package com.zenletor.core.ui.cards;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Each callback receives the DownloadCardState of the card it concerns.
 */
public interface DownloadCardListener {
   void onItemDownload(DownloadCardState state);

   void onItemOpened(DownloadCardState state);

   void onItemPaused(DownloadCardState state);

   void onItemResumed(DownloadCardState state);

   void onItemCancelled(DownloadCardState state);

   void onItemRetried(DownloadCardState state);

   void onItemDeleted(DownloadCardState state);

   void onItemClicked(DownloadCardState state);

   /**
    * The callback is given an Integer and the state back, so the listener can reply
    * asynchronously.
    */
   void onItemAction(DownloadCardState state, Function2<? super Integer, ? super DownloadCardState, Unit> callback);

   void onPositionChanged(int position);

   void onItemInserted(int position, DownloadCardState state);

   void onItemRemoved(DownloadCardState state);

   void onItemUpdated(int position, DownloadCardState state);

   void onItemMoved(int position, DownloadCardState state);

   void onItemSelected(int position, DownloadCardState state);
   /**
    * What the download card (cards/DownloadInfoCard) and its menu report: the holder bound at a
    * position, a count of the series' episodes asked for, taps on the card, its buttons and menu
    * items, and the delete check box of a single card or of a series group.
    */
   void onBind(int position);
   void requestEpisodeCount(DownloadCardState state, Function2<? super Integer, ? super DownloadCardState, Unit> callback);
   void onCardClicked(int position, DownloadCardState state);
   void onLongClicked(DownloadCardState state);
   void onPlayClicked(int position, DownloadCardState state);
   void onLicenseClicked(int position, DownloadCardState state);
   void onDetailsClicked(int position, DownloadCardState state);
   void onPauseClicked(DownloadCardState state);
   void onResumeClicked(DownloadCardState state);
   void onRetryClicked(DownloadCardState state);
   void onErrorClicked(DownloadCardState state);
   void onDeleteClicked(DownloadCardState state);
   void onItemSelected(DownloadCardState state);
   void onItemDeselected(DownloadCardState state);
   void onGroupSelected(DownloadCardState state);
}
