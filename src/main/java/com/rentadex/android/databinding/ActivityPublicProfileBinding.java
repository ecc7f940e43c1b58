/*
 * Wraps an already built profile view tree whose root type depends on bindingKind. There is no
 * inflate or bind here, so whoever constructs it supplies the root, the header and photos views,
 * and an optional progress view object; getRoot hands back the root.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ActivityPublicProfileBinding implements ViewBinding {
  // Selects which layout this shared binding class holds; kind 0 has a ScrollView root
  public final int bindingKind;

  @NonNull
  public final View rootView;

  @NonNull
  public final View profileHeader;

  @NonNull
  public final View profilePhotos;

  /**
   * The only nullable member, typed as Object, so callers must check for null and cast it before
   * use.
   */
  @Nullable
  public final Object progressLayoutView;

  public ActivityPublicProfileBinding(@NonNull View rootView,
      @NonNull View profileHeader, @NonNull View profilePhotos,
      @Nullable Object progressLayoutView, int bindingKind) {
    this.bindingKind = bindingKind;
    this.rootView = rootView;
    this.profileHeader = profileHeader;
    this.profilePhotos = profilePhotos;
    this.progressLayoutView = progressLayoutView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // For kind 0 the root is cast to ScrollView, which throws ClassCastException if it is another
    // type; every other kind returns the root without a cast.
    switch (bindingKind) {
      case 0:
        return (ScrollView) rootView;
      default:
        return rootView;
    }
  }
}
