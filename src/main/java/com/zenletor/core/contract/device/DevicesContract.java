package com.zenletor.core.contract.device;

import com.zenletor.core.contract.transfer.DeviceCardContract;
import com.zenletor.core.model.PeerDeviceCardData;
import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.FragmentPresenter;
import com.zenletor.core.ui.cards.CardHandlerProvider;

import java.util.List;

public interface DevicesContract {
    /** Screen contract for peer-device lists. */
    interface DevicesView extends BaseView {

        void showLoading();

        void hideLoading();

        /**
         * Replaces the shown list, while addDevice appends one entry.
         */
        void showDevices(List<PeerDeviceCardData> devices_to_show);

        void addDevice(PeerDeviceCardData device);
    }

    interface DevicesPresenter extends FragmentPresenter<DevicesView> {

        /**
         * Called when the screen starts, as distinct from the presenter's own lifecycle hooks.
         */
        void onStart2();

        /** Card handler for the device cards. */
        CardHandlerProvider<DeviceCardContract.DeviceCardView> getDeviceAdapter();

        /**
         * Whether the location permission that a scan needs is granted.
         */
        boolean hasLocationPermission();
    }
}
