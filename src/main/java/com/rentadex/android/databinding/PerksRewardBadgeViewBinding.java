/*
 * Pairs a root view with its one badge TextView, taken as given through the constructor, with
 * getRoot returning that root.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PerksRewardBadgeViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView perksRewardBadgeText;

  public PerksRewardBadgeViewBinding(@NonNull View rootView,
      @NonNull TextView perksRewardBadgeText) {
    this.rootView = rootView;
    this.perksRewardBadgeText = perksRewardBadgeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
