/*
 * Pairs a playback view that can show loading and hide its controls with an activity presenter
 * that sets a muted flag.
 */
package com.zenletor.core.contract;

import com.zenletor.core.ui.ActivityPresenter;
import com.zenletor.core.ui.BaseView;

public interface PlaybackContract {
    interface PlaybackView extends BaseView {

        void showLoading();

        void hideControls();
    }

    interface PlaybackPresenter extends ActivityPresenter<PlaybackView> {

        void setMuted(boolean muted);
    }
}
