/*
 * Binds the title TextView of a FaqItemCard.ViewHolder by id, throwing IllegalStateException if
 * the layout lacks it or it is not a TextView. The field is cleared on unbind, and a repeated
 * unbind throws.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class FaqItemCard$ViewHolder_ViewBinding implements Unbinder {
  private FaqItemCard.ViewHolder holder;

  public FaqItemCard$ViewHolder_ViewBinding(FaqItemCard.ViewHolder holder, View view) {
    this.holder = holder;

    holder.titleTextView = Utils.findRequiredViewAsType(view, R.id.faq_card_title_text_view, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    FaqItemCard.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.titleTextView = null;
  }
}
