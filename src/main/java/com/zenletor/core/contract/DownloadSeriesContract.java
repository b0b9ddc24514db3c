package com.zenletor.core.contract;

import com.zenletor.core.ui.ActivityPresenter;
import com.zenletor.core.ui.BaseView;

/**
 * The downloaded series screen: its title, closing, and its cast button.
 */
public interface DownloadSeriesContract {
    interface View extends BaseView {

        void showSeriesTitle(String title);

        void setCastButtonVisible(boolean visible);

        void closeScreen();

        void setUpCastButton();
    }

    interface Presenter extends ActivityPresenter<View> {
        /**
         * Shared by all implementations through the interface constant.
         */
        static final NoOpLoginPresenterView defaultView = NoOpLoginPresenterView.INSTANCE;

        /** Companion object holder of the presenter. */
        final class NoOpLoginPresenterView {
            /**
             * Private constructor keeps INSTANCE the only object of this class.
             */
            private NoOpLoginPresenterView() {}
            static final NoOpLoginPresenterView INSTANCE = new NoOpLoginPresenterView();
        }
    }
}
