/*
 * Holds typed references to the badge legend screen's views: a RelativeLayout root with page
 * controls, a toolbar, a ViewPager and an included progress layout. The static inflate method
 * builds the layout with no parent and looks up each required child by id in a fixed order. It
 * creates the holder only once all four are found, wrapping the included progress layout in its
 * own ProgressLayoutViewBinding. The first child that cannot be found stops the lookup with a
 * NullPointerException that names its resource.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.controls.PageControlView;

public final class HotelBadgeLegendActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final PageControlView pageControls;

  /**
   * Nested holder for the included progress layout, so that layout's children are reached through
   * this field's own fields.
   */
  @NonNull
  public final ProgressLayoutViewBinding progressLayoutViewInclude;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  public HotelBadgeLegendActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull PageControlView pageControls,
      @NonNull ProgressLayoutViewBinding progressLayoutViewInclude, @NonNull Toolbar toolbar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.pageControls = pageControls;
    this.progressLayoutViewInclude = progressLayoutViewInclude;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static HotelBadgeLegendActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with a null parent and is not attached, so the caller must place
    // getRoot() into a window or container itself.
    View view = inflater.inflate(R.layout.hotel_badge_legend_activity, null, false);
    int id;
    // id is set before each lookup, so after a break it still holds the child that was not found.
    // The code after the labeled block turns it into a readable resource name.
    missingId: {
      id = R.id.page_controls;
      PageControlView pageControls = (PageControlView) ViewBindings.findChildViewById(view, id);
      if (pageControls == null) {
        break missingId;
      }

      id = R.id.progress_layout_view_include;
      View progressLayoutViewInclude = ViewBindings.findChildViewById(view, id);
      if (progressLayoutViewInclude == null) {
        break missingId;
      }
      ProgressLayoutViewBinding binding_progressLayoutViewInclude = ProgressLayoutViewBinding.bind(progressLayoutViewInclude);

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(view, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new HotelBadgeLegendActivityBinding((RelativeLayout) view, pageControls,
          binding_progressLayoutViewInclude, toolbar, viewPager);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
