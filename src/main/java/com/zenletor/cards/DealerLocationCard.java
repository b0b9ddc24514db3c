/*
 * Shows one dealer as a row with a circular photo loaded from a per-dealer URL, the dealer's name
 * and phone number, and two tap targets. A tap on the phone icon asks the location listener for
 * directions, and a tap on the row itself reports the dealer as selected; both pass the card's
 * DealerLocationData. Picasso is a final constructor argument here, not injected afterwards. The
 * photo URL is built from a string resource with the dealer id, using the context of the bound
 * item view. recycle cancels the photo load and drops the holder reference, while the click
 * listeners stay until the next bind replaces them.
 */
package com.zenletor.cards;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.core.model.DealerLocationData;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnLocationSelectedListener;
import com.zenletor.plus.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.jvm.internal.Intrinsics;

public final class DealerLocationCard extends BaseCard {
    /**
     * Given at construction and never null after the constructor's check.
     */
    private final Picasso picasso;

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return (RecyclerView.ViewHolder) newViewHolder(view);
    }

    public DealerLocationCard(DealerLocationData dealerLocationData, CardHandlerProvider<OnLocationSelectedListener> cardHandlerProvider, Picasso picasso) {
        super(R.layout.card_dealer_location, dealerLocationData, cardHandlerProvider);
        Intrinsics.checkParameterIsNotNull(dealerLocationData, "data");
        Intrinsics.checkParameterIsNotNull(cardHandlerProvider, "cardHandlerProvider");
        // Checked after super has already stored the data and provider.
        Intrinsics.checkParameterIsNotNull(picasso, "picasso");
        this.picasso = picasso;
    }

    public DealerLocationViewHolder newViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return new DealerLocationViewHolder(view);
    }

    @Override
    public void bindData() {
        // The context comes from the bound item view, so bindData needs a bound holder before it
        // can build the URL.
        View itemView = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "viewHolder.itemView");
        Context context = itemView.getContext();

        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // The URL depends only on the dealer id, so dealers with the same id share one photo URL.
        String dealerImageUrl = getDealerImageUrl(context, ((DealerLocationData)getData()).getId());

        // Placeholder and error use the same drawable, so the row shows the generic person icon
        // both while loading and after a failed load.
        picasso.load(dealerImageUrl)
                .placeholder(R.drawable.ic_dealer_person_circle)
                .error(R.drawable.ic_dealer_person_circle)
                .into(((DealerLocationViewHolder)viewHolder).getDealerImage());

        ((DealerLocationViewHolder)viewHolder).getNameText().setText((CharSequence)((DealerLocationData)getData()).getName());
        ((DealerLocationViewHolder)viewHolder).getPhoneText().setText((CharSequence)(((DealerLocationData)getData()).getPhoneNumber()));
        ((DealerLocationViewHolder)viewHolder).getPhoneImage().setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The handler and data are fetched when the tap happens, not at bind time.
                OnLocationSelectedListener locationListener = (OnLocationSelectedListener)DealerLocationCard.this.getCardHandler();
                DealerLocationData cardData = (DealerLocationData)DealerLocationCard.this.getData();
                Intrinsics.checkExpressionValueIsNotNull(cardData, "cardData");
                locationListener.onDealerDirections(cardData);
            }
        }));
        // Set on the whole item view; the phone icon has its own listener for directions.
        viewHolder.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OnLocationSelectedListener locationListener = (OnLocationSelectedListener)DealerLocationCard.this.getCardHandler();
                DealerLocationData cardData = (DealerLocationData)DealerLocationCard.this.getData();
                Intrinsics.checkExpressionValueIsNotNull(cardData, "cardData");
                locationListener.onDealerSelected(cardData);
            }
        }));
    }

    /**
     * Casts the holder without a type check, so any holder other than a DealerLocationViewHolder
     * throws ClassCastException here.
     */
    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        // Stops a slow load from landing in an image view that has been reused for another dealer.
        picasso.cancelRequest(((DealerLocationViewHolder)viewHolder).getDealerImage());
        this.viewHolder = (RecyclerView.ViewHolder)((RecyclerView.ViewHolder)null);
    }

    @Override
    public CardType getType() {
        return CardType.DEALER_LOCATION;
    }

    /**
     * The dealer id is the only format argument, boxed from long to Long, and the not-null check
     * guards the result for callers.
     */
    private final String getDealerImageUrl(Context context, long dealerId) {
         String str = context.getString(R.string.dealer_image_dynamic_url, new Object[] { dealerId });
        Intrinsics.checkExpressionValueIsNotNull(str, "context.getString(R.stri\u2026ge_dynamic_url, dealerId)");
        return str;
    }

    /**
     * The dealer image must be a CircleImageView in the layout, or the cast in the constructor
     * fails.
     */
    public static final class DealerLocationViewHolder extends BaseViewHolder {
        private final CircleImageView dealerImage;
        private final TextView nameText;
        private final TextView phoneText;
        private final ImageView phoneImage;

        public DealerLocationViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            View foundView = view.findViewById(R.id.dealer_image_view);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.dealer_image_view)");
            this.dealerImage = (CircleImageView)foundView;
            foundView = view.findViewById(R.id.dealer_name_text_view);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.dealer_name_text_view)");
            this.nameText = (TextView)foundView;
            foundView = view.findViewById(R.id.dealer_phone_text_view);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.dealer_phone_text_view)");
            this.phoneText = (TextView)foundView;
            foundView = view.findViewById(R.id.dealer_phone_image_view);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.dealer_phone_image_view)");
            this.phoneImage = (ImageView)foundView;
        }

        public final CircleImageView getDealerImage() {
            return this.dealerImage;
        }

        public final TextView getNameText() {
            return this.nameText;
        }

        public final TextView getPhoneText() {
            return this.phoneText;
        }

        public final ImageView getPhoneImage() {
            return this.phoneImage;
        }
    }
}
