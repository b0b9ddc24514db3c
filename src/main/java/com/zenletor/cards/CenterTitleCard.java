/*
 * Shows a plain string title in the centered-title layout and passes taps on it to a listener
 * given at construction. The title is the card's data and the base card gets no card handler, so
 * the listener is the card's only way to react to a tap. bindData reads the inherited viewHolder
 * field, which must hold a CenterTitleViewHolder by then or the cast fails. recycle does nothing,
 * so the listener stays on the text view until the next bind replaces it.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.plus.R;

import kotlin.jvm.internal.Intrinsics;

public final class CenterTitleCard extends BaseCard {
    /**
     * May be null; bindData then passes null and removes any listener left on a reused title view.
     */
    private final View.OnClickListener clickListener;
    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return (RecyclerView.ViewHolder) newViewHolder(view);
    }

    public CenterTitleCard(String title, View.OnClickListener clickListener) {
        super(R.layout.card_title_center, title, null);
        // The null check runs after super has already taken the title as data.
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.clickListener = clickListener;
    }

    public CenterTitleViewHolder newViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return new CenterTitleViewHolder(view);
    }

    @Override
    public void bindData() {
        ((CenterTitleViewHolder)viewHolder).getTitleView().setText((CharSequence)data);
        ((CenterTitleViewHolder)viewHolder).getTitleView().setOnClickListener((View.OnClickListener)clickListener);
    }

    @Override
    public CardType getType() {
        return CardType.CENTER_TITLE_CARD;
    }

    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {

    }

    public static final class CenterTitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public CenterTitleViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            // The id comes from the cast module's R class, while the layout comes from the plus
            // module's R class.
            View titleTextView = view.findViewById(com.zenletor.cast.R.id.title_text_view);
            Intrinsics.checkExpressionValueIsNotNull(titleTextView, "view.findViewById(R.id.title_text_view)");
            this.titleView = (TextView)titleTextView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }
}
