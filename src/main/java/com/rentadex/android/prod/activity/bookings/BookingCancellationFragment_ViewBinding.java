/*
 * Binds BookingCancellationFragment's views and wires two click handlers: the cancel button calls
 * cancelButtonClicked and the message title calls titleClicked. The two clickable views are also
 * kept on this binding, because unbind must remove their listeners as well as null the fragment's
 * fields. Calls must follow the order bind, then a single unbind.
 */
package com.rentadex.android.prod.activity.bookings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class BookingCancellationFragment_ViewBinding implements Unbinder {
  private BookingCancellationFragment target;

  /**
   * Held only so unbind can detach the click listener after the fragment's own field has been
   * nulled.
   */
  private View cancelButtonView;

  private View messageTitleView;

  public BookingCancellationFragment_ViewBinding(final BookingCancellationFragment target,
      View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first so the same instance can be cast for the field, stored for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'button' and method 'cancelButtonClicked'");
    target.button = Utils.castView(view, R.id.cancel_button, "field 'button'", Button.class);
    cancelButtonView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not call
    // cancelButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelButtonClicked();
      }
    });
    target.dateTitle = Utils.findRequiredViewAsType(source, R.id.cancellation_card_date, "field 'dateTitle'", TextView.class);
    target.hotelTitle = Utils.findRequiredViewAsType(source, R.id.cancellation_card_hotel_name, "field 'hotelTitle'", TextView.class);
    target.locationTitle = Utils.findRequiredViewAsType(source, R.id.cancellation_card_location, "field 'locationTitle'", TextView.class);
    // Same pattern as the cancel button: the title is both a bound field and a click target.
    view = Utils.findRequiredView(source, R.id.messageTitle, "field 'messageTitle' and method 'titleClicked'");
    target.messageTitle = Utils.castView(view, R.id.messageTitle, "field 'messageTitle'", TextView.class);
    messageTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleClicked();
      }
    });
    target.nameTitle = Utils.findRequiredViewAsType(source, R.id.cancellation_card_user_name, "field 'nameTitle'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BookingCancellationFragment target = this.target;
    // The check fails once this.target has been cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.dateTitle = null;
    target.hotelTitle = null;
    target.locationTitle = null;
    target.messageTitle = null;
    target.nameTitle = null;
    target.subtitle = null;
    target.toolbar = null;

    // The listeners capture the fragment, so removing them stops the views from keeping it
    // reachable after unbind.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    messageTitleView.setOnClickListener(null);
    messageTitleView = null;
  }
}
