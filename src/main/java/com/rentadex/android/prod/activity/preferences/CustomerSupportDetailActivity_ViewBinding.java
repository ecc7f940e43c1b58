/*
 * Looks up the customer support detail screen's views in a source view and stores them into seven
 * fields of a CustomerSupportDetailActivity. unbind later nulls those same fields. The constructor
 * must run before the activity reads any of them, and unbind can run only once per instance.
 */
package com.rentadex.android.prod.activity.preferences;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.views.customer_support.CustomerSupportContactRowView;

public class CustomerSupportDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a repeated unbind
   * is detected.
   */
  private CustomerSupportDetailActivity target;

  public CustomerSupportDetailActivity_ViewBinding(CustomerSupportDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing from source,
    // or if a typed lookup finds a view of the wrong class, so a layout without one of these ids
    // fails here.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", CustomerSupportContactRowView.class);
    target.globalSupportDivider = Utils.findRequiredView(source, R.id.global_support_divider, "field 'globalSupportDivider'");
    target.liveChat = Utils.findRequiredViewAsType(source, R.id.live_chat, "field 'liveChat'", CustomerSupportContactRowView.class);
    target.mGlobalSupportNumbersButton = Utils.findRequiredView(source, R.id.global_support_numbers, "field 'mGlobalSupportNumbersButton'");
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.customer_support_message, "field 'mMessageView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.customer_support_title, "field 'mTitleView'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", CustomerSupportContactRowView.class);
  }

  @Override
  public void unbind() {
    CustomerSupportDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.globalSupportDivider = null;
    target.liveChat = null;
    target.mGlobalSupportNumbersButton = null;
    target.mMessageView = null;
    target.mTitleView = null;
    target.phone = null;
  }
}
