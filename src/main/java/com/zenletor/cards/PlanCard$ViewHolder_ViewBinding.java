/*
 * Connects the six views of a PlanCard.ViewHolder to the card layout by id and releases them on
 * unbind: the whole card, its image, price, duration, title and subtitle. Construction fails with
 * IllegalStateException as soon as an id is missing or a typed lookup finds another view class.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class PlanCard$ViewHolder_ViewBinding implements Unbinder {
  private PlanCard.ViewHolder holder;

  public PlanCard$ViewHolder_ViewBinding(PlanCard.ViewHolder holder, View view) {
    this.holder = holder;

    holder.planCard = Utils.findRequiredView(view, R.id.plan_item_card, "field 'planCard'");
    holder.planItemImageView = Utils.findRequiredViewAsType(view, R.id.plan_item_image_view, "field 'planItemImageView'", ImageView.class);
    holder.planItemPrice = Utils.findRequiredViewAsType(view, R.id.plan_item_price, "field 'planItemPrice'", TextView.class);
    holder.planItemDuration = Utils.findRequiredViewAsType(view, R.id.plan_item_duration, "field 'planItemDuration'", TextView.class);
    holder.planItemTitle = Utils.findRequiredViewAsType(view, R.id.plan_item_title, "field 'planItemTitle'", TextView.class);
    holder.planItemSubtitle = Utils.findRequiredViewAsType(view, R.id.plan_item_subtitle, "field 'planItemSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PlanCard.ViewHolder holder = this.holder;
    if (holder == null) {
      // Because the reference is cleared first, a second unbind throws here instead of nulling the
      // fields again.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.planCard = null;
    holder.planItemImageView = null;
    holder.planItemPrice = null;
    holder.planItemDuration = null;
    holder.planItemTitle = null;
    holder.planItemSubtitle = null;
  }
}
