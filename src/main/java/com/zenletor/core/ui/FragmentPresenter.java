/*
 * Contract for a fragment's presenter: it is given its view, arguments, saved state and fragment,
 * then follows onCreate, onStart, onResume and onStop.
 */
package com.zenletor.core.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface FragmentPresenter<T> {
  void attachView(T view, Bundle args, Bundle savedInstanceState);
  void attachFragment(Fragment f);
  void onCreate(Bundle savedInstanceState);
  void onStart();
  void onResume();
  void onStop();
}
