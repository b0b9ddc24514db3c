/*
 * Carries the details of one downloaded file (path, version, quality, content id, title, expiry
 * state, DRM and packager text) as immutable fields that can be written to an Android Parcel and
 * rebuilt from one. writeToParcel and FileInfoDataCreator.createFromParcel must agree field by
 * field on order and type, because a Parcel stores values without names. Equality and hashing
 * cover all nine fields, so a copy rebuilt from a Parcel equals the instance that wrote it.
 */
package com.zenletor.core.ui.cards;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ParcelCreator")
public final class FileInfoData implements Parcelable {
   private final String filePath;
   private final String version;
   private final String quality;
   private final long contentId;
   private final String title;
   private final boolean expired;
   private final int expiresInDays;
   private final String drmInfo;
   private final String packagerInfo;
   /**
    * Android finds this static field by name when it rebuilds instances; because its
    * Parcelable.Creator type is raw, createFromParcel returns Object.
    */
   public static final Parcelable.Creator CREATOR = new FileInfoData.FileInfoDataCreator();

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // The write order (string, string, string, long, string, int, int, string, string) is the
      // format that createFromParcel reads back, so adding or moving a field means changing both
      // methods the same way.
      parcel.writeString(this.filePath);
      parcel.writeString(this.version);
      parcel.writeString(this.quality);
      parcel.writeLong(this.contentId);
      parcel.writeString(this.title);
      // The boolean is written as 1 or 0, and the reader treats any nonzero int as true.
      parcel.writeInt((int)(this.expired?1:0));
      parcel.writeInt(this.expiresInDays);
      parcel.writeString(this.drmInfo);
      parcel.writeString(this.packagerInfo);
   }

   @Override
   public int describeContents() {
      // 0 means the contents include no file descriptors, which fits fields that are only strings
      // and numbers.
      return 0;
   }

   public final String getVersion() {
      return this.version;
   }

   public final String getQuality() {
      return this.quality;
   }

   public final String getTitle() {
      return this.title;
   }

   public final boolean getExpired() {
      return this.expired;
   }

   public final int getExpiresInDays() {
      return this.expiresInDays;
   }

   public final String getDrmInfo() {
      return this.drmInfo;
   }

   public final String getPackagerInfo() {
      return this.packagerInfo;
   }

   public FileInfoData(String filePath, String version, String quality, long contentId, String title, boolean expired, int expiresInDays, String drmInfo, String packagerInfo) {
      this.filePath = filePath;
      this.version = version;
      this.quality = quality;
      this.contentId = contentId;
      this.title = title;
      this.expired = expired;
      this.expiresInDays = expiresInDays;
      this.drmInfo = drmInfo;
      this.packagerInfo = packagerInfo;
   }

   @Override
   public String toString() {
      return "FileInfoData(filePath=" + this.filePath + ", version=" + this.version + ", quality=" + this.quality + ", contentId=" + this.contentId + ", title=" + this.title + ", expired=" + this.expired + ", expiresInDays=" + this.expiresInDays + ", drmInfo=" + this.drmInfo + ", packagerInfo=" + this.packagerInfo + ")";
   }

   @Override
   public int hashCode() {
      // Each field is folded in order with a factor of 31 between them; null strings count as 0,
      // and contentId is reduced by xoring its two 32-bit halves.
      int result = (this.filePath != null ? this.filePath.hashCode() : 0) * 31;
      result = (result + (this.version != null ? this.version.hashCode() : 0)) * 31;
      result = (result + (this.quality != null ? this.quality.hashCode() : 0)) * 31;
      result = ((result + (int)(this.contentId ^ this.contentId >>> 32)) * 31 + (this.title != null ? this.title.hashCode() : 0)) * 31;
      // expired adds 1 or 0 and expiresInDays is added as it is; for expired true and 3 days, a
      // running value r becomes ((r + 1) * 31 + 3) * 31.
      result = ((result + (this.expired ? 1 : 0)) * 31 + this.expiresInDays) * 31;
      result = (result + (this.drmInfo != null ? this.drmInfo.hashCode() : 0)) * 31;
      return result + (this.packagerInfo != null ? this.packagerInfo.hashCode() : 0);
   }

   @Override
   public boolean equals(Object obj) {
      if(this != obj) {
         if(obj instanceof FileInfoData) {
            FileInfoData other = (FileInfoData)obj;
            // areEqual treats two nulls as equal, so fields that come back as null from a Parcel
            // still compare equal.
            if(Intrinsics.areEqual(this.filePath, other.filePath) && Intrinsics.areEqual(this.version, other.version) && Intrinsics.areEqual(this.quality, other.quality) && this.contentId == other.contentId && Intrinsics.areEqual(this.title, other.title) && this.expired == other.expired && this.expiresInDays == other.expiresInDays && Intrinsics.areEqual(this.drmInfo, other.drmInfo) && Intrinsics.areEqual(this.packagerInfo, other.packagerInfo)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public static final class FileInfoDataCreator implements Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         // Java evaluates constructor arguments from left to right, so the reads below follow the
         // write order exactly; reading filePath into a local first keeps that same order.
         String filePath = in.readString();
         return new FileInfoData(filePath, in.readString(), in.readString(), in.readLong(), in.readString(), in.readInt() != 0, in.readInt(), in.readString(), in.readString());
      }

      @Override
      public final Object[] newArray(int size) {
         // Returns an array of the requested size that holds only nulls, typed as FileInfoData[]
         // so that instances can be stored in it.
         return new FileInfoData[size];
      }
   }
}
