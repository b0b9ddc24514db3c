/*
 * Supplies the shared collaborators of any BaseActivity through its setters: preferences, the
 * presenter P, an AnalyticsTracker, a NetworkInfoProvider and a UserSession. Each static method
 * declares its own V and P bounds, so it accepts any BaseActivity subclass.
 */
package com.zenletor.activity;

import android.content.SharedPreferences;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.ActivityPresenter;
import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.connectivity.NetworkInfoProvider;

public final class MvpActivityInjector<V extends BaseView, P extends ActivityPresenter<V>> {
  public static <V extends BaseView, P extends ActivityPresenter<V>> void injectPreferences(
      BaseActivity<V, P> instance, SharedPreferences preferences) {
    instance.setPreferences(preferences);
  }

  /**
   * Stores the presenter of type P through setHandler.
   */
  public static <V extends BaseView, P extends ActivityPresenter<V>> void injectViewModel(
      BaseActivity<V, P> instance, P handler) {
    instance.setHandler(handler);
  }

  /**
   * The AnalyticsTracker goes in through setAnalyticsManager.
   */
  public static <V extends BaseView, P extends ActivityPresenter<V>> void injectService(
      BaseActivity<V, P> instance, AnalyticsTracker analyticsTracker) {
    instance.setAnalyticsManager(analyticsTracker);
  }

  public static <V extends BaseView, P extends ActivityPresenter<V>> void injectLogic(
      BaseActivity<V, P> instance, NetworkInfoProvider networkInfoProvider) {
    instance.setNetworkInfoProvider(networkInfoProvider);
  }

  /**
   * Stores the UserSession through setUserSession.
   */
  public static <V extends BaseView, P extends ActivityPresenter<V>> void injectPresenter(
      BaseActivity<V, P> instance, UserSession userSession) {
    instance.setUserSession(userSession);
  }
}
