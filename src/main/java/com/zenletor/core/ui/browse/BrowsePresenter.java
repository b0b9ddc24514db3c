/*
 * Presenter contract for a BrowseView that takes query changes and reports whether another page
 * exists.
 */
package com.zenletor.core.ui.browse;

import com.zenletor.core.ui.ActivityPresenter;

public interface BrowsePresenter extends ActivityPresenter<BrowseView> {
  boolean hasNextPage();
  void onQueryChanged(String query);
}
