package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root is typed as a plain View, not a layout class, so getRoot returns it unchanged.
 */
public final class CustomerSupportContactRowViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView cxContactRowEstimateLabel;

  @NonNull
  public final TextView cxContactRowEstimateText;

  @NonNull
  public final TextView cxContactRowTitle;

  /**
   * Parameters follow declaration order. The three TextView parameters share a type, so a swap
   * still compiles.
   */
  public CustomerSupportContactRowViewBinding(@NonNull View rootView,
      @NonNull TextView cxContactRowEstimateLabel, @NonNull TextView cxContactRowEstimateText,
      @NonNull ImageView cxContactRowIcon, @NonNull TextView cxContactRowTitle) {
    this.rootView = rootView;
    this.cxContactRowEstimateLabel = cxContactRowEstimateLabel;
    this.cxContactRowEstimateText = cxContactRowEstimateText;
    this.cxContactRowTitle = cxContactRowTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
