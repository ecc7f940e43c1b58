/*
 * Binds one row layout made of a description, a label and a value, all TextViews under a
 * ConstraintLayout root. There is no inflate method here. bind takes an already inflated row,
 * looks up the three texts in that order, and throws a NullPointerException naming the first
 * missing one.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class AdditionalInfoFinancialBreakdownRowLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView financialBreakdownRowDescription;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  public AdditionalInfoFinancialBreakdownRowLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView financialBreakdownRowDescription, @NonNull TextView label,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.financialBreakdownRowDescription = financialBreakdownRowDescription;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Must receive the row's own root: lookups search beneath the given view, and the same view is
   * then cast to ConstraintLayout.
   */
  @NonNull
  public static AdditionalInfoFinancialBreakdownRowLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.financial_breakdown_row_description;
      TextView financialBreakdownRowDescription = ViewBindings.findChildViewById(rootView, id);
      if (financialBreakdownRowDescription == null) {
        break missingId;
      }

      // label and value are short, generic ids, but the search is scoped to this row's tree, so
      // only views beneath the given root are found.
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Reached only when all three texts exist; the root cast can still throw ClassCastException.
      return new AdditionalInfoFinancialBreakdownRowLayoutBinding((ConstraintLayout) rootView, financialBreakdownRowDescription, label, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
