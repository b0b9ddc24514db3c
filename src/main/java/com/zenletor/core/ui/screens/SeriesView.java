/*
 * View contract for the series screen: it shows the series details with an episode id, its episode
 * cards with download controllers, and the offline view. It scrolls to and selects a season,
 * updates each episode's progress and status by id, marks episodes watched, and shows an episode's
 * download with its path.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.model.SeriesCardData;
import com.zenletor.core.model.SeriesDetailsData;
import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.DownloadController;
import com.zenletor.entity.download.ContentDownload;

import java.util.List;

public interface SeriesView extends BaseView {
  void showSeriesDetails(SeriesDetailsData detailsData, long episodeId);

  void setOfflineVisible(boolean showOfflineView);

  void showOfflineView();

  void hideOfflineView();

  void scrollToSeason(int position);

  void showEpisodeCards(List<SeriesCardData> data,
      CardHandlerProvider<DownloadController> fac);

  void updateEpisodeProgress(long id, int progress);

  /**
   * cardState is a plain int, so the implementation decides which values are valid.
   */
  void updateEpisodeStatus(long id, int cardState);

  void selectSeason(int position);

  void markEpisodeWatched(long id, int selectedSeason);

  void showEpisodeDownload(long episodeId, ContentDownload download, String path);

  void openSeries(long episodeId);
}
