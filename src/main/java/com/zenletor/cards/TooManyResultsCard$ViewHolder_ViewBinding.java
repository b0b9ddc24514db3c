/*
 * Sets and clears the messageTextView of a TooManyResultsCard.ViewHolder. It is found through a
 * required, type-checked lookup of the message id from the imported library R class, not the app's
 * own.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class TooManyResultsCard$ViewHolder_ViewBinding implements Unbinder {
  private TooManyResultsCard.ViewHolder target;

  public TooManyResultsCard$ViewHolder_ViewBinding(TooManyResultsCard.ViewHolder target,
      View source) {
    this.target = target;

    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TooManyResultsCard.ViewHolder target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTextView = null;
  }
}
