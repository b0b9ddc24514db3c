/*
 * View contract for the shell screen: it closes the activity with an optional result code, opens
 * content by id and name, handles the offline view and activity component, and shows a retry
 * prompt. A nested helper applies the default argument of closeActivity.
 */
package com.zenletor.core.ui.screens;

import android.os.Bundle;

import com.zenletor.core.ui.BaseView;

public interface ShellView extends BaseView {

  void closeActivity(/* optional */ Integer resultCode); // = null

  void openContent(String id, String contentName, String mediaTime, boolean showOptions, Bundle b);

  void setOfflineVisible(boolean visible);

  void shouldShowOfflineView();

  void showOfflineView();

  void hideOfflineView();

  void initActivityComponent();

  // Applies the default argument (null) of closeActivity when its bit is set in the mask.
  public static final class ShellViewDefaults {
    /**
     * The view receives the call; mask says which arguments take their default, and handler must
     * be null.
     */
    public static void closeActivity(ShellView defaults, Integer resultCode, int mask,
                                     Object handler) {
      // A non-null handler throws UnsupportedOperationException before the view is ever called.
      if (handler != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: "
                + "closeActivity");
      }
      // Only bit 0 of the mask counts: mask 1 passes null, mask 0 passes resultCode through, and
      // mask 2 also passes resultCode because bit 0 is clear.
      defaults.closeActivity((mask & 1) != 0 ? (Integer) null : resultCode);
    }
  }

  void showRetry();
}
