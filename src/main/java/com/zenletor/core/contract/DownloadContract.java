/*
 * Pairs a download screen's view with an activity presenter. The presenter starts downloads,
 * cancels, renames, pauses or resumes one by its id, and pauses or resumes all of them. The view
 * saves and restores its state in a Bundle, reports messages, warnings and progress, and opens the
 * player and other screens with Bundle arguments.
 */
package com.zenletor.core.contract;

import android.os.Bundle;

import com.zenletor.core.ui.ActivityPresenter;
import com.zenletor.core.ui.BaseView;

public interface DownloadContract {
    interface DownloadView extends BaseView {

        void restoreState3(Bundle args);

        void saveState(Bundle args);

        void showMessage(String text);

        void showWarning(String message);

        void showProgress(int percentage);

        void openPlayer(Bundle args);

        void openSeason(Bundle args);

        void openEpisode(Bundle args);

        void openTrailer(Bundle args);

        void openDetails(Bundle args);
    }

    interface DownloadPresenter extends ActivityPresenter<DownloadView> {

        void startDownload();

        void cancelDownload(String downloadId);

        void renameDownload(String downloadId, String name);

        void pauseDownload(String downloadId);

        void resumeDownload(String downloadId);

        void pauseAll();

        void resumeAll();
    }
}
