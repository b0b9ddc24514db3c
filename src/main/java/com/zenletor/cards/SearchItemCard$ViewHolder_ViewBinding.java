/*
 * Fills and clears the four view fields of a SearchItemCard.ViewHolder; the holder's
 * ButterKnife.bind call reaches this class by its name.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class SearchItemCard$ViewHolder_ViewBinding implements Unbinder {
  private SearchItemCard.ViewHolder target;

  public SearchItemCard$ViewHolder_ViewBinding(SearchItemCard.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id makes it throw with the quoted field name in the
    // message, and the typed lookups also check the view's class.
    target.searchCard = Utils.findRequiredView(source, R.id.search_item_card, "field 'searchCard'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.search_item_image_view, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.search_item_title, "field 'titleTextView'", TextView.class);
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.search_item_subtitle, "field 'subtitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchItemCard.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchCard = null;
    target.imageView = null;
    target.titleTextView = null;
    target.subtitleTextView = null;
  }
}
