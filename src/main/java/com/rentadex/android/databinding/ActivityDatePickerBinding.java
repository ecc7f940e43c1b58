/*
 * Holds typed references to the root and thirteen child views of the date picker layout, so
 * callers reach each view through a field instead of repeated lookups. inflate builds the view
 * tree from the layout resource and hands its root to bind. bind looks up each required child by
 * id in a fixed order, casts the root to ConstraintLayout and passes everything to the
 * constructor. If a child is absent, bind stops at that view and throws a NullPointerException
 * that names its resource, so a binding is never built with a missing view.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.hotels.date_picker.view.DatePickerDaysOfWeekView;
import com.rentadex.android.prod.activity.hotels.date_picker.view.DatePickerLegendView;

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
   * Stores the given views as they are and does no lookups or checks of its own; the presence and
   * type checks all happen in bind before this is called.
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

  /**
   * Returns the root that bind cast and stored, which is the top of the tree the other fields live
   * in.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with a null parent and no attachment, so the root's layout_*
    // attributes have no parent to resolve against and the caller attaches the returned root
    // itself.
    View root = inflater.inflate(R.layout.activity_date_picker, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityDatePickerBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, when the block is left early, it still holds the id
    // of the view that was not found.
    int id;
    // A break out of this labeled block skips the return and falls through to the exception below.
    // The lookup order decides which missing view is reported: if both back_button and toolbar are
    // absent, back_button is named.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches the views beneath rootView, not rootView itself. Its generic
      // result is cast to the declared type on assignment, so a view with the right id but another
      // widget class fails here with ClassCastException.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.clear_button;
      AppCompatTextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.date_picker;
      ConstraintLayout datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.days_of_week;
      DatePickerDaysOfWeekView daysOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (daysOfWeek == null) {
        break missingId;
      }

      id = R.id.error_container;
      ConstraintLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.legend;
      DatePickerLegendView legend = ViewBindings.findChildViewById(rootView, id);
      if (legend == null) {
        break missingId;
      }

      id = R.id.progressBarContainer;
      LinearLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.retry_button;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The root cast still throws
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ActivityDatePickerBinding((ConstraintLayout) rootView, backButton, clearButton, continueButton, datePicker, daysOfWeek, errorContainer, legend, progressBarContainer, recycler, retryButton, subtitle, title, toolbar);
    }
    // getResourceName turns the failing id into its full name in package:type/entry form, for
    // example ending in id/back_button, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so any binding it returns has every field set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
