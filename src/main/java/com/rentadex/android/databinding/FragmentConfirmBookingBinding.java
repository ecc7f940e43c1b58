package com.rentadex.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.views.trace.HBedTraceView;
import com.rentadex.android.prod.views.trace.SwipeView;

/**
 * Confirm booking screen views, including the swipe-to-book control and the hotel trace view.
 */
public final class FragmentConfirmBookingBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView confirmationLinks;

  public final View extraTouchSpace;

  public final HBedTraceView hotelTrace;

  public final LinearLayout messageLayout;

  public final ScrollView scrollview;

  public final View statusbarSpace;

  public final SwipeView swipeToBook;

  public final Toolbar toolbar;

  /**
   * extraTouchSpace and statusbarSpace are both plain View. Swapping them compiles and binds each
   * field to the other view.
   */
  public FragmentConfirmBookingBinding(ConstraintLayout rootView, TextView confirmationLinks,
      View extraTouchSpace, HBedTraceView hotelTrace, LinearLayout messageLayout,
      ConstraintLayout layout, ScrollView scrollview, View statusbarSpace, SwipeView swipeToBook,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.confirmationLinks = confirmationLinks;
    this.extraTouchSpace = extraTouchSpace;
    this.hotelTrace = hotelTrace;
    this.messageLayout = messageLayout;
    this.scrollview = scrollview;
    this.statusbarSpace = statusbarSpace;
    this.swipeToBook = swipeToBook;
    this.toolbar = toolbar;
  }

  /**
   * Returns the ConstraintLayout given as rootView, widened to View as ViewBinding requires.
   */
  @Override
  public View getRoot() {
    return rootView;
  }

}
