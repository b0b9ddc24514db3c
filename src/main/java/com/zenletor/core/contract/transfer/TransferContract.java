/*
 * Declares the callbacks through which a transfer card asks to play, remove or show details for
 * its MovieTransferCardData.
 */
package com.zenletor.core.contract.transfer;

import com.zenletor.core.model.MovieTransferCardData;

public interface TransferContract {
    /** Callbacks that transfer cards report to. */
    interface TransferCardListener {

        void onCardPlay(MovieTransferCardData transfer);

        void onCardRemove(MovieTransferCardData transfer);

        void onCardDetails(MovieTransferCardData transfer);
    }
}
