/*
 * ButterKnife binding for HTSearchActivity: the constructor finds four required buttons in the
 * source view (back, clear, try again and view bookings) and sends each click to the matching
 * activity method. It keeps the button references so that unbind can detach the listeners later,
 * and unbind may run only once.
 */
package com.rentadex.android.prod.search.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public final class HTSearchActivity_ViewBinding implements Unbinder {
  private HTSearchActivity target;

  private View backButton;

  private View clearButton;

  private View tryAgainButton;

  private View viewBookingsButton;

  /**
   * Each lookup throws if the id is missing from source, naming the method in the message, so the
   * layout must hold all four views.
   */
  public HTSearchActivity_ViewBinding(final HTSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ht_search_toolbar_back_button, "method 'onBackClicked'");
    backButton = view;
    // The debouncing listener drops repeat clicks that arrive before the first has been handled,
    // so a double tap does not call the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ht_search_clear_button, "method 'onClearClicked'");
    clearButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_try_again, "method 'onRetryLoadClick'");
    tryAgainButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryLoadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_view_bookings, "method 'onViewBookingsClicked'");
    viewBookingsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewBookingsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HTSearchActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of reaching the already nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backButton.setOnClickListener(null);
    backButton = null;
    clearButton.setOnClickListener(null);
    clearButton = null;
    tryAgainButton.setOnClickListener(null);
    tryAgainButton = null;
    viewBookingsButton.setOnClickListener(null);
    viewBookingsButton = null;
  }
}
