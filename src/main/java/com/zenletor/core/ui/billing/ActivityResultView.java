/*
 * View contract that receives an activity result as a code, a message and the returned Intent.
 */
package com.zenletor.core.ui.billing;

import android.content.Intent;

import com.zenletor.core.ui.BaseView;

public interface ActivityResultView extends BaseView {
  void onResult(int resultCode, String message, Intent data);
}
