/*
 * Fills the three view fields of a CountryPickerCard.ViewHolder from the card layout by id and
 * clears them again on unbind. A second unbind throws because the holder reference is already
 * gone.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class CountryPickerCard$ViewHolder_ViewBinding implements Unbinder {
  private CountryPickerCard.ViewHolder holder;

  public CountryPickerCard$ViewHolder_ViewBinding(CountryPickerCard.ViewHolder holder, View view) {
    this.holder = holder;

    // Construction fails with IllegalStateException if an id is missing or, for the typed lookups,
    // if the view found is of another class.
    holder.countryPickerCard = Utils.findRequiredView(view, R.id.country_picker_card, "field 'countryPickerCard'");
    holder.countryTitle = Utils.findRequiredViewAsType(view, R.id.country_title, "field 'countryTitle'", TextView.class);
    holder.countryImageView = Utils.findRequiredViewAsType(view, R.id.country_image_view, "field 'countryImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CountryPickerCard.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.countryPickerCard = null;
    holder.countryTitle = null;
    holder.countryImageView = null;
  }
}
