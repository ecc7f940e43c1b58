/*
 * Binds a result layout made of an icon, a title, a description, a call-to-action button and a
 * toolbar under a ConstraintLayout root. inflate builds it against an optional parent, attaches it
 * only when asked, and passes the root to bind. bind looks up the five children in a fixed order.
 * It either returns a binding with all of them set or throws a NullPointerException naming the
 * first one it could not find.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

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
   * Parameters follow the field order. The two TextView parameters, description then title, can be
   * swapped without a compile error, so any direct caller must keep this order.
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

  @NonNull
  public static BookingCancellationResultDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters for that
    // parent's type; with a null parent, the root's layout_* attributes are dropped.
    View root = inflater.inflate(R.layout.booking_cancellation_result_dialog_fragment, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true fails here with a NullPointerException
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingCancellationResultDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is cta_button, description, icon, title, toolbar, which decides the reported
      // id when several views are missing.
      id = R.id.booking_cancellation_result_dialog_fragment_cta_button;
      Button bookingCancellationResultDialogFragmentCtaButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingCancellationResultDialogFragmentCtaButton == null) {
        break missingId;
      }

      id = R.id.booking_cancellation_result_dialog_fragment_description;
      TextView bookingCancellationResultDialogFragmentDescription = ViewBindings.findChildViewById(rootView, id);
      if (bookingCancellationResultDialogFragmentDescription == null) {
        break missingId;
      }

      id = R.id.booking_cancellation_result_dialog_fragment_icon;
      ImageView bookingCancellationResultDialogFragmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookingCancellationResultDialogFragmentIcon == null) {
        break missingId;
      }

      id = R.id.booking_cancellation_result_dialog_fragment_title;
      TextView bookingCancellationResultDialogFragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingCancellationResultDialogFragmentTitle == null) {
        break missingId;
      }

      // R.id.toolbar is one id reused by several layouts in this package; lookups are scoped to
      // this root, so only a toolbar inside this tree is found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new BookingCancellationResultDialogFragmentBinding((ConstraintLayout) rootView, bookingCancellationResultDialogFragmentCtaButton, bookingCancellationResultDialogFragmentDescription, bookingCancellationResultDialogFragmentIcon, bookingCancellationResultDialogFragmentTitle, toolbar);
    }
    // Runs only after a break, when id holds the id of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
