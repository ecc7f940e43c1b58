/*
 * Fills a HotelDetailsCancellations view from a cancellation policy. The formatted deadline is put
 * into the policy message to make the subtitle, and the click listener is attached to the whole
 * view. unbind removes that listener, so a recycled view keeps no old handler.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyModel;
import com.rentadex.android.prod.model.CancellationPolicy;
import com.rentadex.android.prod.util.DateUtils;

public abstract class HotelDetailsCancellationsModel extends EpoxyModel<HotelDetailsCancellations> {

    CancellationPolicy policy;

    View.OnClickListener moreInfoClickListener;

    @Override
    public void bind(HotelDetailsCancellations view) {
        super.bind(view);

        // The subtitle is written on every bind that has a policy, so a reused view shows the
        // current model's text.
        if (policy != null) {
            // Text changes only when both message and date are present; otherwise the subtitle
            // keeps whatever an earlier bind wrote. Example: "Free until {{ deadline }}" becomes
            // "Free until " followed by the formatted date.
            if (policy != null && policy.message != null && policy.date != null) {
                final String date = DateUtils.formatCancellationsDate(policy.date);
                // The local variable shadows the field, which is why the right-hand side reads
                // this.policy.
                final String policy = this.policy.message.replace("{{ deadline }}", date);
                view.subtitle.setText(policy);
            }

            view.mIsPrepared = true;
        }

        // The listener goes on the whole row, not on the moreInfo text view, and a null listener
        // clears any earlier one.
        view.setOnClickListener(moreInfoClickListener);
    }

    @Override
    public void unbind(@NonNull HotelDetailsCancellations view) {
        super.unbind(view);
        view.setOnClickListener(null);
    }
}
