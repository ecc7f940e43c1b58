package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding with just three views: a ConstraintLayout root, a CoordinatorLayout content area and the
 * bottom navigation tabs. All are final and marked non-null.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final BottomNavigationView navigationTabs;

  public ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout mainContent, @NonNull BottomNavigationView navigationTabs) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.navigationTabs = navigationTabs;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
