/*
 * Binds a layout whose ConstraintLayout root doubles as the viewRoot field, plus one
 * SearchControlsView child. inflate builds the layout with no parent and passes it to bind. bind
 * casts the root, looks up searchControls, and throws a NullPointerException with that child's
 * resource name if it is missing.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.controls.SearchControlsView;

public final class ActivityWatchableSearchesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SearchControlsView searchControls;

  @NonNull
  public final ConstraintLayout viewRoot;

  /**
   * Parameter order is rootView, viewRoot, searchControls, which differs from the field
   * declaration order; bind passes the same object for the first two.
   */
  public ActivityWatchableSearchesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout viewRoot, @NonNull SearchControlsView searchControls) {
    this.rootView = rootView;
    this.searchControls = searchControls;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatchableSearchesBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_watchable_searches, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityWatchableSearchesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast here, not looked up, because findChildViewById searches only beneath it.
      // No id is recorded for this step, and the cast throws ClassCastException on a root of
      // another type.
      ConstraintLayout viewRoot = (ConstraintLayout) rootView;

      // The only lookup in this method, so a missing searchControls is the only way to reach the
      // exception below.
      id = R.id.searchControls;
      SearchControlsView searchControls = ViewBindings.findChildViewById(rootView, id);
      if (searchControls == null) {
        break missingId;
      }

      // The second cast repeats the one above on the same object, so by this point it cannot fail.
      return new ActivityWatchableSearchesBinding((ConstraintLayout) rootView, viewRoot, searchControls);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
