/*
 * Parcelable profile entry carrying a title and subtitle, both possibly null; it reports kind 0
 * through ProfileItem.getType and compares and hashes on both strings, with null treated as a
 * value of its own.
 */
package com.rentadex.android.prod.activity.profiles.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class HeroContentItem implements ProfileItem, Parcelable {
    public static final Parcelable.Creator<HeroContentItem> CREATOR = new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public HeroContentItem createFromParcel(Parcel parcel) {
            HeroContentItem heroContentItem = new HeroContentItem();
            // Field order here must match writeToParcel: title, then subtitle.
            heroContentItem.titleText = parcel.readString();
            heroContentItem.subtitleText = parcel.readString();
            return heroContentItem;
        }

        @Override // android.os.Parcelable.Creator
        public HeroContentItem[] newArray(int i) {
            return new HeroContentItem[i];
        }
    };
    public String subtitleText;
    public String titleText;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || HeroContentItem.class != obj.getClass()) {
            return false;
        }
        HeroContentItem heroContentItem = (HeroContentItem) obj;
        String ownTitle = this.titleText;
        // A null title only equals another null title; a non-null title compares by String.equals.
        if (ownTitle != null) {
            if (!ownTitle.equals(heroContentItem.titleText)) {
                return false;
            }
        } else if (heroContentItem.titleText != null) {
            return false;
        }
        String ownSubtitle = this.subtitleText;
        String otherSubtitle = heroContentItem.subtitleText;
        return ownSubtitle != null ? ownSubtitle.equals(otherSubtitle) : otherSubtitle == null;
    }

    @Override // com.rentadex.android.prod.activity.profiles.model.ProfileItem
    public int getType() {
        // Constant kind code 0 for this item under ProfileItem.
        return 0;
    }

    @Override // java.lang.Object
    public int hashCode() {
        String title = this.titleText;
        // Combines as 31 times the title hash plus the subtitle hash, nulls counting as 0; with a
        // null title and subtitle "a" the result is 0 * 31 + 97 = 97.
        int hashCode = (title != null ? title.hashCode() : 0) * 31;
        String subtitle = this.subtitleText;
        return hashCode + (subtitle != null ? subtitle.hashCode() : 0);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.titleText);
        parcel.writeString(this.subtitleText);
    }
}
