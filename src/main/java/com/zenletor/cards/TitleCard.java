/*
 * Card that puts its String data into a single TextView with id text1. It uses either a given
 * layout or the platform's simple_list_item_1 with an empty title.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.plus.R;

import java.io.Serializable;

public final class TitleCard extends BaseCard<String, Serializable, TitleCard.TitleViewHolder> {

    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public final TextView getTextView() {
            return this.textView;
        }

        public TitleViewHolder(View itemView) {
            super(itemView);
            // Uses the app's R.id.text1; if the inflated layout has no such view, the field is
            // null and bindData leaves the card blank.
            this.textView = (TextView) itemView.findViewById(R.id.text1);
        }
    }

    @Override
    public TitleViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    public TitleViewHolder newViewHolder(View view) {
        return new TitleViewHolder(view);
    }

    @Override
    public void bindData() {
        TitleViewHolder titleViewHolder = (TitleViewHolder) this.viewHolder;
        // Both null checks turn binding into a no-op, rather than a failure, when the holder or
        // its text view is missing.
        TextView textView = titleViewHolder != null ? titleViewHolder.getTextView() : null;
        if (textView != null) {
            textView.setText((String) this.data);
        }
    }

    @Override
    public CardType getType() {
        return CardType.TITLE_CARD;
    }

    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {
    }

    public TitleCard(int layoutResId, String title) {
        super(layoutResId, title, null);
    }

    public TitleCard() {
        this(android.R.layout.simple_list_item_1, "");
    }
}
