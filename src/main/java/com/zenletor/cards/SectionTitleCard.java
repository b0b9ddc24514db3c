/*
 * Card that shows its String data as a section heading; it uses no handler, and bindData copies
 * the data into the bound TextView.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenletor.plus.R;

import java.io.Serializable;

public class SectionTitleCard extends BaseCard<String, Serializable, SectionTitleCard.ViewHolder> {

    @Override
    public ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindData() {
        viewHolder.sectionTitle.setText(data);
    }

    @Override
    public CardType getType() {
        return CardType.SECTION_TITLE;
    }

    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {

    }

    /**
     * The only constructor passes layout 0, null data and no provider. Whatever creates the card,
     * a subclass or same-package code, must set the public layoutResId and data fields before it
     * is shown.
     */
    protected SectionTitleCard() {
        super(0, null, null);
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.section_title_text_view)
        TextView sectionTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
