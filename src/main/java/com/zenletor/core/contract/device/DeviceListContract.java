/*
 * Pairs a device list view that declares nothing of its own with an activity presenter that loads
 * devices and reports whether it is scanning.
 */
package com.zenletor.core.contract.device;

import com.zenletor.core.ui.ActivityPresenter;
import com.zenletor.core.ui.BaseView;

public interface DeviceListContract {
    interface DeviceListView extends BaseView { }

    interface DeviceListPresenter extends ActivityPresenter<DeviceListView> {

        void loadDevices();

        boolean isScanning();
    }
}
