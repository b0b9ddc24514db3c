/*
 * Wires a CountryCard.ViewHolder to its item layout. The constructor looks up five child views by
 * id and stores them in the holder's fields, and unbind later sets those same fields back to null.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class CountryCard$ViewHolder_ViewBinding implements Unbinder {
  private CountryCard.ViewHolder holder;

  public CountryCard$ViewHolder_ViewBinding(CountryCard.ViewHolder holder, View view) {
    this.holder = holder;

    // Each lookup throws IllegalStateException naming the field if the id is absent from the
    // layout. The typed lookups also fail when the view found has a different class.
    holder.countryCard = Utils.findRequiredView(view, R.id.country_card, "field 'countryCard'");
    holder.countryNameTextView = Utils.findRequiredViewAsType(view, R.id.country_name_text_view, "field 'countryNameTextView'", TextView.class);
    holder.countryNameImageView = Utils.findRequiredViewAsType(view, R.id.country_name_image_view, "field 'countryNameImageView'", ImageView.class);
    holder.countryCodeTextView = Utils.findRequiredViewAsType(view, R.id.country_code_text_view, "field 'countryCodeTextView'", TextView.class);
    holder.countryHeaderView = Utils.findRequiredViewAsType(view, R.id.country_header_view, "field 'countryHeaderView'", TextView.class);
  }

  @Override
  public void unbind() {
    CountryCard.ViewHolder holder = this.holder;
    // Clearing the stored reference before nulling the fields means a second unbind throws here
    // rather than passing silently.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.countryCard = null;
    holder.countryNameTextView = null;
    holder.countryNameImageView = null;
    holder.countryCodeTextView = null;
    holder.countryHeaderView = null;
  }
}
