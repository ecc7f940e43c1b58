/*
 * Wraps one first-time-use pager page: a LinearLayout root, its label and its description. bind is
 * the only factory here; it looks up both text views under a root the caller has already inflated
 * and throws, naming the missing id, when either is absent.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

/**
 * Views of one first-time-use pager page: its label and description.
 */
public final class FtuePageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView pageDescription;

  @NonNull
  public final TextView pageLabel;

  public FtuePageBinding(@NonNull LinearLayout rootView, @NonNull TextView pageDescription,
      @NonNull TextView pageLabel) {
    this.rootView = rootView;
    this.pageDescription = pageDescription;
    this.pageLabel = pageLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FtuePageBinding bind(@NonNull View rootView) {
    int id;
    // page_description is looked up before page_label, so when both are missing the message names
    // page_description.
    missingId: {
      id = R.id.page_description;
      TextView pageDescription = ViewBindings.findChildViewById(rootView, id);
      if (pageDescription == null) {
        break missingId;
      }

      id = R.id.page_label;
      TextView pageLabel = ViewBindings.findChildViewById(rootView, id);
      if (pageLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FtuePageBinding((LinearLayout) rootView, pageDescription, pageLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
