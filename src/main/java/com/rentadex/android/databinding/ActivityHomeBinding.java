/*
 * Binds the home layout, a ConstraintLayout root holding a CoordinatorLayout for main content and
 * a BottomNavigationView. inflate builds the layout with no parent and passes the root to bind.
 * bind looks up both children, casts the root, and throws a NullPointerException carrying the
 * resource name of the first child it cannot find.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rentadex.android.prod.R;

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

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_home, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // main_content is looked up before navigation_tabs, so if both are missing the message names
    // main_content.
    missingId: {
      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.navigation_tabs;
      BottomNavigationView navigationTabs = ViewBindings.findChildViewById(rootView, id);
      if (navigationTabs == null) {
        break missingId;
      }

      // Runs only after both lookups succeed. The root cast throws ClassCastException if the
      // layout's top element is another view type.
      return new ActivityHomeBinding((ConstraintLayout) rootView, mainContent, navigationTabs);
    }
    // id still holds the value assigned just before the failed lookup, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
