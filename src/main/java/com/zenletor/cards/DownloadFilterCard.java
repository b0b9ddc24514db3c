/*
 * Shows a two-line filter row that sends the card's data to an OnDownloadFilterListener: a tap on
 * the title applies the filter and a tap on the subtitle removes it. Each line gets a click
 * listener only when its text is non-null; otherwise the listener is cleared, so a reused row
 * cannot fire a handler from an earlier bind. The holder is a plain RecyclerView.ViewHolder and
 * recycle does nothing, so bindData alone sets the state of both lines.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.core.model.DownloadFilterCardData;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnDownloadFilterListener;
import com.zenletor.plus.R;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadFilterCard extends BaseCard {
    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return (RecyclerView.ViewHolder) newViewHolder(view);
    }

    /**
     * Both checks run after super has already stored the data and the provider.
     */
    public DownloadFilterCard(DownloadFilterCardData downloadFilterCardData, CardHandlerProvider<OnDownloadFilterListener> cardHandlerProvider) {
        super(R.layout.card_download_filter, downloadFilterCardData, cardHandlerProvider);
        Intrinsics.checkParameterIsNotNull(downloadFilterCardData, "downloadFilterCardData");
        Intrinsics.checkParameterIsNotNull(cardHandlerProvider, "cardHandlerProvider");
    }

    public DownloadFilterViewHolder newViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return new DownloadFilterViewHolder(view);
    }

    @Override
    public void bindData() {
        ((DownloadFilterViewHolder)viewHolder).getTitleView().setText((CharSequence)((DownloadFilterCardData)data).getTitle());

        // Only null turns off the click; an empty title is still non-null and stays clickable.
        if (((DownloadFilterCardData)data).getTitle() != null) {
            ((DownloadFilterViewHolder)viewHolder).getTitleView().setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    OnDownloadFilterListener listener = (OnDownloadFilterListener)DownloadFilterCard.this.getCardHandler();
                    // Reads the card's data field when the tap happens and passes the whole card
                    // data, not just the title.
                    Object data = DownloadFilterCard.this.data;
                    Intrinsics.checkExpressionValueIsNotNull(data, "data");
                    listener.onFilterApplied((DownloadFilterCardData)data);
                }
            }));
        } else {
            ((DownloadFilterViewHolder)viewHolder).getTitleView().setOnClickListener(null);
        }

        ((DownloadFilterViewHolder)viewHolder).getSubtitleView().setText((CharSequence)((DownloadFilterCardData)data).getSubtitle());

        // The subtitle follows the same rule as the title: clickable only when non-null.
        if (((DownloadFilterCardData)data).getSubtitle() != null) {
            ((DownloadFilterViewHolder)viewHolder).getSubtitleView().setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    OnDownloadFilterListener listener = (OnDownloadFilterListener)DownloadFilterCard.this.getCardHandler();
                    Object data = DownloadFilterCard.this.data;
                    Intrinsics.checkExpressionValueIsNotNull(data, "data");
                    // The same data object that the title tap applies is passed here for removal.
                    listener.onFilterRemoved((DownloadFilterCardData)data);
                }
            }));
        } else {
            ((DownloadFilterViewHolder)viewHolder).getSubtitleView().setOnClickListener(null);
        }
    }

    @Override
    public CardType getType() {
        return CardType.DOWNLOAD_FILTER_CARD;
    }

    /**
     * Nothing is released here, so the click listeners keep pointing at this card until the holder
     * is bound again.
     */
    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {

    }

    /**
     * The title id comes from the cast module's R class and the subtitle id from the plus
     * module's.
     */
    public static final class DownloadFilterViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;

        public DownloadFilterViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            View titleRef = view.findViewById(com.zenletor.cast.R.id.title_text_view);
            Intrinsics.checkExpressionValueIsNotNull(titleRef, "view.findViewById(R.id.title_text_view)");
            titleView = (TextView)titleRef;

            View subtitleRef = view.findViewById(R.id.subtitle_text_view);
            Intrinsics.checkExpressionValueIsNotNull(subtitleRef, "view.findViewById(R.id.subtitle_text_view)");
            subtitleView = (TextView)subtitleRef;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getSubtitleView() {
            return subtitleView;
        }
    }
}
