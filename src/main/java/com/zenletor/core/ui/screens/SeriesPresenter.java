/*
 * Presenter contract for the series screen, which loads a series by id.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.ActivityPresenter;

public interface SeriesPresenter extends ActivityPresenter<SeriesView> {
  void loadSeries(long seriesId);
}
