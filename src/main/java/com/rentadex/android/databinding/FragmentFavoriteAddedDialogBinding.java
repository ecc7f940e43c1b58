/*
 * Holds the favorite-added dialog content's root, its only view. inflate builds it with no
 * container and passes it to bind, which checks for null and wraps it.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.R;

/**
 * Views of the content of the favorite-added dialog; only the root is used.
 */
public final class FragmentFavoriteAddedDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FragmentFavoriteAddedDialogBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteAddedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached here;
    // the caller adding it decides its size.
    View root = inflater.inflate(R.layout.fragment_favorite_added_dialog, null, false);
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteAddedDialogBinding bind(@NonNull View rootView) {
    // A null root throws a NullPointerException naming rootView; a root that is not a
    // ConstraintLayout fails on the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentFavoriteAddedDialogBinding((ConstraintLayout) rootView);
  }
}
