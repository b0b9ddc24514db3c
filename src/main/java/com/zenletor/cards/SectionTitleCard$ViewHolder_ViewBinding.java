/*
 * Sets and clears the single sectionTitle TextView of a SectionTitleCard.ViewHolder, found by id
 * through a required, type-checked lookup.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class SectionTitleCard$ViewHolder_ViewBinding implements Unbinder {
  private SectionTitleCard.ViewHolder target;

  public SectionTitleCard$ViewHolder_ViewBinding(SectionTitleCard.ViewHolder target, View source) {
    this.target = target;

    target.sectionTitle = Utils.findRequiredViewAsType(source, R.id.section_title_text_view, "field 'sectionTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SectionTitleCard.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target before clearing the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionTitle = null;
  }
}
