package com.zenletor.core.ui.cards;

/**
 * One row of the payment screens: a plan, a payment provider or a fixed option. type chooses how
 * the card draws it (17 a plan, 19 voucher, 20 kiosk, 23 bank, 33 link account, others a
 * provider's logo).
 */
public final class ItemData {
   public long id;
   public int type;
   public String title;
   public String subtitle;
   public String price;
   public int periodCount;
   public String period;
   public String imageUrl;

   public ItemData() {
   }

   public ItemData(int type) {
      this.type = type;
   }
}
