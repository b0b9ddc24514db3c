/*
 * Minimal view contract that the screen views extend: restore saved state, show a dialog, dismiss
 * loading.
 */
package com.zenletor.core.ui;

import android.os.Bundle;

import com.zenletor.core.model.DialogData;

public interface BaseView {
  void restoreState(Bundle savedInstanceState);
  void showDialog(DialogData data);
  void dismissLoading();
}
