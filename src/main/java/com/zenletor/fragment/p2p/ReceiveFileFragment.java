/*
 * Shows the files being received from one connected peer as cards grouped into transferring,
 * failed and completed sections, with a waiting card when there are none. Cards are cached by id
 * in cardsById, so each showTransfers call rebuilds the adapter from the same card objects, and
 * addTransfer can refresh a single row through the position its cached card reports. Disconnect,
 * cancel-transfer and low-storage events show dialogs whose positive buttons call back into the
 * handler. Help menu open and close requests are relayed between the HelpView and an optional
 * MenuToggleListener, and refresh state goes to an optional ToggleListener.
 */
package com.zenletor.fragment.p2p;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.cards.BaseCard;
import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.MovieTransferCard;
import com.zenletor.cards.P2pReceiveWaitingCard;
import com.zenletor.cards.TitleCard;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.model.MovieTransferCardData;
import com.zenletor.core.model.PeerDeviceCardData;
import com.zenletor.core.contract.device.TransferListContract;
import com.zenletor.di.ScreenInjector;
import com.zenletor.fragment.BaseFragment;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;
import com.zenletor.widget.HelpView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReceiveFileFragment extends BaseFragment<TransferListContract.TransferView, TransferListContract.TransferListPresenter>
        implements TransferListContract.TransferView {
    /**
     * Assigned from outside through ReceiveFragmentHelper.setHelpCallUtils; injectComponent gives
     * it the activity and passes it to the help view.
     */
    public HelpCallUtils helpCallUtils;

    private Button disconnectButton;
    private RecyclerView recyclerView;
    private TextView connectedDeviceTextView;
    private CardAdapter cardViewAdapter;
    private ToggleListener toggleListener;
    /**
     * Stays INVALID unless the fragment was built through Factory.newInstance, whose arguments
     * keep it across recreation; initView reads its display name for the header.
     */
    private PeerDeviceCardData peerDeviceCardData = PeerDeviceCardData.Companion.getINVALID();
    private MenuToggleListener menuListener;

    // Cards cached by content id, or by string resource id for title and waiting cards.
    private final Map<Long, BaseCard<?, ?, ?>> cardsById = new LinkedHashMap<>();
    // Cards grouped by TransferSection ordinal, each group headed by its title card.
    private final Map<Integer, List<BaseCard<?, ?, ?>>> cardsBySection = new LinkedHashMap<>();

    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public void setMenuListener(MenuToggleListener menuListener) {
        this.menuListener = menuListener;
    }

    public MenuToggleListener getMenuListener() {
        return menuListener;
    }

    @Override protected void initView(View view) {
        disconnectButton = view.findViewById(R.id.disconnect_button);
        recyclerView = view.findViewById(R.id.files_recycler_view);
        connectedDeviceTextView = view.findViewById(R.id.connected_device_text_view);
        // The key must match the one Factory.newInstance writes; without arguments the INVALID
        // placeholder's display name is shown.
        if (getArguments() != null) {
            peerDeviceCardData = getArguments().getParcelable("peerDeviceCardData");
        }
        connectedDeviceTextView.setText(getString(R.string.p2p_receiving_from, peerDeviceCardData.getDisplayName()));

        disconnectButton.setOnClickListener(view1 -> {
            // Confirmation before disconnecting: only the positive button acts, asking the handler
            // to refresh. The dialog is skipped entirely when the fragment is not visible, and any
            // loading indicator is dismissed first so the two do not overlap.
            DialogData dialogData = DialogData.Companion.createAlertDialogInstance(R.string.p2p_disconnect_message);
            dialogData.setTitleResId(R.string.p2p_disconnect_title);
            dialogData.setNegativeButtonResId(R.string.p2p_cancel_title);
            dialogData.setPositiveButtonResId(R.string.p2p_disconnect_title);
            dialogData.setPositiveCallback(() -> requireHandler().refresh());
            if (isVisible()) {
                dismissLoading();
                showDialog(dialogData);
            }
        });

        cardViewAdapter = new CardAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(cardViewAdapter);

        // With a zero change duration, the notifyItemChanged rebinds from addTransfer replace a
        // row at once instead of cross-fading on each update.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
        }
    }

    @Override protected void injectComponent(ScreenInjector injector) {
        injector.injectReceiveFileFragment(this);

        HelpView helpView = getHelpView();
        if (helpView != null) {
            helpView.hideHelpButton();
            helpView.setToggleListener(onMenuToggled -> {
                MenuToggleListener menuToggleListener = getMenuListener();
                if (menuToggleListener != null) {
                    menuToggleListener.onMenuToggle(onMenuToggled);
                }
            });
        }

        if (helpCallUtils != null) {
            helpCallUtils.setActivity(getActivity());
        }

        if (helpView != null) {
            helpView.setHelpCallUtils(helpCallUtils);
        }

        // Uses cardViewAdapter, so initView must already have run; the waiting card is the first
        // content until showTransfers replaces it.
        cardViewAdapter.add(getWaitingCard());
    }

    @Override public void showTransfers(List<MovieTransferCardData> transferCards) {
        // Section lists are emptied rather than removed, so addCard finds each one empty and heads
        // it with its title card again.
        cardViewAdapter.clear();
        for (List<BaseCard<?, ?, ?>> cardsList : cardsBySection.values()) {
            cardsList.clear();
        }
        if (transferCards.isEmpty()) {
            cardViewAdapter.add(getWaitingCard());
        } else {
            for (MovieTransferCardData cardData : transferCards) {
                MovieTransferCard card = getOrCreateTransferCard(cardData);

                // Status to section: TRANSFERRING, PREPARING and SAVING are in progress; both
                // cancelled and both error statuses are failed; only COMPLETE is completed; any
                // other status yields INVALID and the card is left out of the list, though it
                // stays cached.
                TransferSection section;
                if (cardData.getStatus() == MovieTransferCardData.Status.TRANSFERRING || cardData.getStatus() == MovieTransferCardData.Status.PREPARING ||
                        cardData.getStatus() == MovieTransferCardData.Status.SAVING) {
                    section = TransferSection.TRANSFERRING;
                } else if (cardData.getStatus() == MovieTransferCardData.Status.CANCELLED || cardData.getStatus() == MovieTransferCardData.Status.CANCELLED_RETRY ||
                        cardData.getStatus() == MovieTransferCardData.Status.ERROR || cardData.getStatus() == MovieTransferCardData.Status.ERROR_RETRY) {
                    section = TransferSection.FAILED;
                } else if (cardData.getStatus() == MovieTransferCardData.Status.COMPLETE) {
                    section = TransferSection.COMPLETED;
                } else {
                    section = TransferSection.INVALID;
                }

                if (section != TransferSection.INVALID) {
                    addCard(section, card);
                }
            }

            // Sections are appended in ordinal order 0 to 2, and INVALID (3) never gets a list.
            // Example: data [COMPLETE id 7, ERROR id 9, SAVING id 4] produces Transferring title,
            // card 4, Failed title, card 9, Completed title, card 7.
            for (int i = 0; i <= 3; i++) {
                List<BaseCard<?, ?, ?>> cards = cardsBySection.get(i);
                if (cards != null && !cards.isEmpty()) {
                    cardViewAdapter.addAll(cards);
                }
            }
        }
    }

    /**
     * The passed data is used only when no card is cached for its content id. A card created here
     * is cached but not put in the adapter, so it appears only after the next showTransfers; a
     * card already shown is just rebound at its position.
     */
    @Override public void addTransfer(MovieTransferCardData movieTransferCardData) {
        MovieTransferCard card = getOrCreateTransferCard(movieTransferCardData);
        int currentPosition = card.getCurrentPosition();
        if (currentPosition > -1) {
            cardViewAdapter.notifyItemChanged(currentPosition);
        }
    }

    private P2pReceiveWaitingCard getWaitingCard() {
        // The string resource id doubles as the cache key, so every empty list reuses one waiting
        // card.
        long waitingId = R.string.p2p_receive_waiting_transfer;
        Object cachedCard = cardsById.get(waitingId);
        P2pReceiveWaitingCard card = cachedCard instanceof P2pReceiveWaitingCard ? (P2pReceiveWaitingCard) cachedCard : null;
        if (card == null) {
            card = new P2pReceiveWaitingCard(requireHandler().getConfirmAdapter());
            cardsById.put(waitingId, card);
        }
        return card;
    }

    private MovieTransferCard getOrCreateTransferCard(MovieTransferCardData movieTransferCardData) {
        long id = movieTransferCardData.getContentId();
        Object cachedCard = cardsById.get(id);
        MovieTransferCard card = cachedCard instanceof MovieTransferCard ? (MovieTransferCard) cachedCard : null;
        if (card == null) {
            card = new MovieTransferCard(movieTransferCardData, requireHandler().getTransferAdapter(), getActivityComponent());
            cardsById.put(id, card);
        }
        return card;
    }

    /**
     * Cached by string resource id, so each section title card is built once per fragment.
     */
    private TitleCard getTitleCard(int stringRes) {
        long waitingId = stringRes;
        Object cachedCard = cardsById.get(waitingId);
        TitleCard card = cachedCard instanceof TitleCard ? (TitleCard) cachedCard : null;
        if (card == null) {
            card = new TitleCard(R.layout.card_p2p_transfer_title, getString(stringRes));
            cardsById.put(waitingId, card);
        }
        return card;
    }

    /**
     * Lazily creates the section's list and, when that list is empty, adds the section's title
     * first, so a title appears only above a section that has at least one card.
     */
    private void addCard(TransferSection section, BaseCard<?, ?, ?> card) {
        if (section != TransferSection.INVALID) {
            List<BaseCard<?, ?, ?>> cardsList = cardsBySection.get(section.ordinal());
            if (cardsList == null) {
                cardsList = new ArrayList<>();
                cardsBySection.put(section.ordinal(), cardsList);
            }

            switch (section) {
                case TRANSFERRING:
                    if (cardsList.isEmpty()) {
                        cardsList.add(getTitleCard(R.string.p2p_transferring_title));
                    }
                    break;
                case FAILED:
                    if (cardsList.isEmpty()) {
                        cardsList.add(getTitleCard(R.string.p2p_failed_title));
                    }
                    break;
                case COMPLETED:
                    if (cardsList.isEmpty()) {
                        cardsList.add(getTitleCard(R.string.p2p_transfer_completed_title));
                    }
                    break;
            }
            cardsList.add(card);
        }
    }

    /**
     * Asks the user to confirm cancelling the given transfer; only the yes button acts, having the
     * handler remove it. Nothing is shown when the fragment is not visible.
     */
    @Override public void updateTransfer(MovieTransferCardData movieTransferCardData) {
        DialogData dialogData = DialogData.Companion.createAlertDialogInstance(R.string.p2p_cancel_transfer_message);
        dialogData.setTitleResId(R.string.p2p_cancel_transfer_title);
        dialogData.setNegativeButtonResId(R.string.p2p_no_title);
        dialogData.setPositiveButtonResId(R.string.p2p_yes_title);
        dialogData.setPositiveCallback(() -> requireHandler().removeTransfer(movieTransferCardData));
        if (isVisible()) {
            dismissLoading();
            showDialog(dialogData);
        }
    }

    @Override public void setRefreshing(boolean refreshing) {
        ToggleListener toggleListener = this.toggleListener;
        if (toggleListener != null) {
            toggleListener.onToggle(refreshing);
        }
    }

    /**
     * Shows a low-storage notice marked not dismissible, with OK as its only button.
     */
    @Override public void showEmptyState() {
        DialogData dialogData = DialogData.Companion.createAlertDialogInstance(R.string.p2p_low_storage_message);
        dialogData.setTitleResId(R.string.p2p_low_storage_title);
        dialogData.setPositiveButtonResId(R.string.p2p_ok_title);
        dialogData.setDismissible(false);
        if (isVisible()) {
            dismissLoading();
            showDialog(dialogData);
        }
    }

    /**
     * Closes the help menu with its animation and reports the menu as closed to the
     * MenuToggleListener.
     */
    private final CloseHelpListener closeHelpListener = new CloseHelpListener() {
        @Override public void onCloseHelp() {
            HelpView helpView = ReceiveFileFragment.this.getHelpView();
            if (helpView != null) {
                helpView.startHelpMenuCloseAnimation();
            }

            MenuToggleListener menuToggleListener = getMenuListener();
            if (menuToggleListener != null) {
                menuToggleListener.onMenuToggle(false);
            }
        }
    };

    public CloseHelpListener getCloseHelpListener() {
        return closeHelpListener;
    }

    /**
     * Opens the help menu with its animation; nothing else changes.
     */
    @Override public void hideEmptyState() {
        HelpView helpView = getHelpView();
        if (helpView != null) {
            helpView.startHelpMenuOpenAnimation();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_p2p_receive_file;
    }

    public interface ToggleListener {
        void onToggle(boolean toggle);
    }

    public interface MenuToggleListener {
        void onMenuToggle(boolean toggle);
    }

    public interface CloseHelpListener {
        void onCloseHelp();
    }

    /**
     * Ordinals are the cardsBySection keys and fix the display order, so reordering the constants
     * reorders the sections.
     */
    enum TransferSection {
        TRANSFERRING,
        FAILED,
        COMPLETED,
        INVALID
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Stores the peer under the argument key initView reads, so the header can show its name
         * after the fragment is recreated.
         */
        public ReceiveFileFragment newInstance(PeerDeviceCardData peerDeviceCardData) {
            ReceiveFileFragment fragment = new ReceiveFileFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable("peerDeviceCardData", peerDeviceCardData);
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    public static final Factory Companion = new Factory();

    private HashMap viewCache;

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
