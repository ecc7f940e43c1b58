package com.rentadex.android.prod.checkout.fragment;

import com.rentadex.android.prod.views.trace.HotelTraceView;

/**
 * The trace listener ConfirmBookingFragment gives its HotelTraceView; the view reaches the
 * fragment through it when the trace moves or finishes.
 */
public final class ConfirmBookingTraceListener implements HotelTraceView.HotelTraceViewListener {

    public final ConfirmBookingFragment fragment;

    public ConfirmBookingTraceListener(ConfirmBookingFragment fragment) {
        this.fragment = fragment;
    }
}
