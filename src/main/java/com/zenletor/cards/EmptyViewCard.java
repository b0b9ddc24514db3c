/*
 * Shows a single message row whose layout and text are both supplied by the caller. The layout
 * must contain the empty_view_text_view TextView, or view holder creation fails. The card sets no
 * click handling.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.plus.R;

public class EmptyViewCard extends BaseCard {

    public EmptyViewCard(@LayoutRes int layoutRes, String message, CardHandlerProvider<Object> nullHandler) {
        super(layoutRes, message, nullHandler);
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
     * The data is the message String from the constructor, cast to CharSequence for setText.
     */
    @Override
    public void bindData() {
        ((ViewHolder)viewHolder).emptyViewTextView.setText((CharSequence) getData());
    }

    @Override
    public CardType getType() {
        return CardType.EMPTY_VIEW;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.empty_view_text_view)
        TextView emptyViewTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
