/*
 * Display model of a title and a list of rows, each row holding a title, description and icon URL,
 * filled by Gson from the JSON keys and passed between Android components as a Parcelable. The
 * outer class and each row write their fields to a Parcel in a fixed order and read them back in
 * that same order through their CREATORs.
 */
package com.rentadex.android.prod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Why we like it display object.
 */
@Deprecated
public class WhyWeLikeIt implements Parcelable {

  @SerializedName("title")
  public String title;

  @SerializedName("line_items")
  public List<WhyWeLikeItRow> whyWeLikeItRowList;

  /**
   * Why we like it row object.
   */
  public static class WhyWeLikeItRow implements Parcelable {
    @SerializedName("title")
    private String title;

    @SerializedName("description")
    public String description;

    @SerializedName("icon_url")
    private String iconUrl;

    public static final Creator<WhyWeLikeItRow> CREATOR = new Creator<WhyWeLikeItRow>() {
      @Override public WhyWeLikeItRow createFromParcel(Parcel in) { return new WhyWeLikeItRow(in); }
      @Override public WhyWeLikeItRow[] newArray(int size) { return new WhyWeLikeItRow[size]; }
    };

    public WhyWeLikeItRow() { }

    /**
     * Reads the strings in the exact order writeToParcel writes them, so changing only one of the
     * two orders would swap the field values.
     */
    protected WhyWeLikeItRow(Parcel in) {
      title = in.readString();
      description = in.readString();
      iconUrl = in.readString();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(title);
      dest.writeString(description);
      dest.writeString(iconUrl);
    }
  }

  public static final Creator<WhyWeLikeIt> CREATOR = new Creator<WhyWeLikeIt>() {
    @Override public WhyWeLikeIt createFromParcel(Parcel source) {
      return new WhyWeLikeIt(source);
    }

    @Override public WhyWeLikeIt[] newArray(int size) {
      return new WhyWeLikeIt[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    // The list goes after title, so the Parcel constructor reads title first. A null list
    // round-trips as null through createTypedArrayList.
    dest.writeTypedList(whyWeLikeItRowList);
  }

  public WhyWeLikeIt() { }

  protected WhyWeLikeIt(Parcel in) {
    title = in.readString();
    whyWeLikeItRowList = in.createTypedArrayList(WhyWeLikeItRow.CREATOR);
  }
}
