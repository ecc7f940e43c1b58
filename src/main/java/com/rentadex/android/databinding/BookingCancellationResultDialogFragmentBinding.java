package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Result dialog content: an icon, a title, a description, a call-to-action button and a toolbar.
 */
public final class BookingCancellationResultDialogFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button bookingCancellationResultDialogFragmentCtaButton;

  @NonNull
  public final TextView bookingCancellationResultDialogFragmentDescription;

  @NonNull
  public final ImageView bookingCancellationResultDialogFragmentIcon;

  @NonNull
  public final TextView bookingCancellationResultDialogFragmentTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Two TextViews (description and title) are positional arguments of the same type, so swapping
   * them compiles and shows each text in the other's place.
   */
  public BookingCancellationResultDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bookingCancellationResultDialogFragmentCtaButton,
      @NonNull TextView bookingCancellationResultDialogFragmentDescription,
      @NonNull ImageView bookingCancellationResultDialogFragmentIcon,
      @NonNull TextView bookingCancellationResultDialogFragmentTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bookingCancellationResultDialogFragmentCtaButton = bookingCancellationResultDialogFragmentCtaButton;
    this.bookingCancellationResultDialogFragmentDescription = bookingCancellationResultDialogFragmentDescription;
    this.bookingCancellationResultDialogFragmentIcon = bookingCancellationResultDialogFragmentIcon;
    this.bookingCancellationResultDialogFragmentTitle = bookingCancellationResultDialogFragmentTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
