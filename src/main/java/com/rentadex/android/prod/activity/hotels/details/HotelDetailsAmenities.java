/*
 * Custom frame layout that lists a hotel profile's amenities as rows of an icon and a description.
 * The constructor inflates the widget layout and finds the container. prepare then visits the
 * hotel, room and food sections in that order and hands each non-null one to setAmenities.
 * setAmenities inflates one row per line item and appends it to the container. Once a non-null
 * profile has been filled in, later prepare calls return at once, so a second profile adds
 * nothing.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.HotelProfile;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.RequestCreator;

import java.util.Collection;

public class HotelDetailsAmenities extends FrameLayout {

    public ViewGroup mContainer;
    /**
     * Set only after all three sections are added; a null profile leaves it false, so a later call
     * can still fill the view.
     */
    public boolean mIsPrepared;

    public HotelDetailsAmenities(Context context, AttributeSet attrs) {

        super(context, attrs);

        inflate(context, R.layout.widget_hotel_detail_amenities, this);
        mContainer = findViewById(R.id.container);
        mIsPrepared = false;
    }

    public void prepare(final HotelProfile profile) {
        if (mIsPrepared || profile == null) return;

        // hotel amenities

        if (profile.getHotel() != null) {
            setAmenities(profile.getHotel());
        }

        // room amenities

        if (profile.getRoom() != null) {
            setAmenities(profile.getRoom());
        }

        // food amenities

        if (profile.getFood() != null) {
            setAmenities(profile.getFood());
        }

        mIsPrepared = true;
    }


    public void setAmenities(HotelProfile.Section section) {

        Collection<HotelProfile.LineItem> lineItems = section.getLineItems();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        if (lineItems != null) {
            for (HotelProfile.LineItem item : lineItems) {
                // Inflated with this view as the parent for layout params but not attached,
                // because the row is added to mContainer further down.
                View root = inflater.inflate(R.layout.list_item_amenity, this, false);

                // Only load an icon when the item provides one.

                if (!Utilities.isEmpty(item.getIconUrl())) {

                    ImageView icon = root.findViewById(android.R.id.icon);
                    // 32 dp converted to pixels, for example 64 px at a density of 2, and
                    // requested as both the width and the height of the cropped icon.
                    int width = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            32,
                            getResources().getDisplayMetrics());

                    String iconUrl = ImageUtils.formatImageryUrl(
                            item.getIconUrl(),
                            width,
                            width,
                            "crop");

                    RequestCreator creator = ImageUtils.downloadEfficientBitmap(getContext(), iconUrl);

                    // Tags the request with the hosting context's class, so Picasso can pause or
                    // cancel all of that screen's requests as a group.
                    creator.tag(getContext().getClass());
                    creator.into(icon, null);
                }

                TextView title = root.findViewById(android.R.id.text1);
                title.setText(item.getDescription());


                mContainer.addView(root);
            }
        }
    }
}
