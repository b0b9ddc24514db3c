package com.zenletor.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One paragraph of an FAQ answer.
 */
public class TextItem implements Parcelable {

  public String text;

  public static final Creator<TextItem> CREATOR = new Creator<TextItem>() {
    @Override
    public TextItem createFromParcel(Parcel in) {
      return new TextItem(in);
    }

    @Override
    public TextItem[] newArray(int size) {
      return new TextItem[size];
    }
  };

  protected TextItem(Parcel in) {
    text = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(text);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
