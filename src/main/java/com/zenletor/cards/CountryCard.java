/*
 * Renders one Country as a list row showing its name, code and flag, with an optional header above
 * it chosen by the header type given at construction. bindData fills the ViewHolder views from the
 * Country data. A click on the card passes that Country to the handler as an
 * OnCountrySelectedListener. getHeaderLetter gives callers the same uppercase first letter that a
 * HEADING row shows.
 */
package com.zenletor.cards;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnCountrySelectedListener;
import com.zenletor.entity.Country;
import com.zenletor.plus.R;
import com.zenletor.util.CountryFlagResolver;

public class CountryCard extends BaseCard implements View.OnClickListener {
    private static final int HEADING = 1;
    private static final int POPULAR = 2;
    /**
     * Picks the header shown in bindData: HEADING shows the name's first letter, POPULAR shows the
     * popular string, and any other value hides the header.
     */
    private int headerType;

    public CountryCard(Country country, CardHandlerProvider<OnCountrySelectedListener> handler, int headerType) {
        super(R.layout.card_country, country, handler);
        this.headerType = headerType;
    }

    @Override
    public CardType getType() {
        return CardType.COUNTRY;
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    @Override
    public void bindData() {
        // Every branch sets the header's visibility, so a reused row does not keep a header from
        // its previous binding. For example, the name "kenya" with HEADING shows a bold "K".
        if (headerType == HEADING) {
            String letter = ((Country) getData()).name.substring(0, 1);
            ((ViewHolder) getViewHolder()).countryHeaderView.setText(letter.toUpperCase());
            ((ViewHolder) getViewHolder()).countryHeaderView.setVisibility(View.VISIBLE);
            ((ViewHolder) getViewHolder()).countryHeaderView.setTypeface(null, Typeface.BOLD);
        } else if (headerType == POPULAR) {
            ((ViewHolder) getViewHolder()).countryHeaderView.setText(((ViewHolder) getViewHolder()).countryHeaderView.getContext().getResources().getText(R.string.popular));
            ((ViewHolder) getViewHolder()).countryHeaderView.setVisibility(View.VISIBLE);
            ((ViewHolder) getViewHolder()).countryHeaderView.setTypeface(null, Typeface.BOLD);
        } else {
            ((ViewHolder) getViewHolder()).countryHeaderView.setVisibility(View.GONE);
        }
        ((ViewHolder) getViewHolder()).countryNameTextView.setText(((Country) getData()).name);
        ((ViewHolder) getViewHolder()).countryCodeTextView.setText(((Country) getData()).code);
        // The flag is looked up from the country's iso field, not from its name or code.
        int icon = CountryFlagResolver.getFlagResource(((Country) getData()).iso);
        ((ViewHolder) getViewHolder()).countryNameImageView.setImageResource(icon);
        ((ViewHolder) getViewHolder()).countryCard.setOnClickListener(this);
    }

    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onClick(View v) {
        ((OnCountrySelectedListener) getCardHandler()).onCountrySelected((Country) getData());
    }

    /**
     * The field names must match the ones assigned in CountryCard$ViewHolder_ViewBinding, which
     * ButterKnife.bind uses to fill them.
     */
    protected static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.country_card)
        View countryCard;
        @BindView(R.id.country_name_text_view)
        TextView countryNameTextView;
        @BindView(R.id.country_name_image_view)
        ImageView countryNameImageView;

        @BindView(R.id.country_code_text_view)
        TextView countryCodeTextView;

        @BindView(R.id.country_header_view)
        TextView countryHeaderView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor sets the views before any bindData call touches them.
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Returns null for a null or empty name instead of throwing. For "peru" it returns "P".
     */
    public String getHeaderLetter() {
        if (!TextUtils.isEmpty(((Country) getData()).name)) {
            return ((Country) getData()).name.substring(0,1).toUpperCase();
        }
        return null;
    }
}
