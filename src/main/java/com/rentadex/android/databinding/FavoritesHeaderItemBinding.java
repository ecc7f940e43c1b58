package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the favorites list header, holding a title and a subtitle.
 */
public final class FavoritesHeaderItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView favoritesHeaderItemSubtitle;

  @NonNull
  public final TextView favoritesHeaderItemTitle;

  /**
   * The subtitle comes before the title here. Both are TextViews, so swapping them compiles but
   * puts text in the wrong view.
   */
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
}
