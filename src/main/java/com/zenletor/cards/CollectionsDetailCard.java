/*
 * Shows one part of a collection as a detail row with a cover image, a title and detail text, and
 * reports the part's id to the card handler when the card, image, title or text is tapped. Picasso
 * comes through the CardInjector call in the constructor or through setPicasso, and bindData uses
 * it directly, so it must be set before the first bind. bindData starts with the holder's clear to
 * wipe text, image and listeners left from an earlier bind, then fills the views, starts a
 * fit-and-center-crop cover load and attaches this card as the listener of all four views. recycle
 * runs the same clear and drops the holder reference, but only for this holder type.
 */
package com.zenletor.cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.CollectionCardData;
import com.zenletor.core.ui.cards.OnPartIdChangedListener;
import com.zenletor.di.CardInjector;
import com.zenletor.plus.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionsDetailCard extends BaseCard implements View.OnClickListener {
    /**
     * Null until injected or set through setPicasso; protected so the static helper in this
     * package can set it.
     */
    protected Picasso picasso;
    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return (RecyclerView.ViewHolder) newViewHolder(view);
    }

    public CollectionsDetailCard(CollectionCardData collectionCardData, CardHandlerProvider<OnPartIdChangedListener> cardHandlerProvider, CardInjector injector) {
        super(R.layout.card_collections_detail_item, collectionCardData, cardHandlerProvider);
        Intrinsics.checkParameterIsNotNull(collectionCardData, "data");
        Intrinsics.checkParameterIsNotNull(cardHandlerProvider, "cardHandlerProvider");
        Intrinsics.checkParameterIsNotNull(injector, "injector");
        // The constructor depends on this call to supply picasso before any bind.
        injector.injectCollectionsDetailCard(this);
    }

    protected final void setPicasso(Picasso paramPicasso) {
        Intrinsics.checkParameterIsNotNull(paramPicasso, "<set-?>");
        picasso = paramPicasso;
    }

    public CollectionsDetailViewHolder newViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return new CollectionsDetailViewHolder(view);
    }

    /**
     * Clearing first means a reused row never shows the previous card's text or calls back into
     * the previous card.
     */
    @Override
    public void bindData() {
        ((CollectionsDetailViewHolder)viewHolder).clear();
        ((CollectionsDetailViewHolder)viewHolder).getTitleText().setText((CharSequence)((CollectionCardData)data).getTitle());
        ((CollectionsDetailViewHolder)viewHolder).getActorsText().setText((CharSequence)((CollectionCardData)data).getDetailText());
        // The cover comes from getCoverUrl, cropped to fill the image view.
        picasso.load(((CollectionCardData)data).getCoverUrl()).fit().centerCrop().into(((CollectionsDetailViewHolder)viewHolder).getImageView(), new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                // Reads the card's viewHolder when the error arrives and checks it for null, so an
                // error after recycle has dropped the holder is ignored.
                CollectionsDetailViewHolder holder = (CollectionsDetailViewHolder)CollectionsDetailCard.this.viewHolder;
                if (holder != null) {
                    ImageView imageView = ((CollectionsDetailViewHolder)holder).getImageView();
                    if (imageView != null) {
                        // This background is not reset by clear, so a reused row keeps it after a
                        // failed load.
                        imageView.setBackgroundResource(R.color.average_color);
                    }
                }
            }
        });
        ((CollectionsDetailViewHolder)viewHolder).getCardView().setOnClickListener((View.OnClickListener)((View.OnClickListener)this));
        ((CollectionsDetailViewHolder)viewHolder).getImageView().setOnClickListener((View.OnClickListener)((View.OnClickListener)this));
        ((CollectionsDetailViewHolder)viewHolder).getTitleText().setOnClickListener((View.OnClickListener)((View.OnClickListener)this));
        ((CollectionsDetailViewHolder)viewHolder).getActorsText().setOnClickListener((View.OnClickListener)((View.OnClickListener)this));
    }

    /**
     * The holder must be non-null. The field is set to null only when the holder is a
     * CollectionsDetailViewHolder; for any other type the reference stays.
     */
    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        if (viewHolder instanceof CollectionsDetailViewHolder) {
            ((CollectionsDetailViewHolder)viewHolder).clear();
            this.viewHolder = (RecyclerView.ViewHolder)((RecyclerView.ViewHolder)null);
        }

    }

    @Override
    public CardType getType() {
        return CardType.COLLECTIONS_DETAILS;
    }

    /**
     * The tapped view is ignored: all four views report the same part id.
     */
    @Override
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        ((OnPartIdChangedListener)this.getCardHandler()).onPartIdChanged(((CollectionCardData)this.getData()).getId());
    }


    /**
     * Looks up its four views once; the card view is cast to ViewGroup and the others to their
     * widget types, so the layout must match or construction fails.
     */
    public static final class CollectionsDetailViewHolder extends BaseViewHolder {
        private final ViewGroup detailCard;
        private final ImageView imageView;
        private final TextView titleText;
        private final TextView actorsText;

        public CollectionsDetailViewHolder(final View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View foundView = itemView.findViewById(R.id.collection_detail_card);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "itemView.findViewById(R.id.collection_detail_card)");
            this.detailCard = (ViewGroup)foundView;
            foundView = itemView.findViewById(R.id.collection_detail_image_view);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "itemView.findViewById(R.\u2026ection_detail_image_view)");
            this.imageView = (ImageView)foundView;
            foundView = itemView.findViewById(R.id.collection_detail_title_text);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "itemView.findViewById(R.\u2026ection_detail_title_text)");
            this.titleText = (TextView)foundView;
            foundView = itemView.findViewById(R.id.collection_detail_actors_text);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "itemView.findViewById(R.\u2026ction_detail_actors_text)");
            this.actorsText = (TextView)foundView;
        }

        public final ViewGroup getCardView() {
            return this.detailCard;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getTitleText() {
            return this.titleText;
        }

        public final TextView getActorsText() {
            return this.actorsText;
        }

        /**
         * Removes listeners from all four views, empties both texts and drops the image bitmap; it
         * does not cancel a pending Picasso load or reset the image background.
         */
        public final void clear() {
            this.detailCard.setOnClickListener((View.OnClickListener)null);
            this.imageView.setImageBitmap(null);
            this.imageView.setOnClickListener((View.OnClickListener)null);
            this.titleText.setText((CharSequence)"");
            this.titleText.setOnClickListener((View.OnClickListener)null);
            this.actorsText.setText((CharSequence)"");
            this.actorsText.setOnClickListener((View.OnClickListener)null);
        }
    }
}
