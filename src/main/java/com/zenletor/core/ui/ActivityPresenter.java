/*
 * Contract for an activity's presenter: it receives the Android activity lifecycle callbacks, is
 * given its view with any saved state, and is passed activity results and permission results.
 */
package com.zenletor.core.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

public interface ActivityPresenter<T extends BaseView>
    extends Application.ActivityLifecycleCallbacks {
  void attachView(T view, Bundle savedInstanceState);
  void onActivityResult(int requestCode, int resultCode, Intent data);
  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
