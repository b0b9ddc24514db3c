/*
 * Pairs an error view that shows an offline state with an activity presenter that adds no methods.
 */
package com.zenletor.core.contract.dialog;

import com.zenletor.core.ui.ActivityPresenter;
import com.zenletor.core.ui.BaseView;

public interface ErrorContract {
    interface ErrorView extends BaseView {

        void showOfflineView();
    }

    interface ErrorPresenter extends ActivityPresenter<ErrorView> { }
}
