package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.rentadex.android.prod.activity.hotels.date_picker.view.DatePickerDaysOfWeekView;
import com.rentadex.android.prod.activity.hotels.date_picker.view.DatePickerLegendView;

/**
 * Holds the views of one date picker layout. Every field is final and assigned once in the
 * constructor, so a binding never switches to other views later; inflate a new binding to get new
 * views.
 */
public final class ActivityDatePickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final AppCompatTextView clearButton;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final ConstraintLayout datePicker;

  @NonNull
  public final DatePickerDaysOfWeekView daysOfWeek;

  @NonNull
  public final ConstraintLayout errorContainer;

  @NonNull
  public final DatePickerLegendView legend;

  @NonNull
  public final LinearLayout progressBarContainer;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Arguments are positional and many share a type (three ConstraintLayouts, two MaterialButtons,
   * three AppCompatTextViews), so a swapped argument still compiles and binds the wrong view.
   */
  public ActivityDatePickerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull AppCompatTextView clearButton, @NonNull MaterialButton continueButton,
      @NonNull ConstraintLayout datePicker, @NonNull DatePickerDaysOfWeekView daysOfWeek,
      @NonNull ConstraintLayout errorContainer, @NonNull DatePickerLegendView legend,
      @NonNull LinearLayout progressBarContainer, @NonNull RecyclerView recycler,
      @NonNull MaterialButton retryButton, @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.continueButton = continueButton;
    this.datePicker = datePicker;
    this.daysOfWeek = daysOfWeek;
    this.errorContainer = errorContainer;
    this.legend = legend;
    this.progressBarContainer = progressBarContainer;
    this.recycler = recycler;
    this.retryButton = retryButton;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
