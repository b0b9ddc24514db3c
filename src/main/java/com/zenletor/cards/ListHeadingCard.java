/*
 * Shows a plain text heading in a list. The heading String is the card's data, and no handler is
 * given, so the row has no click behaviour.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenletor.plus.R;

public class ListHeadingCard extends BaseCard {

    public ListHeadingCard(String heading) {
        // No handler is passed, and nothing in this card reads getCardHandler.
        super(R.layout.card_list_header, heading, null);
    }

    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {

    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    /**
     * The cast to CharSequence holds because the data is the String passed to the constructor.
     */
    @Override
    public void bindData() {
        ((ViewHolder) getViewHolder()).headingTextView.setText((CharSequence) getData());
    }

    @Override
    public CardType getType() {
        return CardType.LIST_HEADING;
    }

    protected static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.heading_text_view)
        TextView headingTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
