/*
 * Displays one FaqItem as a row showing its title. A tap on the title text, not on the whole row,
 * passes that FaqItem to the handler as an OnFaqItemClickListener. The item is stored as the
 * card's data at construction and read back with getData on both bind and click.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenletor.core.model.FaqItem;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnFaqItemClickListener;
import com.zenletor.plus.R;

public class FaqItemCard extends BaseCard {

    public FaqItemCard(FaqItem faqItem, CardHandlerProvider<OnFaqItemClickListener> handler) {
        super(R.layout.card_faq, faqItem, handler);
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
     * A new listener is attached on every bind, replacing the one set for whatever item the reused
     * view showed before. This way a click reports the item of the card currently bound.
     */
    @Override
    public void bindData() {
        ((ViewHolder) getViewHolder()).titleTextView.setText(((FaqItem) getData()).title);
        ((ViewHolder) getViewHolder()).titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnFaqItemClickListener) getCardHandler()).onFaqClicked((FaqItem) getData());
            }
        });
    }

    @Override
    public CardType getType() {
        return CardType.FAQ_ITEM;
    }

    protected static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.faq_card_title_text_view)
        TextView titleTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
