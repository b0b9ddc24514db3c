/*
 * Presenter contract for the downloads fragment: it exposes its arguments, handles incoming
 * intents, loads viewing options, scrolls to a position and selects a tab. It decides whether a
 * card can play for a given viewing option, confirms the deletion of a selected set of cards, and
 * provides the card factory for filter listeners and the selection-mode flag.
 */
package com.zenletor.core.ui.screens;

import android.content.Intent;
import android.os.Bundle;

import com.zenletor.core.ui.FragmentPresenter;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.DownloadCardState;
import com.zenletor.core.ui.cards.OnDownloadFilterListener;
import com.zenletor.core.ui.cards.OnDownloadProgressListener;
import com.zenletor.core.ui.cards.SearchCardData;
import com.zenletor.entity.FreeMovieData;
import com.zenletor.entity.content.ContentDownloadViewingOption;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public interface DownloadsFragmentPresenter
    extends FragmentPresenter<DownloadsView> {
  Bundle getArgs();

  void handleIntent(Intent intent);

  void loadViewingOptions(ContentDownloadViewingOption option);

  void scrollToPosition(int id);

  void selectTab(int id);

  FreeMovieData getFreeMovie();

  boolean canPlay(DownloadCardState currentCard, ContentDownloadViewingOption currentOption);

   /**
    * The callback receives the search cards, a flag and a progress-listener card provider, and
    * returns Kotlin's Unit, so a Java lambda must return Unit.INSTANCE.
    */
   void showViewingDialog(ContentDownloadViewingOption option,
      Function3<? super List<SearchCardData>, ? super Boolean,
              ? super CardHandlerProvider<OnDownloadProgressListener>, Unit> fac);

  /**
   * onRemoveCallback is a Kotlin Function0 returning Unit, which the implementation may invoke
   * after removing the selection.
   */
  void confirmDelete(List<DownloadCardState> selection, Function0<Unit> onRemoveCallback);

  CardHandlerProvider<OnDownloadFilterListener> getCardFactory();

  boolean isSelectionMode();
}
