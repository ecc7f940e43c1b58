/*
 * Binds the fragment's view fields to views looked up by id in a root view, and nulls them again
 * in unbind; the constructor must run before the fields are read, and unbind may run only once.
 */
package com.rentadex.android.prod.checkout.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.views.trace.HotelTraceView;

public class ConfirmBookingFragment_ViewBinding implements Unbinder {
  private ConfirmBookingFragment target;

  public ConfirmBookingFragment_ViewBinding(ConfirmBookingFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if source lacks the id, so a layout missing
    // any of these views fails here at bind time.
    target.disclaimerTable = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'disclaimerTable'", LinearLayout.class);
    target.extraTouchSpace = Utils.findRequiredView(source, R.id.extraTouchSpace, "field 'extraTouchSpace'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.traceHBed = Utils.findRequiredViewAsType(source, R.id.hotel_trace_view, "field 'traceHBed'", HotelTraceView.class);
    target.traceMessage = Utils.findRequiredViewAsType(source, R.id.confirmation_links, "field 'traceMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmBookingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw at the check above.
    this.target = null;

    target.disclaimerTable = null;
    target.extraTouchSpace = null;
    target.toolbar = null;
    target.traceHBed = null;
    target.traceMessage = null;
  }
}
