/*
 * Binds a customer support contact row made of an icon, a title, and an estimate label and text.
 * inflate places the row's views straight into the given parent, and bind then treats that parent
 * as the root, so the binding's rootView is the caller's container. bind finds the four views by
 * id, in the order label, text, icon, title, and throws for the first one that is absent.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class CustomerSupportContactRowViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because it holds whatever view was passed to bind. When the binding
   * comes from inflate, that is the parent container, and no cast is made.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView cxContactRowEstimateLabel;

  @NonNull
  public final TextView cxContactRowEstimateText;

  @NonNull
  public final ImageView cxContactRowIcon;

  @NonNull
  public final TextView cxContactRowTitle;

  public CustomerSupportContactRowViewBinding(@NonNull View rootView,
      @NonNull TextView cxContactRowEstimateLabel, @NonNull TextView cxContactRowEstimateText,
      @NonNull ImageView cxContactRowIcon, @NonNull TextView cxContactRowTitle) {
    this.rootView = rootView;
    this.cxContactRowEstimateLabel = cxContactRowEstimateLabel;
    this.cxContactRowEstimateText = cxContactRowEstimateText;
    this.cxContactRowIcon = cxContactRowIcon;
    this.cxContactRowTitle = cxContactRowTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerSupportContactRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required, because the views are added to it and bind searches within it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the inflated views to parent,
    // so the lookups below find them there.
    inflater.inflate(R.layout.customer_support_contact_row_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomerSupportContactRowViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cx_contact_row_estimate_label;
      TextView cxContactRowEstimateLabel = ViewBindings.findChildViewById(rootView, id);
      if (cxContactRowEstimateLabel == null) {
        break missingId;
      }

      id = R.id.cx_contact_row_estimate_text;
      TextView cxContactRowEstimateText = ViewBindings.findChildViewById(rootView, id);
      if (cxContactRowEstimateText == null) {
        break missingId;
      }

      id = R.id.cx_contact_row_icon;
      ImageView cxContactRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (cxContactRowIcon == null) {
        break missingId;
      }

      id = R.id.cx_contact_row_title;
      TextView cxContactRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (cxContactRowTitle == null) {
        break missingId;
      }

      return new CustomerSupportContactRowViewBinding(rootView, cxContactRowEstimateLabel, cxContactRowEstimateText, cxContactRowIcon, cxContactRowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
