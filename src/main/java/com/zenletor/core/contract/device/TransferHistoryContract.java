/*
 * Pairs a transfer history view with a fragment presenter. The view takes a full list of
 * MovieTransferCardData, single added or updated entries, a loading flag, an error message and an
 * empty state. The presenter supplies a card handler typed to TransferCardListener, sets the
 * refreshing state and removes a transfer.
 */
package com.zenletor.core.contract.device;

import com.zenletor.core.contract.transfer.TransferContract;
import com.zenletor.core.model.MovieTransferCardData;
import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.FragmentPresenter;
import com.zenletor.core.ui.cards.CardHandlerProvider;

import java.util.List;

public interface TransferHistoryContract {
    interface HistoryView extends BaseView {

        void showTransfers(List<MovieTransferCardData> transfers);

        void addTransfer(MovieTransferCardData movieTransferCardData);

        void updateTransfer(MovieTransferCardData movieTransfer);

        void setLoading(boolean loading);

        void showError(String error);

        void showEmpty();
    }

    interface HistoryPresenter extends FragmentPresenter<HistoryView> {

        /** Card handler for the transfer cards. */
        CardHandlerProvider<TransferContract.TransferCardListener> getTransferAdapter();

        void setRefreshing(boolean value);

        void removeTransfer(MovieTransferCardData transfer);
    }
}
