/*
 * Public mutable fields for a content item's id, titles, image and detail text.
 */
package com.zenletor.core.ui.cards;

public class ContentInfo {
   public long id;
   public String title;
   public String subtitle;
   public String imageUrl;
   public String detailText;
}
