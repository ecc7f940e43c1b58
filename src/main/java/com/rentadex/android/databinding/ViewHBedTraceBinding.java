/*
 * Binds a layout with three child views under part1, part2 and part3, through bind only, and
 * records a class id that getRoot switches on.
 */
package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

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
    // bind always passes 0, so the instances it creates take this branch and return the root as
    // is.
    switch (classId) {
      case 0:
        return rootView;
      default:
        // Any other value returns the same root cast to ConstraintLayout, which throws
        // ClassCastException if the root is of another type.
        return (ConstraintLayout) rootView;
    }
  }

  @NonNull
  public static ViewHBedTraceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.part1;
      // Held as a plain View, so any widget type with this id matches. The three parts are looked
      // up in numeric order, and the first miss is reported.
      View part1 = ViewBindings.findChildViewById(rootView, id);
      if (part1 == null) {
        break missingId;
      }

      id = R.id.part2;
      View part2 = ViewBindings.findChildViewById(rootView, id);
      if (part2 == null) {
        break missingId;
      }

      id = R.id.part3;
      View part3 = ViewBindings.findChildViewById(rootView, id);
      if (part3 == null) {
        break missingId;
      }

      return new ViewHBedTraceBinding(rootView, part1, part2, part3, 0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
