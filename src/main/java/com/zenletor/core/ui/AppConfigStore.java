/*
 * Contract for the app configuration: an RxJava stream of Config, with load, refresh, save and
 * clear calls. It also answers lookups for the version, language, allowed regions, enabled
 * features and free-movie data.
 */
package com.zenletor.core.ui;

import com.zenletor.entity.Config;
import com.zenletor.entity.FreeMovieData;

import io.reactivex.Observable;

public interface AppConfigStore {
  Observable<Config> observeConfig();
  String getAppVersion();
  String getLanguage();
  boolean isRegionAllowed(String id);

  FreeMovieData getFreeMovieData();

  void refreshConfig();

  void loadConfig();

  void setDebugMode(boolean enabled);

  void clearConfig();

  void saveConfig();

  boolean isFeatureEnabled(int id);
}
