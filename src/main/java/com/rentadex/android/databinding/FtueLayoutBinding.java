package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.rentadex.android.prod.activity.AutoScrollViewPager;

/**
 * Views for the Ftue layout. The root is a plain View. btnFinish, btnNext and btnSkip are all
 * Buttons in that order, so a swap compiles but misbinds them.
 */
public final class FtueLayoutBinding implements ViewBinding {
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

}
