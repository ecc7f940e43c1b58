package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewHBedTraceBinding implements ViewBinding {
  // Selects which of the layouts sharing this binding class is held
  public final int classId;

  @NonNull
  public final View rootView;

  @NonNull
  public final View part1;

  @NonNull
  public final View part2;

  @NonNull
  public final View part3;

  public ViewHBedTraceBinding(@NonNull View rootView, @NonNull View part1, @NonNull View part2,
      @NonNull View part3, int classId) {
    this.classId = classId;
    this.rootView = rootView;
    this.part1 = part1;
    this.part2 = part2;
    this.part3 = part3;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Only classId 0 returns rootView uncast. Every other value casts it to ConstraintLayout, so
    // for those values the root must be one or getRoot throws ClassCastException.
    switch (classId) {
      case 0:
        return rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }
}
