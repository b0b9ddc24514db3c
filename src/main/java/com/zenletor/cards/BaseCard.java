/*
 * Base type for one list item. A card holds its layout id, its data (T1) and an optional provider
 * of a handler (T2), and is later given a view holder (T3) to fill. The adapter inflates
 * layoutResId, asks the card for a holder through createViewHolder, then hands that holder to
 * bindViewHolder.
 */
package com.zenletor.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.core.ui.cards.CardHandlerProvider;

public abstract class BaseCard<T1, T2, T3 extends RecyclerView.ViewHolder> {

    public int layoutResId;
    public T1 data;
    protected T3 viewHolder;
    protected CardHandlerProvider<T2> cardHandlerProvider;

    public BaseCard(int layoutResId, T1 data, CardHandlerProvider<T2> provider) {
        this.layoutResId = layoutResId;
        this.data = data;
        this.cardHandlerProvider = provider;
    }

    /**
     * Stores the holder before calling bindData, because every subclass's bindData reads the
     * viewHolder field.
     */
    public void bindViewHolder(T3 viewHolder) {
        this.viewHolder = viewHolder;
        this.bindData();
    }

    public T1 getData() {
        return this.data;
    }

    public T2 getCardHandler() {
        // Returns null when the card was built without a provider; the handler is fetched from the
        // provider on each call, not stored.
        return this.cardHandlerProvider != null ? this.cardHandlerProvider.getCardHandler() : null;
    }

    public T3 getViewHolder() {
        return this.viewHolder;
    }

    public abstract void bindData();

    public abstract void recycle(RecyclerView.ViewHolder viewHolder);
    public abstract CardType getType();

    public abstract T3 createViewHolder(View inflatedView);
}
