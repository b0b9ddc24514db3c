/*
 * Shows a row that acts as a button: tapping it reports the value 34, which was stored as the
 * card's data. Once setCountry has stored a Country, the row also shows that country's name and
 * flag. Picasso is injected through the CardInjector in the constructor and is used only to draw
 * the flag.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.Locale;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnSegmentChangedListener;
import com.zenletor.di.CardInjector;
import com.zenletor.entity.Country;
import com.zenletor.plus.R;

public class CountryPickerCard extends BaseCard {

    @Inject
    Picasso picasso;

    private Country country;

    public CountryPickerCard(CardHandlerProvider<OnSegmentChangedListener> handler, CardInjector cardInjector) {
        // The integer 34 becomes the card's data and is the value onPickClicked later sends.
        super(R.layout.card_country_picker, 34, handler);
        cardInjector.injectCountryPickerCard(this);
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
        ((ViewHolder) getViewHolder()).countryPickerCard.setOnClickListener(this::onPickClicked);
        // Without a stored country, only the click listener is set, and the title and image stay
        // as they were.
        if (country != null) {
            bindCountry();
        }
    }

    /**
     * The second argument is always 0L here.
     */
    private void onPickClicked(View view) {
        ((OnSegmentChangedListener) getCardHandler()).onSegmentChanged((Integer) getData(), 0L);
    }

    @Override
    public CardType getType() {
        return CardType.COUNTRY_PICKER;
    }

    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {

    }

    /**
     * The new country takes effect on the next bindData; a row that is already bound is not
     * redrawn.
     */
    public void setCountry(Country country) {
        this.country = country;
    }

    private void bindCountry() {
        ((ViewHolder) getViewHolder()).countryTitle.setText(country.name);
        // Flag drawables are looked up by field name, e.g. "flag_ng"
        String flag = "flag_" + country.iso.toLowerCase(Locale.ROOT);
        // Reflection reads the static int field of R.drawable with that name. If no such field
        // exists, the exception is swallowed and the image view is left unchanged.
        try {
            Field field = R.drawable.class.getField(flag);
            @DrawableRes int resourceId = field.getInt(null);
            picasso.load(resourceId)
                    .fit()
                    .centerInside()
                    .into(((ViewHolder) getViewHolder()).countryImageView);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
    }

    protected class ViewHolder extends BaseViewHolder {
        @BindView(R.id.country_picker_card)
        View countryPickerCard;
        @BindView(R.id.country_title)
        TextView countryTitle;
        @BindView(R.id.country_image_view)
        ImageView countryImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
