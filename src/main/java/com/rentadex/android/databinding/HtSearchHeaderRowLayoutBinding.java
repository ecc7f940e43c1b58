/*
 * Holds a search header row: an icon, a title and a subtitle text under a ConstraintLayout root.
 * The constructor stores each view the caller passes in, and getRoot returns that root unchanged.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HtSearchHeaderRowLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView searchHeaderIcon;

  @NonNull
  public final TextView searchHeaderSubtitle;

  @NonNull
  public final TextView searchHeaderTitle;

  public HtSearchHeaderRowLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView searchHeaderIcon, @NonNull TextView searchHeaderSubtitle,
      @NonNull TextView searchHeaderTitle) {
    this.rootView = rootView;
    this.searchHeaderIcon = searchHeaderIcon;
    this.searchHeaderSubtitle = searchHeaderSubtitle;
    this.searchHeaderTitle = searchHeaderTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
