/*
 * Connects a click on the room type selector, found inside the source view, to the activity's
 * roomTypeCardClicked method. unbind drops the activity reference and removes that listener again.
 */
package com.rentadex.android.prod.activity.hotels;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class OrderSummaryActivity_ViewBinding implements Unbinder {
    private OrderSummaryActivity target;

    /**
     * Holds the view that received the listener, so unbind can detach exactly that listener.
     */
    private View view7f09048d;

    public OrderSummaryActivity_ViewBinding(final OrderSummaryActivity target, View source) {
        this.target = target;

        View view;
        // Butter Knife's required lookup fails if the id is absent, and the text names the method
        // in that error.
        view = Utils.findRequiredView(source, R.id.room_type_selector_view, "method 'roomTypeCardClicked'");
        view7f09048d = view;
        // The debouncing listener collapses rapid repeat taps into one roomTypeCardClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick$3c7ec8c3() {
                target.roomTypeCardClicked();
            }
        });
    }

    @Override
    public void unbind() {
        this.target = null;
        // A second unbind finds this field already null and skips the reset.
        if (view7f09048d != null) {
            view7f09048d.setOnClickListener(null);
            view7f09048d = null;
        }
    }
}
