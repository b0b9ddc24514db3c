/*
 * Presenter contract for a ProviderView that refreshes, selects a country and reports whether a
 * code is supported.
 */
package com.zenletor.core.ui.billing;

import com.zenletor.core.ui.ActivityPresenter;
import com.zenletor.entity.Country;

public interface ProviderPresenter extends ActivityPresenter<ProviderView> {
  void onRefresh();
  void selectCountry(Country country);
  boolean isSupported(String code);
}
