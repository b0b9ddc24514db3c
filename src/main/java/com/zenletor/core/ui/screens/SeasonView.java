/*
 * View contract for the season screen: it shows a season by id or hides the season list.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.BaseView;

public interface SeasonView extends BaseView {
  void showSeason(long seasonId);

  void hideSeasons();
}
