/*
 * Callback that receives a chosen item's id, title, subtitle and image URL.
 */
package com.zenletor.core.ui.cards;

public interface OnItemDetailsListener {
   void onItemChosen(long id, String title, String subtitle, String imageUrl);
}
