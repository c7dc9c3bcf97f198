/*
 * Defines a parcelable type with no fields, so parceling writes nothing and unparceling just
 * builds a fresh empty instance.
 */
package com.mivorio.dev623844.app667774;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
  public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
    @Override
    public final AudioItem createFromParcel(Parcel source) {
      // Reads nothing from the source, matching writeToParcel, which writes nothing.
      return new AudioItem();
    }

    @Override
    public final AudioItem[] newArray(int size) {
      return new AudioItem[size];
    }
  };

  private AudioItem() {
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
  }
}
