/*
 * Pairs a transfer list view with a fragment presenter. The view shows a whole list or adds and
 * updates single MovieTransferCardData entries, and toggles refreshing and an empty state. The
 * presenter supplies two card handlers, one typed to TransferCardListener and one to ConfirmView,
 * refreshes the list and removes a transfer.
 */
package com.zenletor.core.contract.device;

import com.zenletor.core.contract.transfer.ConfirmContract;
import com.zenletor.core.contract.transfer.TransferContract;
import com.zenletor.core.model.MovieTransferCardData;
import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.FragmentPresenter;
import com.zenletor.core.ui.cards.CardHandlerProvider;

import java.util.List;

public interface TransferListContract {
    interface TransferView extends BaseView {

        void showTransfers(List<MovieTransferCardData> transfers);

        void addTransfer(MovieTransferCardData newTransfer);

        void updateTransfer(MovieTransferCardData transfer);

        void setRefreshing(boolean refreshing);

        void showEmptyState();

        void hideEmptyState();
    }

    interface TransferListPresenter extends FragmentPresenter<TransferView> {

        /** Card handler for the transfer cards. */
        CardHandlerProvider<TransferContract.TransferCardListener> getTransferAdapter();

        /** Card handler for the confirm cards. */
        CardHandlerProvider<ConfirmContract.ConfirmView> getConfirmAdapter();

        void refresh();

        void removeTransfer(MovieTransferCardData transfer);
    }
}
