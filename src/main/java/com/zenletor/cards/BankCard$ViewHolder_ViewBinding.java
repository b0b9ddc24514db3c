/*
 * Attaches the bank card's views to its holder: the clickable card root as a plain View and the
 * logo image plus three text views by type, each lookup failing with the quoted field name if the
 * layout lacks that id.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class BankCard$ViewHolder_ViewBinding implements Unbinder {
  private BankCard.ViewHolder holder;

  public BankCard$ViewHolder_ViewBinding(BankCard.ViewHolder holder, View view) {
    this.holder = holder;

    // The card root is only used for its click listener, so it needs no cast to a specific view
    // type.
    holder.bankCard = Utils.findRequiredView(view, R.id.bank_item_card, "field 'bankCard'");
    holder.bankItemImageView = Utils.findRequiredViewAsType(view, R.id.bank_image_view, "field 'bankItemImageView'", ImageView.class);
    holder.bankItemTitle = Utils.findRequiredViewAsType(view, R.id.bank_title_text_view, "field 'bankItemTitle'", TextView.class);
    holder.bankItemAccountName = Utils.findRequiredViewAsType(view, R.id.account_name_text_view, "field 'bankItemAccountName'", TextView.class);
    holder.bankItemAccountNumber = Utils.findRequiredViewAsType(view, R.id.account_number_text_view, "field 'bankItemAccountNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    BankCard.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the holder reference first makes any later unbind throw.
    this.holder = null;

    holder.bankCard = null;
    holder.bankItemImageView = null;
    holder.bankItemTitle = null;
    holder.bankItemAccountName = null;
    holder.bankItemAccountNumber = null;
  }
}
