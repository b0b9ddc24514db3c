/*
 * Shows a plain string as a download section title, with no click handling and no card handler.
 * The title is the card's data; bindData only sets the text and recycle does nothing, so there is
 * no state to undo when the holder is reused.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.plus.R;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadTitleCard extends BaseCard {
    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return (RecyclerView.ViewHolder) newViewHolder(view);
    }

    public DownloadTitleCard(String title) {
        super(R.layout.card_download_title, title, null);
        // The null check runs after super has already taken the title as data.
        Intrinsics.checkParameterIsNotNull(title, "title");
    }

    public DownloadTitleViewHolder newViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return new DownloadTitleViewHolder(view);
    }

    @Override
    public void bindData() {
        ((DownloadTitleViewHolder)this.viewHolder).getTitleView().setText((CharSequence)this.data);
    }

    @Override
    public CardType getType() {
        return CardType.DOWNLOAD_TITLE_CARD;
    }

    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {

    }

    public static final class DownloadTitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public DownloadTitleViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            // The id comes from the cast module's R class, while the layout comes from the plus
            // module's.
            View titleRef = view.findViewById(com.zenletor.cast.R.id.title_text_view);
            Intrinsics.checkExpressionValueIsNotNull(titleRef, "view.findViewById(R.id.title_text_view)");
            titleView = (TextView)titleRef;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }
}
