/*
 * Shows the sender's transfer list as cards, grouped into ordered sections by transfer status, and
 * offers a disconnect button and per-transfer cancel prompts as confirmation dialogs. Card objects
 * are cached in cardsById, so each rebuild and single-item refresh works on the same instances.
 * showTransfers rebuilds the whole adapter from the per-section lists, while addTransfer only
 * redraws a card that is already placed. setLoading forwards loading state to an optional
 * SendFileListener, which must be set through setListener to receive it.
 */
package com.zenletor.fragment.p2p;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.cards.BaseCard;
import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.EmptyViewCard;
import com.zenletor.cards.MovieTransferCard;
import com.zenletor.cards.TitleCard;
import com.zenletor.core.contract.device.TransferHistoryContract;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.model.MovieTransferCardData;
import com.zenletor.di.ScreenInjector;
import com.zenletor.fragment.BaseFragment;
import com.zenletor.plus.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SendFileFragment extends BaseFragment<TransferHistoryContract.HistoryView, TransferHistoryContract.HistoryPresenter> implements TransferHistoryContract.HistoryView {

    private Button disconnectButton;
    private RecyclerView filesRecyclerView;
    private TextView connectedDeviceTextView;
    private CardAdapter cardViewAdapter;
    private SendFileListener listener;

    /**
     * Shared cache for every card type: transfer cards are keyed by content id, and title and
     * empty cards by their string resource id widened to long. A type mismatch under a key makes
     * the getters build a new card and overwrite the entry.
     */
    private final Map<Long, BaseCard<?, ?, ?>> cardsById = new LinkedHashMap<>();
    /**
     * Section lists keyed by TransferSection ordinal; insertion order does not matter because
     * showTransfers reads them by index. Lists are cleared between rebuilds but never removed.
     */
    private final Map<Integer, List<BaseCard<?, ?, ?>>> cardsBySection = new LinkedHashMap<>();


    @Override
    protected void injectComponent(final @NonNull ScreenInjector injector) {
        injector.inject(this);
    }

    @Override
    protected void initView(View view) {
        disconnectButton = view.findViewById(R.id.disconnect_button);
        filesRecyclerView = view.findViewById(R.id.files_recycler_view);
        connectedDeviceTextView = view.findViewById(R.id.connected_device_text_view);

        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The positive button reuses the disconnect title text as its label, and its
                // callback only calls setRefreshing(false) on the handler.
                DialogData data = DialogData.Companion.createAlertDialogInstance(R.string.p2p_disconnect_message);
                data.setTitleResId(R.string.p2p_disconnect_title);
                data.setPositiveButtonResId(R.string.p2p_disconnect_title);
                data.setPositiveCallback(new Runnable() {
                    @Override
                    public void run() {
                        requireHandler().setRefreshing(false);
                    }
                });
                data.setNegativeButtonResId(R.string.p2p_cancel_title);
                // The dialog is shown only while the fragment is visible; otherwise the click
                // builds the dialog data and drops it.
                if (SendFileFragment.this.isVisible()) {
                    dismissLoading();
                    showDialog(data);
                }
            }
        });
        cardViewAdapter = new CardAdapter(getContext());
        filesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        filesRecyclerView.setAdapter(cardViewAdapter);
        RecyclerView.ItemAnimator itemAnimator = filesRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // A zero change duration makes notifyItemChanged redraw a card at once instead of
            // cross-fading old and new views.
            itemAnimator.setChangeDuration(0L);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_p2p_send_file;
    }

    public void setListener(SendFileListener listener) {
        this.listener = listener;
    }

    public interface SendFileListener {
        void onStatusChanged(boolean status);
    }

    @Override
    public void showError(@NotNull String peerDisplayName) {
        // Puts the peer name into the sending-to string and shows it in the connected-device
        // label.
        connectedDeviceTextView.setText(getString(R.string.p2p_sending_to, peerDisplayName));
    }

    @Override
    public void showTransfers(final @NotNull List<MovieTransferCardData> list) {
        // Clears the adapter and every section list so each call rebuilds from scratch; clearing
        // the lists also makes addToSection insert the section title again.
        cardViewAdapter.clear();
        for (List<BaseCard<?, ?, ?>> cardList : cardsBySection.values()) {
            cardList.clear();
        }
        if (list.isEmpty()) {
            cardViewAdapter.add(getEmptyCard());
        } else {
            for (final MovieTransferCardData movieTransferCardData : list) {
                final MovieTransferCard movieTransferCard = getTransferCard(movieTransferCardData);
                TransferSection transferSection;
                final MovieTransferCardData.Status status = movieTransferCardData.getStatus();
                // Statuses map to sections; any status not matched here falls into INVALID and its
                // card is left out of the list.
                if (status == MovieTransferCardData.Status.PREPARING || status == MovieTransferCardData.Status.TRANSFERRING) {
                    transferSection = TransferSection.TRANSFERRING;
                } else if (status == MovieTransferCardData.Status.QUEUED) {
                    transferSection = TransferSection.QUEUED;
                } else if (status == MovieTransferCardData.Status.CANCELLED || status == MovieTransferCardData.Status.CANCELLED_RETRY || status == MovieTransferCardData.Status.ERROR || status == MovieTransferCardData.Status.ERROR_RETRY) {
                    transferSection = TransferSection.FAILED;
                } else if (status == MovieTransferCardData.Status.IDLE) {
                    transferSection = TransferSection.DOWNLOADS;
                } else if (status == MovieTransferCardData.Status.COMPLETE) {
                    transferSection = TransferSection.COMPLETED;
                } else {
                    transferSection = TransferSection.INVALID;
                }
                if (transferSection != TransferSection.INVALID) {
                    addToSection(transferSection, movieTransferCard);
                }
            }
            // Reads sections by ordinal 0 to 5, so the on-screen order follows the enum order. For
            // example, cards that are QUEUED, COMPLETE and TRANSFERRING appear as Transferring
            // title and card, then Queued title and card, then Completed title and card. INVALID
            // (5) is never filled, and empty sections add nothing, not even a title.
            for (int i = 0; i <= 5; i++) {
                final List<BaseCard<?, ?, ?>> cards = cardsBySection.get(i);
                if (cards != null && !cards.isEmpty()) {
                    cardViewAdapter.addAll(cards);
                }
            }
        }
    }

    @Override
    public void addTransfer(final @NotNull MovieTransferCardData movieTransferCardData) {
        // Looks up the cached card, or builds and caches a new one, but never inserts it into the
        // adapter; a card is only redrawn when it reports a position above -1.
        final MovieTransferCard movieTransferCard = getTransferCard(movieTransferCardData);
        final int currentPosition = movieTransferCard.getCurrentPosition();
        if (currentPosition > -1) {
            cardViewAdapter.notifyItemChanged(currentPosition);
        }
    }

    /**
     * Returns the cached card for the content id, or creates one bound to the handler's transfer
     * adapter and caches it. A later call with new data for the same id returns the old card
     * without passing the new data to it.
     */
    private MovieTransferCard getTransferCard(final @NotNull MovieTransferCardData movieTransferCardData) {
        final long contentId = movieTransferCardData.getContentId();
        final Object cached = cardsById.get(contentId);
        MovieTransferCard movieTransferCard = cached instanceof MovieTransferCard ? (MovieTransferCard) cached : null;
        if (movieTransferCard == null) {
            movieTransferCard = new MovieTransferCard(movieTransferCardData, requireHandler().getTransferAdapter(), getActivityComponent());
            cardsById.put(contentId, movieTransferCard);
        }
        return movieTransferCard;
    }

    /**
     * The string resource id doubles as the cache key, so each section title is built once and
     * then reused.
     */
    private TitleCard getTitleCard(final int stringRes) {
        final long key = stringRes;
        final Object cached = cardsById.get(key);
        TitleCard titleCard = cached instanceof TitleCard ? (TitleCard) cached : null;
        if (titleCard == null) {
            titleCard = new TitleCard(R.layout.card_p2p_transfer_title, getString(stringRes));
            cardsById.put(key, titleCard);
        }
        return titleCard;
    }

    private EmptyViewCard getEmptyCard() {
        // The empty card is cached under the no-downloads string id, so repeated empty lists reuse
        // the same card.
        final long key = R.string.p2p_no_downloads;
        final Object cached = cardsById.get(key);
        EmptyViewCard emptyViewCard = cached instanceof EmptyViewCard ? (EmptyViewCard) cached : null;
        if (emptyViewCard == null) {
            emptyViewCard = new EmptyViewCard(R.layout.card_p2p_no_downloads, getString(R.string.p2p_no_downloads), null);
            cardsById.put(key, emptyViewCard);
        }
        return emptyViewCard;
    }

    private void addToSection(final TransferSection transferSection, final @NotNull BaseCard<?, ?, ?> cardData) {
        if (transferSection != TransferSection.INVALID) {
            List<BaseCard<?, ?, ?>> cardsList = cardsBySection.get(transferSection.ordinal());
            if (cardsList == null) {
                cardsList = new ArrayList<>();
                cardsBySection.put(transferSection.ordinal(), cardsList);
            }
            switch (transferSection) {
                case TRANSFERRING:
                    // A title card goes first only when the section list is empty, so each section
                    // gets exactly one header above its cards.
                    if (cardsList.isEmpty()) {
                        cardsList.add(getTitleCard(R.string.p2p_transferring_title));
                    }
                    break;
                case QUEUED:
                    if (cardsList.isEmpty()) {
                        cardsList.add(getTitleCard(R.string.p2p_queued_title));
                    }
                    break;
                case FAILED:
                    if (cardsList.isEmpty()) {
                        cardsList.add(getTitleCard(R.string.p2p_failed_title));
                    }
                    break;
                case DOWNLOADS:
                    if (cardsList.isEmpty()) {
                        cardsList.add(getTitleCard(R.string.p2p_your_downloads_title));
                    }
                    break;
                case COMPLETED:
                    if (cardsList.isEmpty()) {
                        cardsList.add(getTitleCard(R.string.p2p_transfer_completed_title));
                    }
                    break;
            }
            // The card is appended after any title, so cards keep the order in which they arrive
            // in the list.
            cardsList.add(cardData);
        }
    }

    @Override
    public void updateTransfer(final @NotNull MovieTransferCardData movieTransferCardData) {
        DialogData data = DialogData.Companion.createAlertDialogInstance(R.string.p2p_cancel_transfer_message);
        data.setTitleResId(R.string.p2p_cancel_transfer_title);
        data.setPositiveButtonResId(R.string.p2p_yes_title);
        data.setPositiveCallback(new Runnable() {
            @Override
            public void run() {
                // Confirming asks the handler to remove this transfer; choosing no just closes the
                // dialog.
                requireHandler().removeTransfer(movieTransferCardData);
            }
        });
        data.setNegativeButtonResId(R.string.p2p_no_title);
        if (this.isVisible()) {
            dismissLoading();
            showDialog(data);
        }
    }

    @Override
    public void showEmpty() {
        // Receiver device storage full while transferring
        DialogData dialogData = new DialogData(DialogData.Type.ALERT);
        dialogData.setTitleResId(R.string.p2p_transfer_failed_title);
        dialogData.setMessageResId(R.string.p2p_transfer_failed_receiver_storage_error);
        dialogData.setPositiveButtonResId(R.string.p2p_ok_title);
        // Not dismissible, so the user has to press OK to close it.
        dialogData.setDismissible(false);

        if (isVisible()) {
            dismissLoading();
            showDialog(dialogData);
        }
    }

    @Override
    public void setLoading(final boolean show) {
        // Loading changes are dropped when no listener has been set.
        if (listener != null) {
            listener.onStatusChanged(show);
        }
    }

    /**
     * Declaration order is significant: the ordinals are the cardsBySection keys and the order of
     * sections on screen.
     */
    enum TransferSection {
        TRANSFERRING,
        QUEUED,
        FAILED,
        DOWNLOADS,
        COMPLETED,
        INVALID
    }
}
