/*
 * Pairs an empty scan view with an activity presenter whose one method starts a scan.
 */
package com.zenletor.core.contract.device;

import com.zenletor.core.ui.ActivityPresenter;
import com.zenletor.core.ui.BaseView;

public interface ScanContract {
    interface ScanView extends BaseView {

    }

    interface ScanPresenter extends ActivityPresenter<ScanView> {

        void startScan();
    }
}
