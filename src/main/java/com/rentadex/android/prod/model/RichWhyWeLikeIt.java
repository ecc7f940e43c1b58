package com.rentadex.android.prod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled by Gson from "line_items" and "title", and Parcelable so it can travel in a Bundle or
 * Intent.
 */
public class RichWhyWeLikeIt implements Parcelable {

  public static class RichWhyWeLikeItRow implements Parcelable {

    /**
     * The no-arg constructor lets Gson create rows.
     */
    public RichWhyWeLikeItRow() { }

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("photo_url")
    public String photoUrl;

    /**
     * createTypedArrayList in the outer class uses this to rebuild each row.
     */
    public static final Creator<RichWhyWeLikeItRow> CREATOR = new Creator<RichWhyWeLikeItRow>() {
      @Override
      public RichWhyWeLikeItRow createFromParcel(Parcel in) {
        return new RichWhyWeLikeItRow(in);
      }

      @Override
      public RichWhyWeLikeItRow[] newArray(int size) {
        return new RichWhyWeLikeItRow[size];
      }
    };

    /**
     * Must read in the same order writeToParcel writes: title, description, photoUrl. Changing one
     * without the other shifts values into the wrong fields.
     */
    protected RichWhyWeLikeItRow(Parcel in) {
      title = in.readString();
      description = in.readString();
      photoUrl = in.readString();
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of {@link #writeToParcel(Parcel, int)},
     * the return value of this method must include the
     * {@link #CONTENTS_FILE_DESCRIPTOR} bit.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    @Override
    public int describeContents() {
      // No file descriptors are written, so no flags are needed.
      return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(title);
      dest.writeString(description);
      dest.writeString(photoUrl);
    }
  }

  public RichWhyWeLikeIt() { }

  @SerializedName("line_items")
  public List<RichWhyWeLikeItRow> richWhyWeLikeItRowList;

  @SerializedName("title")
  public String title;

  public static final Creator<RichWhyWeLikeIt> CREATOR = new Creator<RichWhyWeLikeIt>() {
    @Override
    public RichWhyWeLikeIt createFromParcel(Parcel in) {
      return new RichWhyWeLikeIt(in);
    }

    @Override
    public RichWhyWeLikeIt[] newArray(int size) {
      return new RichWhyWeLikeIt[size];
    }
  };

  protected RichWhyWeLikeIt(Parcel in) {
    // List first, then title, matching writeToParcel. A null list is written as -1 and read back
    // as null, so null survives the round trip.
    richWhyWeLikeItRowList = in.createTypedArrayList(RichWhyWeLikeItRow.CREATOR);
    title = in.readString();
  }

  /**
   * Describe the kinds of special objects contained in this Parcelable
   * instance's marshaled representation. For example, if the object will
   * include a file descriptor in the output of {@link #writeToParcel(Parcel, int)},
   * the return value of this method must include the
   * {@link #CONTENTS_FILE_DESCRIPTOR} bit.
   *
   * @return a bitmask indicating the set of special object types marshaled
   * by this Parcelable object instance.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Flatten this object in to a Parcel.
   *
   * @param dest The Parcel in which the object should be written.
   * @param flags Additional flags about how the object should be written.
   * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    // Keep this order in step with the Parcel constructor.
    dest.writeTypedList(richWhyWeLikeItRowList);
    dest.writeString(title);
  }
}
