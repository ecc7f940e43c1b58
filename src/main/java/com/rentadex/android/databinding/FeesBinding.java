/*
 * Binds the fees section views (header, mandatory fees description and optional fees link) found
 * under a given root. inflate adds the fees layout straight into the parent and binds the parent
 * itself, so the parent becomes the binding's root; bind checks each child in turn and throws
 * naming the first id it cannot find.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class FeesBinding implements ViewBinding {
  public final View rootView;

  public final TextView feesHeader;

  public final TextView mandatoryFeesDescription;

  public final TextView optionalFeesLink;

  public FeesBinding(View rootView, TextView feesHeader, TextView mandatoryFeesDescription,
      TextView optionalFeesLink) {
    this.rootView = rootView;
    this.feesHeader = feesHeader;
    this.mandatoryFeesDescription = mandatoryFeesDescription;
    this.optionalFeesLink = optionalFeesLink;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is attached into parent and parent then serves as the root, so a null parent is
    // rejected here with the message "parent" before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.fees, parent);
    return bind(parent);
  }

  @NonNull
  public static FeesBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break leaves the labeled block it still holds
    // the id that failed. A missing optional_fees_link, for example, produces "Missing required
    // view with ID: " followed by that id's full resource name.
    missingId: {
      id = R.id.fees_header;
      TextView feesHeader = ViewBindings.findChildViewById(rootView, id);
      if (feesHeader == null) {
        break missingId;
      }

      id = R.id.mandatory_fees_description;
      TextView mandatoryFeesDescription = ViewBindings.findChildViewById(rootView, id);
      if (mandatoryFeesDescription == null) {
        break missingId;
      }

      id = R.id.optional_fees_link;
      TextView optionalFeesLink = ViewBindings.findChildViewById(rootView, id);
      if (optionalFeesLink == null) {
        break missingId;
      }

      return new FeesBinding(rootView, feesHeader, mandatoryFeesDescription, optionalFeesLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
