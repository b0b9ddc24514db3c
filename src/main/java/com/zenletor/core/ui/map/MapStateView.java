/*
 * Declares a view that shows a map target by key with a delay and restores Parcelable map state.
 */
package com.zenletor.core.ui.map;

import android.os.Parcelable;

import com.zenletor.core.ui.BaseView;

public interface MapStateView extends BaseView {
    void showMapTarget(String targetKey, long delay);
    void restoreMapState(Parcelable parcelable);
}
