/*
 * Holds one FAQ entry, a title plus a list of TextItem paragraphs, and lets it pass between
 * Android components inside a Parcel.
 */
package com.zenletor.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FaqItem implements Parcelable {

  public String title;
  public List<TextItem> description;

  public static final Creator<FaqItem> CREATOR = new Creator<FaqItem>() {
    @Override
    public FaqItem createFromParcel(Parcel in) {
      return new FaqItem(in);
    }

    @Override
    public FaqItem[] newArray(int size) {
      return new FaqItem[size];
    }
  };

  /**
   * Reads the fields in the same order writeToParcel writes them, title first and then the typed
   * list; if either side changes order alone, the fields are read back wrong.
   */
  protected FaqItem(Parcel in) {
    title = in.readString();
    description = in.createTypedArrayList(TextItem.CREATOR);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeTypedList(description);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
