/*
 * Binds a single-text item layout. bind looks up the summary TextView beneath a ConstraintLayout
 * root and throws a NullPointerException with the resource name if it is absent. No inflate method
 * is provided, so the caller passes in an already inflated root.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class AdditionalInfoSummaryItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView additionalInfoSummaryText;

  public AdditionalInfoSummaryItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView additionalInfoSummaryText) {
    this.rootView = rootView;
    this.additionalInfoSummaryText = additionalInfoSummaryText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalInfoSummaryItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.additional_info_summary_text;
      TextView additionalInfoSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoSummaryText == null) {
        break missingId;
      }

      // With only one lookup, this line is reached whenever the text view exists, though the root
      // cast can still throw ClassCastException.
      return new AdditionalInfoSummaryItemLayoutBinding((ConstraintLayout) rootView, additionalInfoSummaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
