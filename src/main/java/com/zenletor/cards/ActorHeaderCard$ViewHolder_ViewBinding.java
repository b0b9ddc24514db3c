/*
 * Looks up the tab strip and the two actor text views in the header layout and assigns them to the
 * view holder, failing with the quoted field name when a view id is missing from the layout.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zenletor.plus.R;

public class ActorHeaderCard$ViewHolder_ViewBinding implements Unbinder {
  private ActorHeaderCard.ViewHolder holder;

  public ActorHeaderCard$ViewHolder_ViewBinding(ActorHeaderCard.ViewHolder holder, View view) {
    this.holder = holder;

    holder.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    holder.nameTextView = Utils.findRequiredViewAsType(view, R.id.actor_name_text_view, "field 'nameTextView'", TextView.class);
    holder.subtitleTextView = Utils.findRequiredViewAsType(view, R.id.actor_subtitle_text_view, "field 'subtitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The holder reference is dropped before the fields are nulled, so a second unbind call throws
    // instead of clearing twice.
    ActorHeaderCard.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tabLayout = null;
    holder.nameTextView = null;
    holder.subtitleTextView = null;
  }
}
