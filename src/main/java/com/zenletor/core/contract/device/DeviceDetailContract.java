/*
 * Pairs a device detail view, which shows a name or an empty state, clears devices and closes
 * itself, with a fragment presenter that loads one PeerDeviceCardData.
 */
package com.zenletor.core.contract.device;

import com.zenletor.core.model.PeerDeviceCardData;
import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.FragmentPresenter;

public interface DeviceDetailContract {

    interface DeviceDetailView extends BaseView {

        void showDeviceName(String name);

        void showEmptyState();

        void clearDevices();

        void closeScreen();
    }

    interface DeviceDetailPresenter extends FragmentPresenter<DeviceDetailView> {

        void loadDevice(PeerDeviceCardData device);
    }
}
