/*
 * Binds the heading TextView of a ListHeadingCard.ViewHolder by id, throwing IllegalStateException
 * if it is absent or not a TextView. The field is nulled on unbind, and a repeated unbind throws.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class ListHeadingCard$ViewHolder_ViewBinding implements Unbinder {
  private ListHeadingCard.ViewHolder holder;

  public ListHeadingCard$ViewHolder_ViewBinding(ListHeadingCard.ViewHolder holder, View view) {
    this.holder = holder;

    holder.headingTextView = Utils.findRequiredViewAsType(view, R.id.heading_text_view, "field 'headingTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ListHeadingCard.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.headingTextView = null;
  }
}
