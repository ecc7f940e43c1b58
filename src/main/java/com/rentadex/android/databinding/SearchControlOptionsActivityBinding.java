/*
 * Binds a screen that hosts the app's search controls view inside a container. inflate builds the
 * tree with no parent and passes it to bind, which requires both children under a ConstraintLayout
 * root.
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

public final class SearchControlOptionsActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout under its own id, separate from the root, so code can reach the container
   * without going through rootView.
   */
  @NonNull
  public final ConstraintLayout searchControlOptionsContainer;

  @NonNull
  public final SearchControlsView searchControlOptionsControlsView;

  public SearchControlOptionsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout searchControlOptionsContainer,
      @NonNull SearchControlsView searchControlOptionsControlsView) {
    this.rootView = rootView;
    this.searchControlOptionsContainer = searchControlOptionsContainer;
    this.searchControlOptionsControlsView = searchControlOptionsControlsView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchControlOptionsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the root's layout_ attributes become LayoutParams only once some
    // container adds the returned view.
    View root = inflater.inflate(R.layout.search_control_options_activity, null, false);
    return bind(root);
  }

  @NonNull
  public static SearchControlOptionsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.search_control_options_container;
      ConstraintLayout searchControlOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchControlOptionsContainer == null) {
        break missingId;
      }

      // A typed lookup: the view under this id must be a SearchControlsView or a subclass, or the
      // assignment throws ClassCastException.
      id = R.id.search_control_options_controls_view;
      SearchControlsView searchControlOptionsControlsView = ViewBindings.findChildViewById(rootView, id);
      if (searchControlOptionsControlsView == null) {
        break missingId;
      }

      // Both children were found. The root is cast to ConstraintLayout here, the last check before
      // the binding is built.
      return new SearchControlOptionsActivityBinding((ConstraintLayout) rootView, searchControlOptionsContainer, searchControlOptionsControlsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
