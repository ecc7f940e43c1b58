package com.rentadex.android.databinding;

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

/**
 * Holds the rate-your-stay views: the booking header, the yes and no image buttons, the category
 * list, the comment field and the submit button.
 */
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
   * A ConstraintLayout Group applies visibility to all the views it references at once. Toggle the
   * category and comment sections through these two groups, not view by view.
   */
  @NonNull
  public final Group categoriesGroup;

  /**
   * The category list is a plain LinearLayout, not a RecyclerView, so any entries are added to it
   * as child views.
   */
  @NonNull
  public final LinearLayout categorySelectionList;

  @NonNull
  public final Group commentGroup;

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
   * Arguments are positional. There are five TextViews and two ImageButtons, so yesButton and
   * noButton can be swapped without a compile error.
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
}
