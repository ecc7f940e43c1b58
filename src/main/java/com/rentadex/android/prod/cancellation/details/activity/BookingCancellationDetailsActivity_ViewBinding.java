/*
 * Binds BookingCancellationDetailsActivity's message title, subtitle and toolbar to the views with
 * those ids under the source view, and nulls them in unbind. The activity is held only until that
 * single unbind call.
 */
package com.rentadex.android.prod.cancellation.details.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class BookingCancellationDetailsActivity_ViewBinding implements Unbinder {
  private BookingCancellationDetailsActivity target;

  public BookingCancellationDetailsActivity_ViewBinding(BookingCancellationDetailsActivity target,
      View source) {
    this.target = target;

    // Lookups throw if an id is missing or the view has another class.
    target.messageTitle = Utils.findRequiredViewAsType(source, R.id.messageTitle, "field 'messageTitle'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BookingCancellationDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTitle = null;
    target.subtitle = null;
    target.toolbar = null;
  }
}
