package com.rentadex.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;

/**
 * Guest profile list screen. Besides the LinearLayout root, only the ListView is bound.
 */
public final class GuestProfileListActivityBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ListView list;

  public GuestProfileListActivityBinding(LinearLayout rootView, ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

}
