/*
 * View contract for a signup screen that shows typed consent rows and detail rows, each carrying a
 * date, and hides progress.
 */
package com.zenletor.core.ui.billing;

import com.zenletor.core.ui.BaseView;

import java.util.Date;

public interface SignupView extends BaseView {
  void hideProgress();
  void showConsent(int type, String title, boolean checked, boolean enabled, Date date);
  void showDetails(int type, String title, String message, Date date);
}
