/*
 * Looks up the subtitle and more-info text views inside source by id and type and stores them on
 * the target row. unbind clears both fields.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class HotelDetailsCancellations_ViewBinding implements Unbinder {
    private HotelDetailsCancellations target;

    public HotelDetailsCancellations_ViewBinding(HotelDetailsCancellations target, View source) {
        this.target = target;

        // Fails if the view is missing or is not a TextView, and the quoted text names the field
        // in that error.
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.widget_hotel_details_cancellation_subtitle, "field 'subtitle'", TextView.class);
        target.moreInfo = Utils.findRequiredViewAsType(source, R.id.more_info_button, "field 'moreInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        HotelDetailsCancellations target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subtitle = null;
        target.moreInfo = null;
    }
}
