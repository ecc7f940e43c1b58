package com.rentadex.android.prod.checkout.fragment;

import com.rentadex.android.prod.views.trace.HotelTraceView;

/**
 * The trace listener ConfirmBookingFragment gives its HotelTraceView; the view reaches the
 * fragment through this$0 when the trace moves or finishes.
 */
public final class ConfirmBookingFragment$2 implements HotelTraceView.HotelTraceViewListener {

    public final ConfirmBookingFragment this$0;

    public ConfirmBookingFragment$2(ConfirmBookingFragment fragment) {
        this$0 = fragment;
    }
}
