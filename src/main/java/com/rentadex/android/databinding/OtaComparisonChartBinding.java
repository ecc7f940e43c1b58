/*
 * Holds typed references to a comparison chart's root and its five children. It has only a
 * constructor and getRoot and no bind or inflate, so whoever builds it must find each view and
 * pass them in the right order.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class OtaComparisonChartBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView otaComparisonChartDiscountDescription;

  @NonNull
  public final TextView otaComparisonChartFooter;

  @NonNull
  public final TextView otaComparisonChartHtPrice;

  /**
   * A ConstraintLayout Guideline is an invisible anchor that other views are placed against.
   * Moving its position at runtime shifts whatever is constrained to it.
   */
  @NonNull
  public final Guideline otaComparisonChartHtPriceBarGuideline;

  @NonNull
  public final TextView otaComparisonChartOtaComparisonLabel;

  @NonNull
  public final TextView otaComparisonChartOtaPrice;

  /**
   * Five of the six child parameters are TextViews, so a swapped argument compiles silently.
   * Values are stored with no null check.
   */
  public OtaComparisonChartBinding(@NonNull View rootView,
      @NonNull TextView otaComparisonChartDiscountDescription,
      @NonNull TextView otaComparisonChartFooter, @NonNull TextView otaComparisonChartHtPrice,
      @NonNull Guideline otaComparisonChartHtPriceBarGuideline,
      @NonNull TextView otaComparisonChartOtaComparisonLabel,
      @NonNull TextView otaComparisonChartOtaPrice) {
    this.rootView = rootView;
    this.otaComparisonChartDiscountDescription = otaComparisonChartDiscountDescription;
    this.otaComparisonChartFooter = otaComparisonChartFooter;
    this.otaComparisonChartHtPrice = otaComparisonChartHtPrice;
    this.otaComparisonChartHtPriceBarGuideline = otaComparisonChartHtPriceBarGuideline;
    this.otaComparisonChartOtaComparisonLabel = otaComparisonChartOtaComparisonLabel;
    this.otaComparisonChartOtaPrice = otaComparisonChartOtaPrice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
