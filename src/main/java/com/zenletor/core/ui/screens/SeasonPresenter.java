/*
 * Presenter contract for the season screen, told which season name of a series id was picked.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.ActivityPresenter;

public interface SeasonPresenter extends ActivityPresenter<SeasonView> {
  void onSeasonSelected(long seriesId, String seasonName);
}
