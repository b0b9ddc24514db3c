/*
 * Shows one collection as a grid cell with a poster, a title and a count line, and reports the
 * collection's content-list id to the card handler on a tap. Picasso is not a constructor
 * argument: it comes through the CardInjector call in the constructor or through setPicasso, and
 * bindData throws an uninitialized-property exception if it is still null. bindData first undoes
 * the previous bind on the reused holder (pending load, listener, drawable), then fills the text,
 * starts a fit-and-center-crop load and attaches this card as the click listener last. recycle
 * undoes the same steps and drops the holder reference.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.core.model.CollectionItem;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnContentIdChangedListener;
import com.zenletor.di.CardInjector;
import com.zenletor.plus.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionCardItem extends BaseCard implements View.OnClickListener {
    /**
     * Null until injected or set through setPicasso; protected so the static helper in this
     * package can reach it.
     */
    protected Picasso picasso;
    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return (RecyclerView.ViewHolder) newViewHolder(view);
    }

    public CollectionCardItem(final CollectionItem collectionItem, final CardHandlerProvider<OnContentIdChangedListener> cardHandlerProvider, final CardInjector injector) {
        super(R.layout.card_collections_grid, collectionItem, cardHandlerProvider);
        Intrinsics.checkParameterIsNotNull(collectionItem, "collectionItem");
        Intrinsics.checkParameterIsNotNull(cardHandlerProvider, "cardHandlerProvider");
        Intrinsics.checkParameterIsNotNull(injector, "injector");
        // The constructor depends on this call to supply picasso; if it does not, the first
        // bindData throws.
        injector.injectCollectionCardItem(this);
    }

    /**
     * Rejects null, so once set the field stays non-null.
     */
    protected final void setPicasso(Picasso paramPicasso) {
        Intrinsics.checkParameterIsNotNull(paramPicasso, "<set-?>");
        picasso = paramPicasso;
    }

    public CollectionsGridViewHolder newViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return new CollectionsGridViewHolder(view);
    }

    @Override
    public void bindData() {
        Picasso picasso = this.picasso;

        // Fails with a named exception rather than a plain NullPointerException when no Picasso
        // was supplied.
        if (picasso == null) {
            Intrinsics.throwUninitializedPropertyAccessException("picasso");
        }
        // Cancelling first stops a late result from an earlier bind of this reused image view from
        // landing on top of the new poster.
        picasso.cancelRequest(((CollectionsGridViewHolder)viewHolder).getImageView());
        ((CollectionsGridViewHolder)viewHolder).getCardView().setOnClickListener((View.OnClickListener)null);
        ((CollectionsGridViewHolder)viewHolder).getImageView().setImageDrawable(null);
        ((CollectionsGridViewHolder)viewHolder).getTitleText().setText((CharSequence)((CollectionItem)data).getTitle());

        // Only a list type exactly equal to "film" picks the movies label; any other value, null
        // included, picks the series label. For example, 12 active items and type "film" give "12
        // " plus the text of R.string.movies, formatted with Locale.ENGLISH so the digits stay
        // ASCII.
        final int typeStringRes = Intrinsics.areEqual(((CollectionItem)this.getData()).getListType(), "film") ? R.string.movies : R.string.collection_series;
        ((CollectionsGridViewHolder)viewHolder).getMoviesText().setText((CharSequence)String.format(Locale.ENGLISH, "%d %s", new Object[] { ((CollectionItem)this.getData()).getActiveMoviesCount(), ((CollectionsGridViewHolder)viewHolder).getResources().getText(typeStringRes) }));

        // Reads the field again and repeats the same uninitialized check before the image load.
        picasso = this.picasso;
        if (picasso == null) {
            Intrinsics.throwUninitializedPropertyAccessException("picasso");
        }

        // When the callback's onError() runs, the image view gets the average_color background; onSuccess() does
        // nothing.
        picasso.load(((CollectionItem)data).getPosterImageUrl()).fit().centerCrop().into(((CollectionsGridViewHolder)viewHolder).getImageView(), new Callback() {
            // The loaded bitmap is already in the view, so success needs no extra step.
            @Override
            public void onSuccess() {
            }

            // Reads the card's viewHolder field when the error arrives, not a holder captured at
            // bind time. The average_color background it sets is never reset by bindData or
            // recycle, so a reused cell keeps it.
            @Override
            public void onError() {
                ((CollectionsGridViewHolder)viewHolder).getImageView().setBackgroundResource(R.color.average_color);
            }
        });
        ((CollectionsGridViewHolder)viewHolder).getCardView().setOnClickListener((View.OnClickListener)((View.OnClickListener)this));
    }

    /**
     * The view cleanup runs only for a CollectionsGridViewHolder; for any other holder the method
     * only drops the reference.
     */
    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof CollectionsGridViewHolder) {
            ((CollectionsGridViewHolder)viewHolder).getImageView().setImageDrawable(null);
            picasso.cancelRequest(((CollectionsGridViewHolder)viewHolder).getImageView());
            ((CollectionsGridViewHolder)viewHolder).getCardView().setOnClickListener((View.OnClickListener)null);
        }

        // Drops the card's link to a holder the RecyclerView may now reuse for a different card.
        this.viewHolder = (RecyclerView.ViewHolder)((RecyclerView.ViewHolder)null);
    }

    @Override
    public CardType getType() {
        return CardType.COLLECTIONS;
    }

    /**
     * Only the card view gets this listener, so the id reported is always the bound collection's
     * content-list id.
     */
    @Override
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        ((OnContentIdChangedListener)this.getCardHandler()).onContentIdChanged(((CollectionItem)this.getData()).getContentListId());
    }

    /**
     * Looks up its four views once; a missing id makes the not-null check throw
     * IllegalStateException at construction.
     */
    public static final class CollectionsGridViewHolder extends BaseViewHolder {
        private final View collectionCard;
        private final ImageView imageView;
        private final TextView titleText;
        private final TextView moviesText;

        public CollectionsGridViewHolder(final View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View foundView = itemView.findViewById(R.id.collection_card);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "itemView.findViewById(R.id.collection_card)");
            this.collectionCard = foundView;
            foundView = itemView.findViewById(R.id.collection_image_view);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "itemView.findViewById(R.id.collection_image_view)");
            this.imageView = (ImageView)foundView;
            foundView = itemView.findViewById(R.id.collection_title_text);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "itemView.findViewById(R.id.collection_title_text)");
            this.titleText = (TextView)foundView;
            foundView = itemView.findViewById(R.id.collection_movies_text);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "itemView.findViewById(R.id.collection_movies_text)");
            this.moviesText = (TextView)foundView;
        }

        /**
         * Returns the view that bindData and recycle use as the click target.
         */
        public final View getCardView() {
            return this.collectionCard;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getTitleText() {
            return this.titleText;
        }

        public final TextView getMoviesText() {
            return this.moviesText;
        }
    }
}
