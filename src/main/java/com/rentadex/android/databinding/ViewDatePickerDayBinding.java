package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of one date-picker day, a merge layout inflated into the day view: the date, its
 * background, the price and the strikethrough line.
 */
public final class ViewDatePickerDayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatImageView dateBackground;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final View strikethrough;

  public ViewDatePickerDayBinding(@NonNull View rootView, @NonNull AppCompatTextView date,
      @NonNull AppCompatImageView dateBackground, @NonNull AppCompatTextView price,
      @NonNull View strikethrough) {
    this.rootView = rootView;
    this.date = date;
    this.dateBackground = dateBackground;
    this.price = price;
    this.strikethrough = strikethrough;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
