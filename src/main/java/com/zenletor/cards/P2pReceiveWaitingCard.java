/*
 * Shows a fixed waiting card for incoming peer-to-peer transfers, with a tinted receive icon and a
 * subtitle that asks the handler to confirm when tapped. It carries no data: the Void type and the
 * null passed to the base class mean bindData reads only the context and the handler. Each bind
 * loads the icon again and attaches a new listener to the subtitle, and recycle leaves the holder
 * as it is.
 */
package com.zenletor.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.core.contract.transfer.ConfirmContract;
import com.zenletor.core.support.UiHelpers;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.plus.R;

public final class P2pReceiveWaitingCard extends BaseCard<Void, ConfirmContract.ConfirmView, P2pReceiveWaitingCard.P2pReceiveWaitingViewHolder> {
    @Override
    public P2pReceiveWaitingViewHolder createViewHolder(@NonNull View view) {
        return newViewHolder(view);
    }

    public P2pReceiveWaitingCard(@NonNull CardHandlerProvider<ConfirmContract.ConfirmView> provider) {
        // The card data is null here, so no code in this card may read it.
        super(R.layout.card_p2p_receive_waiting, null, provider);
    }

    @NonNull
    public P2pReceiveWaitingViewHolder newViewHolder(@NonNull View view) {
        return new P2pReceiveWaitingViewHolder(view);
    }

    @Override
    public void bindData() {
        Context context = ((P2pReceiveWaitingViewHolder)viewHolder).itemView.getContext();
        UiHelpers.Companion companion = UiHelpers.companion;
        // The tinted icon is loaded on every bind, not cached in the holder.
        Drawable drawable = companion.loadTintedDrawable(context, R.drawable.ic_p2p_receive_button, R.color.p2pReceivePrimaryColor);
        ((P2pReceiveWaitingViewHolder)viewHolder).getImageView().setImageDrawable(drawable);

        ((P2pReceiveWaitingViewHolder)viewHolder).getSubtitleView().setOnClickListener(new View.OnClickListener() {
            // Each tap calls confirm on whichever handler getCardHandler returns at that moment.
            @Override
            public final void onClick(View it) {
                (getCardHandler()).confirm();
            }
        });
    }

    /**
     * Nothing is reset, so the subtitle listener stays attached until the next bind replaces it.
     */
    @Override
    public void recycle(@NonNull RecyclerView.ViewHolder holder) {

    }

    @Override
    public CardType getType() {
        return CardType.P2P_RECEIVE_WAITING_CARD;
    }

    /**
     * Looks up the icon and both text views from the item layout; the title view is found but not
     * used by the card.
     */
    public static final class P2pReceiveWaitingViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView subtitleView;

        public P2pReceiveWaitingViewHolder (@NonNull View itemView) {
            super(itemView);
            View imageView = itemView.findViewById(R.id.image_view);
            this.imageView = (ImageView)imageView;
            View titleView = itemView.findViewById(R.id.title_text_view);
            this.titleView = (TextView)titleView;
            View subtitleView = itemView.findViewById(R.id.subtitle_text_view);
            this.subtitleView = (TextView)subtitleView;
        }

        public final ImageView getImageView() {
            return imageView;
        }

        public final TextView getSubtitleView() {
            return subtitleView;
        }
    }

}
