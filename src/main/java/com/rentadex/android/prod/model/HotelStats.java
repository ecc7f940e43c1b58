/*
 * Parcelable holder of per-hotel statistics: an id plus one ScreenInformation each for the list
 * screen and the details screen. hotelListStat and toString read only the display text of those
 * two entries and use an empty string when an entry or its text is missing. writeToParcel and
 * createFromParcel must handle the fields in the same order, and ScreenInformation keeps the same
 * rule for its five strings.
 */
package com.rentadex.android.prod.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class HotelStats implements Parcelable
{
    public String hotel_id;

    public ScreenInformation hotel_list;

    public ScreenInformation hotel_details;

    public HotelStats()
    {

    }

    /**
     * Returns hotel_list.display, or an empty string when hotel_list or its display is null, so it
     * never returns null.
     */
    public final String hotelListStat()
    {
        String str = "";
        if ( hotel_list != null && hotel_list.display != null )
        {
            str = hotel_list.display;
        }
        return str;
    }

    /**
     * Builds the form { list, details } from the two display texts; with only the list text
     * Popular set, it gives "{ Popular,  }".
     */
    @Override
    public final String toString()
    {
        String str = "";
        if ( hotel_details != null && hotel_details.display != null )
        {
            str = hotel_details.display;
        }
        return "{ " + hotelListStat() + ", " + str + " }";
    }

    /**
     * ****************************************************
     * PARCELABLE METHODS
     * *****************************************************
     */
    public static final Creator<HotelStats> CREATOR = new Creator<HotelStats>()
    {
        public HotelStats createFromParcel( Parcel in )
        {
            HotelStats photos = new HotelStats();
            photos.hotel_id = in.readString();
            // Reads with ScreenInformation's class loader; an entry written as null comes back as
            // null.
            photos.hotel_list = in.readParcelable( ScreenInformation.class.getClassLoader() );
            photos.hotel_details = in.readParcelable( ScreenInformation.class.getClassLoader() );
            return photos;
        }

        public HotelStats[] newArray( int size )
        {
            return new HotelStats[size];
        }
    };

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel( Parcel dest, int flags )
    {
        // The order must match createFromParcel exactly, so a new field must be added at the same
        // position in both methods.
        dest.writeString( hotel_id );
        dest.writeParcelable( hotel_list, flags );
        dest.writeParcelable( hotel_details, flags );
    }

    /**
     * Display text and descriptive strings for one screen; every field is public and may be null.
     */
    public static final class ScreenInformation implements Parcelable
    {
        public String display;

        public String stat_type;

        public String stat_value;

        public String tactic;

        public String reason;

        public ScreenInformation()
        {

        }

        public static final Creator<ScreenInformation> CREATOR = new Creator<ScreenInformation>()
        {
            public ScreenInformation createFromParcel( Parcel in )
            {
                ScreenInformation photos = new ScreenInformation();
                photos.display = in.readString();
                photos.stat_type = in.readString();
                photos.stat_value = in.readString();
                photos.tactic = in.readString();
                photos.reason = in.readString();
                return photos;
            }

            public ScreenInformation[] newArray( int size )
            {
                return new ScreenInformation[size];
            }
        };

        public final int describeContents()
        {
            return 0;
        }

        /**
         * Writes the five strings in the order createFromParcel reads them: display, stat_type,
         * stat_value, tactic, reason.
         */
        public final void writeToParcel( Parcel dest, int flags )
        {
            dest.writeString( display );
            dest.writeString( stat_type );
            dest.writeString( stat_value );
            dest.writeString( tactic );
            dest.writeString( reason );
        }
    }
}
