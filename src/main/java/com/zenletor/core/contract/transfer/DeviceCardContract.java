package com.zenletor.core.contract.transfer;

import com.zenletor.core.model.PeerDeviceCardData;

public interface DeviceCardContract {
    /** Callback of one peer-device card. */
    interface DeviceCardView {

        /**
         * Binds one card to the device it shows.
         */
        void bindDevice(PeerDeviceCardData device);
    }
}
