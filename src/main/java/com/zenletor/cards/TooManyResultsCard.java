/*
 * Fixed message card with no data or handler. bindData shows the kiosk warning string, and because
 * the card extends raw BaseCard, the holder is cast back to the inner ViewHolder when binding.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenletor.IrokoApplication;
import com.zenletor.plus.R;

public class TooManyResultsCard extends BaseCard {

    public TooManyResultsCard() {
        super(R.layout.card_too_many_results, null, null);
    }

    /**
     * ViewHolder is an inner, non-static class, so each holder is created through this card
     * instance and keeps a reference to it.
     */
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    /**
     * The text comes from the application-wide instance's resources, not from the holder's
     * context.
     */
    @Override
    public void bindData() {
        ((ViewHolder) viewHolder).messageTextView.setText(IrokoApplication.getSharedInstance().getString(R.string.kiosk_warning_results));
    }

    @Override
    public CardType getType() {
        return CardType.TOO_MANY_RESULTS;
    }

    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {

    }

    protected class ViewHolder extends BaseViewHolder {

        @BindView(com.facebook.R.id.message)
        TextView messageTextView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
