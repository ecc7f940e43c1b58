/*
 * Wraps one disclaimer row of the confirm booking screen: a LinearLayout root and its text view.
 * inflate creates the row, optionally adds it to parent, and passes it to bind, which finds the
 * text view or throws naming the missing id.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

/**
 * Views of one disclaimer row on the confirm booking screen.
 */
public final class ConfirmBookingRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView disclaimerTextView;

  public ConfirmBookingRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView disclaimerTextView) {
    this.rootView = rootView;
    this.disclaimerTextView = disclaimerTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmBookingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from parent; when
    // attachToParent is true, addView adds it once.
    View root = inflater.inflate(R.layout.confirm_booking_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmBookingRowBinding bind(@NonNull View rootView) {
    int id;
    // Only disclaimer_text_view is required; if it is missing, the break leads to the exception
    // naming it.
    missingId: {
      id = R.id.disclaimer_text_view;
      TextView disclaimerTextView = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout here, or the cast throws ClassCastException.
      return new ConfirmBookingRowBinding((LinearLayout) rootView, disclaimerTextView);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
