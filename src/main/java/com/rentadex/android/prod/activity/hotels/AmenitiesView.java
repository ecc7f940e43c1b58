/*
 * Lays out a hotel's amenities as a vertical column, one inflated row per line item with an icon
 * loaded from a size-formatted image URL and the description text beside it. setAmenities appends
 * rows without removing existing children, so calling it twice shows both sets.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.HotelProfile;
import com.rentadex.android.prod.util.ImageUtils;

import java.util.Collection;

public class AmenitiesView extends LinearLayout {

    public AmenitiesView(Context context) {
        super(context);
        init();
    }

    public AmenitiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AmenitiesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor runs this, so the vertical orientation holds however the view is created.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setAmenities(HotelProfile.Section amenitiesSection) {
        final Collection<HotelProfile.LineItem> amenities = amenitiesSection.getLineItems();
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // A null line-item collection adds no rows.
        if (amenities != null) {
            for (HotelProfile.LineItem amenity : amenities) {
                final View line = inflater.inflate(R.layout.list_item_amenity, this, false);

                final ImageView icon = line.findViewById(android.R.id.icon);
                // 32 dp is converted to pixels for this display, e.g. 64 px at density 2.0, and
                // requested as both width and height.
                int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
                String url = ImageUtils.formatImageryUrl(amenity.getIconUrl(), iconSize, iconSize);
                // The tag is the context's class, so all icon requests from one screen share one
                // tag.
                ImageUtils.downloadEfficientBitmap(getContext(), url)
                        .tag(getContext().getClass())
                        .into(icon);

                TextView text = line.findViewById(android.R.id.text1);
                text.setText(amenity.getDescription());

                addView(line);
            }
        }
    }
}
