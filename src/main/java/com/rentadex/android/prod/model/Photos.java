/*
 * Resolves a hotel's image URLs, using those the server gives directly or building them from photo
 * ids. When a direct URL field is empty, the id replaces the literal {{photo_id}} in a format
 * string, which is taken from the last room response in the application's memory cache and
 * remembered in mGalleryUrlFormat. getCover without a Context uses only that remembered format,
 * which starts empty and then yields an empty string. GalleryPhoto pairs each gallery URL with
 * optional metadata, and both classes parcel their fields in a fixed order.
 */
package com.rentadex.android.prod.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class Photos implements Parcelable
{
    public String thumbnail;

    @SerializedName( "banner_id" )
    private String bannerId;

    @SerializedName( "cover_id" )
    private String coverId;

    public String cover;

    public String banner;

    /**
     * Full URLs from the server; while this list has entries, getGalleries uses it and ignores
     * galleryIds.
     */
    public List<String> gallery = Collections.emptyList();

    public String thumbnail_portrait;

    public String thumbnail_landscape;

    /**
     * Ids used to build gallery URLs when gallery is empty; the metadata for each id comes from
     * photo_metadata.
     */
    @SerializedName( "gallery_ids" )
    private List<String> galleryIds = Collections.emptyList();

    public PhotoMetaData photo_metadata;

    /**
     * Public and mutable: getGalleryUrlFormat overwrites it with a newer non-empty format from the
     * cached room response, and it is parcelled, so the remembered value survives.
     */
    public String mGalleryUrlFormat = "";

    public Photos()
    {
    }

    /**
     * Prefers the direct banner URL; a null or empty banner falls back to building one from
     * bannerId, which gives an empty string when that cannot be done.
     */
    public final String getBanner( Context context )
    {
        return TextUtils.isEmpty( banner ) ? getGalleryUrlFormat( context, bannerId ) : banner;
    }

    /**
     * Never consults the room response; for example, with the format img/{{photo_id}}.jpg and
     * coverId 42 it returns img/42.jpg, and with the initial empty format it returns an empty
     * string.
     */
    public final String getCover()
    {
        String cover = "";
        if ( !TextUtils.isEmpty( this.cover ) )
        {
            cover = this.cover;
        }
        else if ( !TextUtils.isEmpty( coverId ) )
        {
            cover = mGalleryUrlPattern.matcher( mGalleryUrlFormat ).replaceFirst( coverId );
        }
        return cover;
    }

    /**
     * Works like getBanner for the cover: the direct URL wins, and otherwise coverId is formatted
     * through the cached room response, which can also update mGalleryUrlFormat.
     */
    public final String getCover( Context context )
    {
        return TextUtils.isEmpty( cover ) ? getGalleryUrlFormat( context, coverId ) : cover;
    }

    public final ArrayList<GalleryPhoto> getGalleries( Context context )
    {
        ArrayList<GalleryPhoto> photos;
        if ( !Utilities.isEmpty( gallery ) )
        {
            photos = new ArrayList<GalleryPhoto>( gallery.size() );
            for ( String url : gallery )
            {
                photos.add( new GalleryPhoto( url, null ) );
            }
        }
        else
        {
            photos = new ArrayList<GalleryPhoto>( galleryIds.size() );
            for ( String id : galleryIds )
            {
                // Each id is formatted separately, so an id that cannot be formatted adds an entry
                // with an empty url instead of being dropped.
                photos.add( new GalleryPhoto( getGalleryUrlFormat( context, id ), photo_metadata != null ? photo_metadata.getCustomerInfo( id ) : null ) );
            }
        }
        return photos;
    }

    /**
     * Returns an empty string when id is empty or no room response is cached; otherwise it puts id
     * in place of the first {{photo_id}} in the format.
     */
    public final String getGalleryUrlFormat( Context context, String id )
    {
        String url = "";
        // Assumes the application context is a RentaDexApplication; the last cached room
        // response supplies the format.
        RoomResponse roomResponse = (( RentaDexApplication ) context.getApplicationContext()).session.memoryCache.lastRoomResponse;
        if ( !TextUtils.isEmpty( id ) && roomResponse != null )
        {
            String r = roomResponse.getGalleryUrlFormat();
            // Only a non-empty, changed format replaces the remembered one, so a response without
            // a format keeps the previous value.
            if ( !TextUtils.isEmpty( r ) && !mGalleryUrlFormat.equals( r ) )
            {
                mGalleryUrlFormat = r;
            }

            // Matcher.replaceFirst reads a dollar sign or backslash in id as special, which can
            // throw; the exception is logged and url stays empty.
            try
            {
                url = mGalleryUrlPattern.matcher( mGalleryUrlFormat ).replaceFirst( id );
            }
            catch ( Exception e )
            {
                ErrorLogger.error( e );
            }
        }
        return url;
    }


    /**
     * Matches the literal text {{photo_id}}; the braces are escaped because they are regex
     * metacharacters.
     */
    public static final Pattern mGalleryUrlPattern;

    static
    {
        mGalleryUrlPattern = Pattern.compile( "\\{\\{photo_id\\}\\}" );
    }

    /**
     * Used to create galleries with server provided URLs in addition to URLs
     * created from IDs.
     */
    public static final class GalleryPhoto implements Parcelable
    {
        public final String url;

        public final BookerPhoto metaData;

        public GalleryPhoto( final String aUrl, final BookerPhoto data )
        {
            url = aUrl;
            metaData = data;
        }

        public final boolean hasMetaData()
        {
            return metaData != null;
        }

        @Override
        public final int describeContents()
        {
            return 0;
        }

        @Override
        public final void writeToParcel( Parcel dest, int flags )
        {
            // Writes url and then metaData, the order in which the Parcel constructor reads them.
            dest.writeString( url );
            dest.writeParcelable( metaData, flags );
        }

        public GalleryPhoto( Parcel in )
        {
            url = in.readString();
            metaData = in.readParcelable( BookerPhoto.class.getClassLoader() );
        }

        public static final Parcelable.Creator<GalleryPhoto> CREATOR = new Parcelable.Creator<GalleryPhoto>()
        {
            @Override
            public GalleryPhoto createFromParcel( Parcel in )
            {
                return new GalleryPhoto( in );
            }

            @Override
            public GalleryPhoto[] newArray( int size )
            {
                return new GalleryPhoto[size];
            }
        };
    }

    /**
     * ****************************************************
     * PARCELABLE METHODS
     * *****************************************************
     */

    public static final Creator<Photos> CREATOR = new Creator<Photos>()
    {
        @Override
        public Photos createFromParcel( Parcel in )
        {
            return new Photos( in );
        }

        @Override
        public Photos[] newArray( int size )
        {
            return new Photos[size];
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
        // This order is the contract with Photos(Parcel), so any new field must be written and
        // read at the same position in both.
        dest.writeString( thumbnail );
        dest.writeString( bannerId );
        dest.writeString( coverId );
        dest.writeString( cover );
        dest.writeString( banner );
        dest.writeStringList( gallery );
        dest.writeString( thumbnail_portrait );
        dest.writeString( thumbnail_landscape );
        dest.writeStringList( galleryIds );
        dest.writeString( mGalleryUrlFormat );
        dest.writeParcelable( photo_metadata, flags );
    }

    public Photos( Parcel in )
    {
        thumbnail = in.readString();
        bannerId = in.readString();
        coverId = in.readString();
        cover = in.readString();
        banner = in.readString();
        // A list written as null comes back as null from createStringArrayList, replacing the
        // empty-list default.
        gallery = in.createStringArrayList();
        thumbnail_portrait = in.readString();
        thumbnail_landscape = in.readString();
        galleryIds = in.createStringArrayList();
        mGalleryUrlFormat = in.readString();
        photo_metadata = in.readParcelable( PhotoMetaData.class.getClassLoader() );
    }
}
