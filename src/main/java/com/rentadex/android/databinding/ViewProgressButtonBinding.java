/*
 * Binds a button-with-progress layout from an already inflated root, exposing the button and a
 * ProgressBar. bind looks up button and then progress, and throws naming the first one that is
 * absent.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class ViewProgressButtonBinding implements ViewBinding {
  /**
   * Kept as a plain View, so bind accepts any root without a cast.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ProgressBar progress;

  public ViewProgressButtonBinding(@NonNull View rootView, @NonNull AppCompatButton button,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.button = button;
    this.progress = progress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.progress;
      // ProgressBar is a framework widget, not an AppCompat one; a child of another type under
      // this id fails the assignment with ClassCastException.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ViewProgressButtonBinding(rootView, button, progress);
    }
    // A root whose button exists but whose progress does not yields a message ending in
    // id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
