/*
 * Binds three TextViews of BookingDetailsNeedHelp: call hotel, customer support and cancel
 * reservation. unbind nulls them and throws if the binding was already cleared.
 */
package com.rentadex.android.prod.activity.bookings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class BookingDetailsNeedHelp_ViewBinding implements Unbinder {
  private BookingDetailsNeedHelp target;

  public BookingDetailsNeedHelp_ViewBinding(BookingDetailsNeedHelp target, View source) {
    this.target = target;

    // A missing id or a view that is not a TextView makes the lookup throw.
    target.callHotel = Utils.findRequiredViewAsType(source, R.id.call_hotel_button, "field 'callHotel'", TextView.class);
    target.customerSupport = Utils.findRequiredViewAsType(source, R.id.customer_support_btn, "field 'customerSupport'", TextView.class);
    target.cancelReservation = Utils.findRequiredViewAsType(source, R.id.cancellation_btn, "field 'cancelReservation'", TextView.class);
  }

  @Override
  public void unbind() {
    BookingDetailsNeedHelp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callHotel = null;
    target.customerSupport = null;
    target.cancelReservation = null;
  }
}
