package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.views.checkable.CheckableLinearLayout;

/**
 * One guest row: an edit icon, a radio button, the checkable selection layout and a title. The
 * root is a LinearLayout separate from selectGuest, so getRoot does not return the checkable view.
 */
public final class GuestProfileItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView editGuest;

  public final RadioButton radioButton;

  public final CheckableLinearLayout selectGuest;

  public final TextView title;

  public GuestProfileItemBinding(LinearLayout rootView, ImageView editGuest,
      RadioButton radioButton, CheckableLinearLayout selectGuest, TextView title) {
    this.rootView = rootView;
    this.editGuest = editGuest;
    this.radioButton = radioButton;
    this.selectGuest = selectGuest;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

}
