/*
 * Holds the views of the stay rating layout, whose root is a CoordinatorLayout. inflate builds the
 * layout resource with no parent and passes the root to bind. bind looks up thirteen children by
 * id, stopping at the first one that is missing, then casts the root and calls the constructor. A
 * missing child surfaces as a NullPointerException whose message is that view's resource name, so
 * every field of a returned binding is set.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class ActivityRateYourStayBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView bookingBackgroundImage;

  @NonNull
  public final TextView bookingDate;

  @NonNull
  public final TextView bookingHotelName;

  /**
   * A ConstraintLayout Group is a helper view that refers to other views by id. Here only the
   * helper itself is held, and it is found like any other child.
   */
  @NonNull
  public final Group categoriesGroup;

  @NonNull
  public final LinearLayout categorySelectionList;

  @NonNull
  public final Group commentGroup;

  /**
   * Typed as ImageButton, as is yesButton, so each element must be an ImageButton or a subclass.
   */
  @NonNull
  public final ImageButton noButton;

  @NonNull
  public final Button rateYourStayButton;

  @NonNull
  public final EditText rateYourStayEditText;

  @NonNull
  public final TextView rateYourStaySelectionInstruction;

  @NonNull
  public final TextView rateYourStaySelectionTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton yesButton;

  /**
   * Takes the views in the same order as bind passes them. Several share a type, including four
   * TextView parameters and two Group and two ImageButton parameters, so swapping two arguments
   * compiles but binds the wrong views.
   */
  public ActivityRateYourStayBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView bookingBackgroundImage, @NonNull TextView bookingDate,
      @NonNull TextView bookingHotelName, @NonNull Group categoriesGroup,
      @NonNull LinearLayout categorySelectionList, @NonNull Group commentGroup,
      @NonNull ImageButton noButton, @NonNull Button rateYourStayButton,
      @NonNull EditText rateYourStayEditText, @NonNull TextView rateYourStaySelectionInstruction,
      @NonNull TextView rateYourStaySelectionTitle, @NonNull Toolbar toolbar,
      @NonNull ImageButton yesButton) {
    this.rootView = rootView;
    this.bookingBackgroundImage = bookingBackgroundImage;
    this.bookingDate = bookingDate;
    this.bookingHotelName = bookingHotelName;
    this.categoriesGroup = categoriesGroup;
    this.categorySelectionList = categorySelectionList;
    this.commentGroup = commentGroup;
    this.noButton = noButton;
    this.rateYourStayButton = rateYourStayButton;
    this.rateYourStayEditText = rateYourStayEditText;
    this.rateYourStaySelectionInstruction = rateYourStaySelectionInstruction;
    this.rateYourStaySelectionTitle = rateYourStaySelectionTitle;
    this.toolbar = toolbar;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRateYourStayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's layout_* attributes are not applied and the returned root
    // is not attached to anything.
    View root = inflater.inflate(R.layout.activity_rate_your_stay, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityRateYourStayBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it names the view that was missing.
    int id;
    missingId: {
      // Lookups run in a fixed order, so with both booking_background_image and yes_button absent
      // the error names booking_background_image.
      id = R.id.booking_background_image;
      ImageView bookingBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (bookingBackgroundImage == null) {
        break missingId;
      }

      id = R.id.booking_date;
      TextView bookingDate = ViewBindings.findChildViewById(rootView, id);
      if (bookingDate == null) {
        break missingId;
      }

      id = R.id.booking_hotel_name;
      TextView bookingHotelName = ViewBindings.findChildViewById(rootView, id);
      if (bookingHotelName == null) {
        break missingId;
      }

      id = R.id.categories_group;
      Group categoriesGroup = ViewBindings.findChildViewById(rootView, id);
      if (categoriesGroup == null) {
        break missingId;
      }

      id = R.id.category_selection_list;
      LinearLayout categorySelectionList = ViewBindings.findChildViewById(rootView, id);
      if (categorySelectionList == null) {
        break missingId;
      }

      id = R.id.comment_group;
      Group commentGroup = ViewBindings.findChildViewById(rootView, id);
      if (commentGroup == null) {
        break missingId;
      }

      id = R.id.no_button;
      ImageButton noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.rate_your_stay_button;
      Button rateYourStayButton = ViewBindings.findChildViewById(rootView, id);
      if (rateYourStayButton == null) {
        break missingId;
      }

      id = R.id.rate_your_stay_edit_text;
      // The element with this id must be an EditText or a subclass; a plain TextView with this id
      // would fail the cast on assignment, because EditText extends TextView and not the reverse.
      EditText rateYourStayEditText = ViewBindings.findChildViewById(rootView, id);
      if (rateYourStayEditText == null) {
        break missingId;
      }

      id = R.id.rate_your_stay_selection_instruction;
      TextView rateYourStaySelectionInstruction = ViewBindings.findChildViewById(rootView, id);
      if (rateYourStaySelectionInstruction == null) {
        break missingId;
      }

      id = R.id.rate_your_stay_selection_title;
      TextView rateYourStaySelectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (rateYourStaySelectionTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.yes_button;
      ImageButton yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // The root cast needs a CoordinatorLayout at the top of the layout; any other root type
      // throws ClassCastException here instead of the NullPointerException below.
      return new ActivityRateYourStayBinding((CoordinatorLayout) rootView, bookingBackgroundImage, bookingDate, bookingHotelName, categoriesGroup, categorySelectionList, commentGroup, noButton, rateYourStayButton, rateYourStayEditText, rateYourStaySelectionInstruction, rateYourStaySelectionTitle, toolbar, yesButton);
    }
    // Builds the message from the id left by the last assignment before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
