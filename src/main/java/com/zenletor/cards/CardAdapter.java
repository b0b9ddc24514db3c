/*
 * Feeds an ordered list of cards to a RecyclerView. The card at each position supplies its view
 * type, layout and holder, and binding and recycling are handed back to the card at that position.
 * The list-editing methods change the list first and then send the matching notify call. View
 * types are CardType ordinals, which CardType.fromViewType turns back into a constant.
 */
package com.zenletor.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Display order; adapter positions index directly into this list.
     */
    private final ArrayList<BaseCard> cards = new ArrayList<>();
    private Context context;

    public CardAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public CardAdapter(Context context, List<BaseCard> initialCards) {
        this.context = context;
        if (initialCards != null) {
            this.cards.addAll(initialCards);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // RecyclerView passes only the view type, so the holder is built by the first card in the
        // list whose class is the mapped class or a superclass of it. That card's layout is
        // inflated against the parent without attaching.
        Class cardClass = CardType.fromViewType(viewType).getCardClass();
        for (BaseCard card : cards) {
            if (card.getClass().isAssignableFrom(cardClass)) {
                View inflatedView = LayoutInflater.from(context).inflate(card.layoutResId, viewGroup, false);
                viewHolder = card.createViewHolder(inflatedView);
                return viewHolder;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseCard card = cards.get(position);
        card.bindViewHolder(viewHolder);
    }

    @Override
    public int getItemViewType(int position) {
        return getCard(position).getType().ordinal();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public void addAll(List<? extends BaseCard> items) {
        cards.addAll(items);
        notifyDataSetChanged();
    }

    public void add(BaseCard item) {
        insert(cards.size(), item);
    }

    public void insert(int position, BaseCard item) {
        // Positions past the end append instead: with three cards, insert(10, c) adds at index 3
        // and notifies index 3.
        int index = position < cards.size() ? position : cards.size();
        cards.add(index, item);
        notifyItemInserted(index);
    }

    public void removeAt(int position) {
        cards.remove(position);
        notifyItemRemoved(position);
    }

    public void removeRange(int positionStart, int itemCount) {
        if ((positionStart < 0) || (itemCount > getItemCount()))
            throw new IndexOutOfBoundsException();

        for (int i = positionStart; i < itemCount; ++i)
            removeAt(positionStart);
    }

    public void clear() {
        cards.clear();
        notifyDataSetChanged();
    }

    public BaseCard getCard(int position) {
        return cards.get(position);
    }

    /**
     * Returns the adapter's own list, and edits made through it send no notify call.
     */
    public List<BaseCard> getCards() {
        return cards;
    }

    /**
     * Matches by identity, not equals, so an equal but distinct card gives -1.
     */
    public int indexOf(BaseCard card) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i) == card)
                return i;
        }
        return -1;
    }

    public void remove(BaseCard card) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i) == card) {
                cards.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);

        // The holder may no longer map to a position (NO_POSITION is -1), or the list may have
        // shrunk, so out-of-range positions are skipped. Otherwise the card now at that position
        // releases the holder.
        final int position = viewHolder.getAdapterPosition();
        if (position <= -1 || position >= cards.size()) return;

        final BaseCard card = cards.get(position);
        card.recycle(viewHolder);
    }
}
