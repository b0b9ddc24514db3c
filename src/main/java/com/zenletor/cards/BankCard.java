/*
 * Shows one bank account entry from a ContentInfo: a title, two labelled account lines, a logo
 * picked by the bank's name, and a tap target that passes the entry back through the item-details
 * handler. The constructor passes the card to the card injector once the base card has its layout,
 * data and handler provider. bindData fills the text, then the logo, then attaches the click
 * listener on each bind.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.ContentInfo;
import com.zenletor.core.ui.cards.OnItemDetailsListener;
import com.zenletor.di.CardInjector;
import com.zenletor.plus.R;

public class BankCard extends BaseCard<ContentInfo, OnItemDetailsListener, BankCard.ViewHolder> {
    public BankCard(ContentInfo data, CardHandlerProvider<OnItemDetailsListener> cardHandlerProvider, CardInjector cardInjector) {
        super(R.layout.card_bank, data, cardHandlerProvider);
        cardInjector.injectBankCard(this);
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindData() {
        ((ViewHolder) getViewHolder()).bankItemTitle.setText(getData().title);
        ((ViewHolder) getViewHolder()).bankItemAccountName.setText("Acc Name: " + getData().imageUrl);
        ((ViewHolder) getViewHolder()).bankItemAccountNumber.setText("Acc Number: " + getData().subtitle);
        bindBankImage();

        ((ViewHolder) getViewHolder()).bankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnItemDetailsListener) getCardHandler()).onItemChosen(getData().id, getData().imageUrl, getData().subtitle, getData().title);
            }
        });
    }

    private void bindBankImage() {
        final String bankName = getData().title;
        // Stays 0 when the title matches none of the six bank names below; matching ignores case,
        // so "gtb" and "GTB" both pick the same drawable.
        int imageResource = 0;

        if (bankName.equalsIgnoreCase("Zenith")) {
            imageResource = R.drawable.payment_bank_zenith;
        } else if (bankName.equalsIgnoreCase("GTB")) {
            imageResource = R.drawable.payment_bank_gtbank;
        } else if (bankName.equalsIgnoreCase("UBA")) {
            imageResource = R.drawable.payment_bank_uba;
        } else if (bankName.equalsIgnoreCase("First Bank")) {
            imageResource = R.drawable.payment_bank_firstbank;
        } else if (bankName.equalsIgnoreCase("Fidelity Bank")) {
            imageResource = R.drawable.payment_bank_fildelity;
        } else if (bankName.equalsIgnoreCase("FCMB")) {
            imageResource = R.drawable.payment_bank_fcmb;
        }

        ((ViewHolder) getViewHolder()).bankItemImageView.setImageResource(imageResource);
    }

    protected static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.bank_item_card)
        View bankCard;
        @BindView(R.id.bank_image_view)
        ImageView bankItemImageView;
        @BindView(R.id.bank_title_text_view)
        TextView bankItemTitle;
        @BindView(R.id.account_name_text_view)
        TextView bankItemAccountName;
        @BindView(R.id.account_number_text_view)
        TextView bankItemAccountNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public CardType getType() {
        return CardType.BANK;
    }

    @Override
    public void recycle(RecyclerView.ViewHolder holder) {

    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }
}
