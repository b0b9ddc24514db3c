/*
 * Looks up the single message TextView of an EmptyViewCard.ViewHolder by id, failing with
 * IllegalStateException if it is absent or not a TextView. It nulls the field on unbind, and a
 * repeated unbind throws.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class EmptyViewCard$ViewHolder_ViewBinding implements Unbinder {
  private EmptyViewCard.ViewHolder holder;

  public EmptyViewCard$ViewHolder_ViewBinding(EmptyViewCard.ViewHolder holder, View view) {
    this.holder = holder;

    holder.emptyViewTextView = Utils.findRequiredViewAsType(view, R.id.empty_view_text_view, "field 'emptyViewTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    EmptyViewCard.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.emptyViewTextView = null;
  }
}
