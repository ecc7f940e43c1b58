/*
 * Binds a favorites list header with a title and a subtitle text view under a ConstraintLayout
 * root. inflate builds it from its layout resource and passes the root to bind. bind finds the
 * subtitle and then the title by id, and returns a binding or throws for the first one that is
 * absent.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class FavoritesHeaderItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView favoritesHeaderItemSubtitle;

  @NonNull
  public final TextView favoritesHeaderItemTitle;

  public FavoritesHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView favoritesHeaderItemSubtitle, @NonNull TextView favoritesHeaderItemTitle) {
    this.rootView = rootView;
    this.favoritesHeaderItemSubtitle = favoritesHeaderItemSubtitle;
    this.favoritesHeaderItemTitle = favoritesHeaderItemTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritesHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the header's own root and uses parent only for
    // layout params. With attachToParent true, the header is added to parent afterwards, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.favorites_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoritesHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    // Because the subtitle is searched first, a layout lacking both views reports the subtitle id.
    missingId: {
      id = R.id.favorites_header_item_subtitle;
      TextView favoritesHeaderItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (favoritesHeaderItemSubtitle == null) {
        break missingId;
      }

      id = R.id.favorites_header_item_title;
      TextView favoritesHeaderItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (favoritesHeaderItemTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws a ClassCastException for any other
      // root type.
      return new FavoritesHeaderItemBinding((ConstraintLayout) rootView, favoritesHeaderItemSubtitle, favoritesHeaderItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
