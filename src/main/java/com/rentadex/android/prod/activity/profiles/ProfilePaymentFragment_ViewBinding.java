/*
 * Binds the payment setup fragment's header container, two header texts and payment list from a
 * source view, and nulls all four in unbind.
 */
package com.rentadex.android.prod.activity.profiles;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class ProfilePaymentFragment_ViewBinding implements Unbinder {
  private ProfilePaymentFragment target;

  public ProfilePaymentFragment_ViewBinding(ProfilePaymentFragment target, View source) {
    this.target = target;

    // headerView is found as a plain View with no type check. The other three must match their
    // class or the lookup throws IllegalStateException.
    target.headerView = Utils.findRequiredView(source, R.id.profile_header_body_layout, "field 'headerView'");
    target.header = Utils.findRequiredViewAsType(source, R.id.profiles_setup_header, "field 'header'", TextView.class);
    target.secondaryHeader = Utils.findRequiredViewAsType(source, R.id.profiles_setup_secondary_header, "field 'secondaryHeader'", TextView.class);
    target.paymentRecyclerView = Utils.findRequiredViewAsType(source, R.id.payment_list, "field 'paymentRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling this.target first makes any later unbind throw instead of
    // touching the fragment again.
    ProfilePaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.header = null;
    target.secondaryHeader = null;
    target.paymentRecyclerView = null;
  }
}
