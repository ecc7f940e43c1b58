/*
 * Binds BookingDetailsFragment's fields to the booking details layout: a top module, a hotel map,
 * need-help, user-action, what-to-know-now and pros sections, each checked against its own view
 * class. unbind nulls them all, and it may be called only once.
 */
package com.rentadex.android.prod.activity.bookings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsMap;

public class BookingDetailsFragment_ViewBinding implements Unbinder {
  private BookingDetailsFragment target;

  public BookingDetailsFragment_ViewBinding(BookingDetailsFragment target, View source) {
    this.target = target;

    // Each id must resolve to an instance of the named class, or the lookup throws at bind time.
    target.mTopModuleView = Utils.findRequiredViewAsType(source, R.id.top_module, "field 'mTopModuleView'", BookingDetailsTopModule.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.booking_map, "field 'mMapView'", HotelDetailsMap.class);
    target.needHelpView = Utils.findRequiredViewAsType(source, R.id.booking_need_help, "field 'needHelpView'", BookingDetailsNeedHelp.class);
    target.userActionsView = Utils.findRequiredViewAsType(source, R.id.booking_user_actions, "field 'userActionsView'", BookingDetailsUserActions.class);
    target.mWhatToKnowNowView = Utils.findRequiredViewAsType(source, R.id.booking_what_to_know_now, "field 'mWhatToKnowNowView'", BookingDetailsWhatToKnowNow.class);
    target.mProsView = Utils.findRequiredViewAsType(source, R.id.booking_ht_pros, "field 'mProsView'", BookingDetailsPros.class);
  }

  @Override
  public void unbind() {
    BookingDetailsFragment target = this.target;
    // Clearing this.target right after the check makes any repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopModuleView = null;
    target.mMapView = null;
    target.needHelpView = null;
    target.userActionsView = null;
    target.mWhatToKnowNowView = null;
    target.mProsView = null;
  }
}
