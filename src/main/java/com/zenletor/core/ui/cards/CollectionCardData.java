/*
 * Holds one collection card as six immutable fields set once by the constructor; the id, cover
 * URL, title and detail text can be read back. Equality, hashing and the text form are value-based
 * over all six fields, so contentPartId and type, which have no getters, still decide whether two
 * cards are equal. Two instances built with the same arguments are equal and hash alike. The
 * companion object carries no state or methods.
 */
package com.zenletor.core.ui.cards;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CollectionCardData {
   /**
    * Reached as a static field; the public marker constructor only delegates to the private one.
    */
   public static final CollectionCardData.Companion Companion = new CollectionCardData.Companion((DefaultConstructorMarker)null);
   private final long id;
   private final String coverUrl;
   private final long contentPartId;
   private final int type;
   private final String title;
   private final String detailText;

   public final long getId() {
      return this.id;
   }

   public final String getCoverUrl() {
      return this.coverUrl;
   }

   public final String getTitle() {
      return this.title;
   }

   public final String getDetailText() {
      return this.detailText;
   }

   public CollectionCardData(long id, String coverUrl, long contentPartId, int type, String title, String detailText) {
      this.id = id;
      this.coverUrl = coverUrl;
      this.contentPartId = contentPartId;
      this.type = type;
      this.title = title;
      this.detailText = detailText;
   }

   @Override
   public String toString() {
      return "CollectionCardData(id=" + this.id + ", coverUrl=" + this.coverUrl + ", contentPartId=" + this.contentPartId + ", type=" + this.type + ", title=" + this.title + ", detailText=" + this.detailText + ")";
   }

   @Override
   public int hashCode() {
      // Folds the fields in declaration order, multiplying by 31 between each one; a long becomes
      // an int by xoring its high and low 32 bits, and a null string adds 0. For id 1 and a null
      // coverUrl, the value after this line is (1 * 31 + 0) * 31 = 961.
      int result = ((int)(this.id ^ this.id >>> 32) * 31 + (this.coverUrl != null ? this.coverUrl.hashCode() : 0)) * 31;
      // contentPartId gets the same high/low xor fold as id, and type is added as it is.
      result = ((result + (int)(this.contentPartId >>> 32 ^ this.contentPartId)) * 31 + this.type) * 31;
      result = (result + (this.title != null ? this.title.hashCode() : 0)) * 31;
      return result + (this.detailText != null ? this.detailText.hashCode() : 0);
   }

   @Override
   public boolean equals(Object obj) {
      if(this != obj) {
         if(obj instanceof CollectionCardData) {
            CollectionCardData other = (CollectionCardData)obj;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so null
            // strings compare without throwing.
            if(this.id == other.id && Intrinsics.areEqual(this.coverUrl, other.coverUrl) && this.contentPartId == other.contentPartId && this.type == other.type && Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.detailText, other.detailText)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
