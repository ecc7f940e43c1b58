/*
 * Binds the confirm booking screen: a toolbar, a scroll view, a nested ConstraintLayout with id
 * layout, a message LinearLayout, confirmation link text, an HBedTraceView, a SwipeView with id
 * swipe_to_book and two spacer views. inflate produces a detached root and optionally adds it to
 * the parent before binding. bind requires all nine children and stops at the first one it cannot
 * find.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.views.trace.HBedTraceView;
import com.rentadex.android.prod.views.trace.SwipeView;

public final class FragmentConfirmBookingBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView confirmationLinks;

  public final View extraTouchSpace;

  public final HBedTraceView hotelTrace;

  public final LinearLayout messageLayout;

  /**
   * A child found by the id layout, and a different object from rootView, because lookups only
   * search below the root.
   */
  public final ConstraintLayout layout;

  public final ScrollView scrollview;

  public final View statusbarSpace;

  public final SwipeView swipeToBook;

  public final Toolbar toolbar;

  public FragmentConfirmBookingBinding(ConstraintLayout rootView, TextView confirmationLinks,
      View extraTouchSpace, HBedTraceView hotelTrace, LinearLayout messageLayout,
      ConstraintLayout layout, ScrollView scrollview, View statusbarSpace, SwipeView swipeToBook,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.confirmationLinks = confirmationLinks;
    this.extraTouchSpace = extraTouchSpace;
    this.hotelTrace = hotelTrace;
    this.messageLayout = messageLayout;
    this.layout = layout;
    this.scrollview = scrollview;
    this.statusbarSpace = statusbarSpace;
    this.swipeToBook = swipeToBook;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attachment, so the view returned here is always the layout's own root,
    // which bind later casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_confirm_booking, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmBookingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each one reassigns id first, so a break carries the failing
    // id out of the block. If hotel_trace is absent, for example, confirmation_links and
    // extraTouchSpace are found, id becomes hotel_trace, and the exception names it.
    missingId: {
      id = R.id.confirmation_links;
      TextView confirmationLinks = ViewBindings.findChildViewById(rootView, id);
      if (confirmationLinks == null) {
        break missingId;
      }

      // Uses the camel case id extraTouchSpace as declared, so renaming that id in the layout
      // requires changing it here too.
      id = R.id.extraTouchSpace;
      View extraTouchSpace = ViewBindings.findChildViewById(rootView, id);
      if (extraTouchSpace == null) {
        break missingId;
      }

      id = R.id.hotel_trace;
      HBedTraceView hotelTrace = ViewBindings.findChildViewById(rootView, id);
      if (hotelTrace == null) {
        break missingId;
      }

      id = R.id.message_layout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.statusbar_space;
      View statusbarSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusbarSpace == null) {
        break missingId;
      }

      id = R.id.swipe_to_book;
      SwipeView swipeToBook = ViewBindings.findChildViewById(rootView, id);
      if (swipeToBook == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all children are found, so a missing child
      // is reported before a wrong root type is.
      return new FragmentConfirmBookingBinding((ConstraintLayout) rootView, confirmationLinks, extraTouchSpace, hotelTrace, messageLayout, layout, scrollview, statusbarSpace, swipeToBook, toolbar);
    }
    // Reached only through a break, so id here is always the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
