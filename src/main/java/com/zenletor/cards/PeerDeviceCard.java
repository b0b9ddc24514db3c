/*
 * Card that shows one peer device's display name. When the name is tapped, it passes the card's
 * PeerDeviceCardData to the DeviceCardView handler's bindDevice. The holder finds the name view
 * once; bindData sets the text and the click listener, and recycle removes the listener again.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.core.contract.transfer.DeviceCardContract;
import com.zenletor.core.model.PeerDeviceCardData;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.plus.R;

public final class PeerDeviceCard extends BaseCard<PeerDeviceCardData, DeviceCardContract.DeviceCardView, PeerDeviceCard.PeerDeviceViewHolder> {

    public static final class PeerDeviceViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTextView;

        public PeerDeviceViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding a recycled holder reuses this same view.
            View findViewById = itemView.findViewById(R.id.device_name_text_view);
            nameTextView = (TextView) findViewById;
        }

        public final TextView getNameTextView() {
            return nameTextView;
        }
    }

    public PeerDeviceCard(PeerDeviceCardData peerDeviceCardData, CardHandlerProvider<DeviceCardContract.DeviceCardView> cardHandlerProvider) {
        super(R.layout.card_peer_device, peerDeviceCardData, cardHandlerProvider);
    }

    public PeerDeviceViewHolder newViewHolder(View view) {
        return new PeerDeviceViewHolder(view);
    }

    @Override
    public PeerDeviceViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    @Override
    public void bindData() {
        viewHolder.getNameTextView().setText(((PeerDeviceCardData) this.data).getDisplayName());
        viewHolder.getNameTextView().setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View it) {
                // The handler and data are read when the tap happens, not when the card is bound,
                // so they reflect the card's state at click time.
                DeviceCardContract.DeviceCardView cardHandler = (DeviceCardContract.DeviceCardView) PeerDeviceCard.this.getCardHandler();
                PeerDeviceCardData cardData = (PeerDeviceCardData) PeerDeviceCard.this.getData();
                cardHandler.bindDevice(cardData);
            }
        });
    }

    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {
        // Other holder types are ignored. Only a PeerDeviceViewHolder has its listener cleared, so
        // a reused view stops calling back into this card.
        if (!(viewHolder instanceof PeerDeviceViewHolder)) {
            viewHolder = null;
        }
        PeerDeviceViewHolder peerDeviceViewHolder = (PeerDeviceViewHolder) viewHolder;
        if (peerDeviceViewHolder != null) {
            peerDeviceViewHolder.getNameTextView().setOnClickListener(null);
        }
    }

    @Override
    public CardType getType() {
        return CardType.PEER_DEVICE;
    }
}
