/*
 * ButterKnife binding for a support contact row. The constructor writes four required child views
 * into the target's fields: the icon, the title, the estimate label and the estimate time. unbind
 * nulls those fields so the row no longer holds the views, and it can run only once.
 */
package com.rentadex.android.prod.views.customer_support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class CustomerSupportContactRowView_ViewBinding implements Unbinder {
  private CustomerSupportContactRowView target;

  public CustomerSupportContactRowView_ViewBinding(CustomerSupportContactRowView target,
      View view) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // field name appears in that message.
    target.contactIcon = Utils.findRequiredViewAsType(view, R.id.cx_contact_row_icon, "field 'contactIcon'", ImageView.class);
    target.contactTitle = Utils.findRequiredViewAsType(view, R.id.cx_contact_row_title, "field 'contactTitle'", TextView.class);
    target.estimateLabel = Utils.findRequiredViewAsType(view, R.id.cx_contact_row_estimate_label, "field 'estimateLabel'", TextView.class);
    target.estimateTime = Utils.findRequiredViewAsType(view, R.id.cx_contact_row_estimate_text, "field 'estimateTime'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerSupportContactRowView target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactIcon = null;
    target.contactTitle = null;
    target.estimateLabel = null;
    target.estimateTime = null;
  }
}
