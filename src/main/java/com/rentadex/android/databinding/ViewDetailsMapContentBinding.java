/*
 * Holds typed references to a map-content layout: two address lines, an address touch target, a
 * content container, a distance label, a MapView and a street-view button. The class has only a
 * constructor, so whoever builds it must find and pass in every view, and getRoot returns the root
 * it was given.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;

public final class ViewDetailsMapContentBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView addressLineOne;

  @NonNull
  public final TextView addressLineTwo;

  /**
   * Held as a plain View, so any widget type placed in this role is accepted.
   */
  @NonNull
  public final View addressTouchTarget;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final TextView hotelDistance;

  /**
   * The Google Maps MapView renders only when its host forwards lifecycle calls such as onCreate
   * and onResume to it.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final AppCompatImageButton streetView;

  public ViewDetailsMapContentBinding(@NonNull View rootView, @NonNull TextView addressLineOne,
      @NonNull TextView addressLineTwo, @NonNull View addressTouchTarget,
      @NonNull ConstraintLayout contentContainer, @NonNull TextView hotelDistance,
      @NonNull MapView map, @NonNull AppCompatImageButton streetView) {
    this.rootView = rootView;
    this.addressLineOne = addressLineOne;
    this.addressLineTwo = addressLineTwo;
    this.addressTouchTarget = addressTouchTarget;
    this.contentContainer = contentContainer;
    this.hotelDistance = hotelDistance;
    this.map = map;
    this.streetView = streetView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
