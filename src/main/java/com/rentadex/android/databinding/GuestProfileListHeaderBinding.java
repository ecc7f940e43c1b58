package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.views.checkable.CheckableLinearLayout;

/**
 * Header row of the guest list. Here the root itself is the CheckableLinearLayout, whereas
 * GuestProfileItemBinding holds it as the separate selectGuest field.
 */
public final class GuestProfileListHeaderBinding implements ViewBinding {
  public final CheckableLinearLayout rootView;

  public final ImageView editGuest;

  public final TextView title;

  public GuestProfileListHeaderBinding(CheckableLinearLayout rootView, ImageView editGuest,
      RadioButton selectCurrentGuest, TextView title) {
    this.rootView = rootView;
    this.editGuest = editGuest;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

}
