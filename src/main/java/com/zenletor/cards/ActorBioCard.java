/*
 * Shows a plain string as an actor biography card: the card is built with its layout and the text,
 * createViewHolder produces a holder whose text view ButterKnife binds, and bindData copies the
 * string into that view.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import java.io.Serializable;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenletor.plus.R;

public class ActorBioCard extends BaseCard<String, Serializable, ActorBioCard.ViewHolder> {
    public ActorBioCard(String data) {
        // No handler provider is passed, so this class never calls a card handler.
        super(R.layout.card_actor_bio, data, null);
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindData() {
        ((ViewHolder) getViewHolder()).bioTextView.setText(getData());
    }

    protected static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.actor_bio_text_view)
        TextView bioTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public CardType getType() {
        return CardType.ACTOR_BIO;
    }

    @Override
    public void recycle(RecyclerView.ViewHolder holder) {

    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }
}
