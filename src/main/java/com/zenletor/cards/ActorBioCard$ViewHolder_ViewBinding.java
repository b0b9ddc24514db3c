/*
 * Binds the bio text view from an inflated card layout into its view holder and clears it again on
 * unbind; unbind may run only once per binding, since a second call finds the holder reference
 * already null and throws.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class ActorBioCard$ViewHolder_ViewBinding implements Unbinder {
  private ActorBioCard.ViewHolder holder;

  public ActorBioCard$ViewHolder_ViewBinding(ActorBioCard.ViewHolder holder, View view) {
    this.holder = holder;

    holder.bioTextView = Utils.findRequiredViewAsType(view, R.id.actor_bio_text_view, "field 'bioTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ActorBioCard.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.bioTextView = null;
  }
}
