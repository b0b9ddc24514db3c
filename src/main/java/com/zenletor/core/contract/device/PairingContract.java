/*
 * Pairs a pairing view, which shows a PIN or PIN entry, hides the PIN dialog, dismisses itself and
 * reports pairing errors, with a fragment presenter that says whether pairing is possible.
 */
package com.zenletor.core.contract.device;

import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.FragmentPresenter;

public interface PairingContract {
    interface PairingView extends BaseView {

        void showPin(String enteredPin);

        void showPinEntry();

        void hidePinDialog();

        void dismiss();

        void showPairingError(String connectionFailure);
    }

    interface PairingPresenter extends FragmentPresenter<PairingView> {

        boolean isPairable();
    }
}
