/*
 * Pairs a login screen's view, which shows errors, a busy flag and navigates home or back, with an
 * activity presenter that adds no methods of its own.
 */
package com.zenletor.core.contract;

import com.zenletor.core.ui.ActivityPresenter;
import com.zenletor.core.ui.BaseView;

public interface LoginContract {
    interface LoginView extends BaseView {

        void showError(String error);

        void setBusy(boolean shouldShow);

        void navigateHome();

        void navigateBack();
    }

    interface LoginPresenter extends ActivityPresenter<LoginView> {
        /**
         * Interface fields are implicitly public static final, so every implementer shares this
         * one constant.
         */
        static final NoOpLoginPresenterView defaultView = NoOpLoginPresenterView.INSTANCE;

        /** Companion object holder of the presenter. */
        final class NoOpLoginPresenterView {
            /**
             * The private constructor keeps INSTANCE the only object of this class.
             */
            private NoOpLoginPresenterView() {}
            static final NoOpLoginPresenterView INSTANCE = new NoOpLoginPresenterView();
        }
    }
}
