package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Root is typed as plain View, so getRoot offers no layout-specific API. The three TextView
 * arguments keep the order header, mandatory, optional.
 */
public final class FeesBinding implements ViewBinding {
  public final View rootView;

  public final TextView feesHeader;

  public final TextView mandatoryFeesDescription;

  public final TextView optionalFeesLink;

  public FeesBinding(View rootView, TextView feesHeader, TextView mandatoryFeesDescription,
      TextView optionalFeesLink) {
    this.rootView = rootView;
    this.feesHeader = feesHeader;
    this.mandatoryFeesDescription = mandatoryFeesDescription;
    this.optionalFeesLink = optionalFeesLink;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

}
