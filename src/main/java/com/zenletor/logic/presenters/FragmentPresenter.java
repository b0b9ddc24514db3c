/*
 * Base for fragment-bound presenters: attachView stores the view and makes it the dialog host, and
 * onStop clears the view, fragment and host, so dialogs requested after onStop are dropped.
 */
package com.zenletor.logic.presenters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenletor.core.ui.BaseView;

public class FragmentPresenter<T extends BaseView> extends ErrorDialogPresenter implements com.zenletor.core.ui.FragmentPresenter<T> {

    public Fragment fragment;
    public T adapter;

    @Override
    public void attachFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void attachView(T fragmentAdapter, Bundle bundle, Bundle bundle1) {
        this.adapter = fragmentAdapter;
        setDialogHost(fragmentAdapter);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // Cleared in onStop rather than on destroy, so after a restart attachView must run again
        // before dialogs reach the view.
        adapter = null;
        fragment = null;
        setDialogHost(null);
    }

    @Override
    public void onCreate(Bundle outState) {
    }

    @Override
    public void onResume() {
    }

}
