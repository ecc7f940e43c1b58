/*
 * Builds the custom info window the map shows for a hotel marker. Each marker is looked up in the
 * shared mMarkers map to get an Info, which holds the hotel name, badge, banner photo and a
 * formatted price taken from either a room offer or a booking. One inflated binding is reused for
 * every marker, so getInfoWindow resets the price size and availability views on each call. The
 * banner loads asynchronously: the first call starts a Picasso load into an InfoWindowTarget,
 * whose callback stores the bitmap in mBitmap and asks the marker to show its window again, and
 * that second call uses the bitmap.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.rentadex.android.databinding.MapViewInfoWindowBinding;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsMapActivity;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.util.FontManager;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.StringFormatUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A GoogleMap.InfoWindowAdapter used to render the info window on the map.
 */

public final class HotelInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Display data for one marker, built from either a room (room set, booking null) or a booking
     * (booking set, room null); getInfoWindow tells the two apart by which of these is null.
     */
    public static final class Info {
        public final String hotelName;
        public final Drawable hotelCategoryDrawable;
        public final String hotelBanner;
        public final Room room;
        public final Booking booking;
        public final String priceQualifier;
        public final String price;

        // Some currencies need slightly smaller font size for price
        // to fit reasonably on the map view.
        public final boolean shouldShrinkPriceSizes;

        /**
         * Room variant: the price is the room's per-night price, and the qualifier reads as an
         * average only when the stay has more than one night; otherwise it is empty.
         */
        public Info(Context context, int nightsCount, Room room, String currencyCode, boolean bigBadge) {
            Hotel hotel = room.getHotel();
            this.hotelName = hotel.getName();
            this.hotelCategoryDrawable = hotel.getCategoryBadgeDrawable(context, bigBadge);
            this.hotelBanner = hotel.getPhotos().getCover();
            this.room = room;
            this.booking = null;

            double pricePerNight = room.getPricePerNight();
            // True only for the MXN currency code.
            shouldShrinkPriceSizes = currencyCode.equals("MXN");
            price = StringFormatUtils.formatPrice(pricePerNight, context, currencyCode);
            priceQualifier = (nightsCount > 1) ? context.getString(R.string.hotel_list_item_average) : "";
        }

        /**
         * Booking variant: with showTotalCharged the price is the booking's total charges;
         * otherwise it is a per-night figure derived from what was paid.
         */
        public Info(Context context, Booking booking, boolean showTotalCharged, boolean bigBadge) {
            Hotel hotel = booking.getHotel();
            this.hotelName = hotel.getName();
            this.hotelCategoryDrawable = hotel.getCategoryBadgeDrawable(context, bigBadge);
            this.hotelBanner = hotel.getPhotos().getCover(context);
            this.room = null;
            this.booking = booking;

            String currencyCode = booking.getCurrency().getIsoCode();
            this.shouldShrinkPriceSizes = currencyCode.equals("MXN");

            if (showTotalCharged) {
                this.priceQualifier = context.getString(R.string.bookings_booking_receipt_total_charged);
                this.price = StringFormatUtils.formatPrice(booking.getTotalCharges(), context, currencyCode);
            } else {
                int numberOfNights = booking.getNumberOfNights();
                this.priceQualifier = (numberOfNights > 1) ? context.getString(R.string.hotel_list_item_average) : "";
                double pricePaid;
                // The tax display setting picks the source amount: the subtotal when tax is
                // displayed, the customer's net price otherwise.
                if (booking.getShouldDisplayPriceWithTax()) {
                    pricePaid = booking.getSubtotal();
                } else {
                    pricePaid = booking.getCustomerNetPricePaid();
                }
                // Divides only when there is more than one night, so 300 paid over 3 nights shows
                // 100 with the average qualifier, a one-night stay shows the full amount with no
                // qualifier, and zero nights never reaches the division.
                this.price = StringFormatUtils.formatPrice(numberOfNights > 1 ? pricePaid / numberOfNights : pricePaid,
                        context, currencyCode);
            }
        }

        @Override
        public boolean equals(Object other) {
            // Equal to another Info with the same hotel name and room, or to a Room that this
            // Info's room equals; any other object is unequal.
            if (other == null || !(other instanceof Room || other instanceof Info)) {
                return false;
            }
            if (other instanceof Info) {
                Info otherInfo = (Info) other;
                return new EqualsBuilder().append(this.hotelName, otherInfo.hotelName).append(this.room, otherInfo.room).isEquals();
            }
            return room.equals(other);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares between Info objects.
            return new HashCodeBuilder().append(hotelName).append(room).toHashCode();
        }
    }

    // A Target that's passed to Picasso that updates the image on the map once a bitmap is loaded.
    public final class InfoWindowTarget implements Target {

        /**
         * The marker whose window is reopened once the banner arrives.
         */
        public final Marker mMarker;

        public InfoWindowTarget(Marker marker) {
            mMarker = marker;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Hands the bitmap to the next getInfoWindow call through the outer mBitmap field,
            // then reopens the window; the map draws a rendered snapshot of the view, so only a
            // fresh getInfoWindow call makes the image appear.
            mBitmap = bitmap;
            mMarker.showInfoWindow();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // Do nothing. Bitmap was not loaded.
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Do nothing.
        }
    }

    public final MapViewInfoWindowBinding viewBinding;
    public final Map<Marker, Info> mMarkers;

    /**
     * Kept in a field because Picasso holds targets weakly; without this reference the target
     * could be collected before the load delivers.
     */
    public InfoWindowTarget mInfoWindowTarget;
    /**
     * Bitmap waiting for the marker whose window is being reopened; the target sets it and
     * getInfoWindow clears it after one use.
     */
    public Bitmap mBitmap;
    /**
     * The layout's price size in raw pixels, read before any call shrinks it.
     */
    private final float mDefaultPriceTextSize;

    public HotelInfoWindowAdapter(HotelDetailsMapActivity contextActivity,
                           Map<Marker, Info> markers) {
        this.viewBinding =
                MapViewInfoWindowBinding.inflate(contextActivity.getLayoutInflater());
        mMarkers = markers;
        mDefaultPriceTextSize = this.viewBinding.price.getTextSize();

        this.viewBinding.hotelName.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        this.viewBinding.priceFreshness.setTypeface(FontManager.getRobotoLight());

        // Set width for info window.
        {
            DisplayMetrics displayMetrics = contextActivity.getResources().getDisplayMetrics();
            // 240dp converted to pixels, for example 480 at density 2.0, then capped at the screen
            // width with Math.min.
            final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, displayMetrics);
            int screenWidth = Utilities.getScreenSize(contextActivity)[0];

            ViewGroup.LayoutParams layoutParams = this.viewBinding.rootView.getLayoutParams();
            // Layout params can be null on a freshly inflated root with no parent; the width is
            // then left as inflated.
            if (layoutParams != null) {
                layoutParams.width = Math.min(screenWidth, width);
                this.viewBinding.rootView.setLayoutParams(layoutParams);
            }
        }

        // Set banner size for info window.
        {
            DisplayMetrics displayMetrics = contextActivity.getResources().getDisplayMetrics();
            final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, displayMetrics);

            int screenWidth = Utilities.getScreenSize(contextActivity)[0];

            // The banner gets the same capped width, and its layout size is later used to request
            // the image.
            ViewGroup.LayoutParams layoutParams = this.viewBinding.hotelBanner.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = Math.min(screenWidth, width);
                this.viewBinding.hotelBanner.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Every marker that opens a window must have an entry in mMarkers.
        Info info = mMarkers.get(marker);

        // A new target per call, so the load callback reopens the marker asked for now.
        mInfoWindowTarget = new InfoWindowTarget(marker);
        viewBinding.hotelName.setText(info.hotelName);
        viewBinding.badge.setBackground(info.hotelCategoryDrawable);

        // setTextSize(12) is in scaled pixels while the stored default is in raw pixels, hence
        // COMPLEX_UNIT_PX on restore; the restore is needed because the reused binding would
        // otherwise carry a shrunk size to the next marker.
        if (info.shouldShrinkPriceSizes) {
            // Smaller font size for these currencies otherwise price does not fit on map.
            viewBinding.price.setTextSize(12);
        } else {
            viewBinding.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultPriceTextSize);
        }

        Room room = null;
        try {
            room = info.room;
        } catch (Exception e) {
        }

        Booking booking = info.booking;
        TextView priceQualifier = viewBinding.priceFreshness;
        // Only room offers switch these views: an available room shows price and qualifier, and an
        // unavailable one hides the price and shows the unavailable text, with the qualifier
        // INVISIBLE so it keeps its space.
        if (booking == null) {
            if (room != null && room.isAvailable()) {
                viewBinding.price.setVisibility(View.VISIBLE);
                priceQualifier.setVisibility(View.VISIBLE);
                viewBinding.unavailable.setVisibility(View.GONE);
            } else if (room != null) {
                viewBinding.price.setVisibility(View.GONE);
                priceQualifier.setVisibility(View.INVISIBLE);
                viewBinding.unavailable.setVisibility(View.VISIBLE);
                viewBinding.unavailable.setText(viewBinding.unavailable.getContext().getString(R.string.favorite_unavailable));
            }
        }

        viewBinding.price.setText(info.price);
        priceQualifier.setText(info.priceQualifier);

        // A waiting bitmap is used once and then cleared, so opening another marker starts a fresh
        // download instead of showing this banner.
        if (mBitmap != null) {
            viewBinding.hotelBanner.setImageBitmap(mBitmap);
            mBitmap = null;
        } else {

            // Blanks the banner before the download so the previous marker's photo does not show.
            viewBinding.hotelBanner.setImageBitmap(null);

            // Asks for an image cropped to the banner's layout width and height.
            String url = ImageUtils.formatImageryUrl(
                    info.hotelBanner,
                    viewBinding.hotelBanner.getLayoutParams().width,
                    viewBinding.hotelBanner.getLayoutParams().height,
                    "crop");

            Context context = viewBinding.hotelBanner.getContext();
            ImageUtils.downloadEfficientBitmap(context, url)
                    .placeholder(ImageUtils.getPlaceHolder(context))
                    .into(mInfoWindowTarget);
        }

        return viewBinding.getRoot();
    }

    @Override
    public View getInfoContents(Marker marker) { return null; }
}
