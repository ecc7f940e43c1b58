/*
 * Binds a paged intro screen: finish, next and skip buttons, an AutoScrollViewPager and a
 * TabLayout. inflate adds the layout's views directly into the given parent and binds the parent,
 * so the parent becomes the binding's root. bind requires all five children and throws with the
 * first missing id.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.AutoScrollViewPager;

public final class FtueLayoutBinding implements ViewBinding {
  /**
   * A plain View rather than a specific layout class, because inflate passes the parent itself
   * here and bind does no cast.
   */
  public final View rootView;

  public final Button btnFinish;

  public final Button btnNext;

  public final Button btnSkip;

  public final AutoScrollViewPager ftueViewPager;

  public final TabLayout tabLayout;

  public FtueLayoutBinding(View rootView, Button btnFinish, Button btnNext, Button btnSkip,
      AutoScrollViewPager ftueViewPager, TabLayout tabLayout) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.btnNext = btnNext;
    this.btnSkip = btnSkip;
    this.ftueViewPager = ftueViewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FtueLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected at once, since the layout is inflated into it and it becomes the
    // root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the parent, so nothing is added separately and the
    // return value is not needed.
    inflater.inflate(R.layout.ftue_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static FtueLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_finish;
      Button btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.ftue_view_pager;
      AutoScrollViewPager ftueViewPager = ViewBindings.findChildViewById(rootView, id);
      if (ftueViewPager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View whose children include all five ids can back this
      // binding.
      return new FtueLayoutBinding(rootView, btnFinish, btnNext, btnSkip, ftueViewPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
