/*
 * Binds a ProfileDetailsFragment's settings list and delete button from a source view and routes
 * delete button clicks to onDeleteButtonClick. The clicked view is kept, so unbind can detach its
 * listener as well as null the fields.
 */
package com.rentadex.android.prod.activity.profiles;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class ProfileDetailsFragment_ViewBinding implements Unbinder {
  private ProfileDetailsFragment target;

  /**
   * Keeps the delete button view so unbind can remove its click listener after the fragment's
   * field has been cleared.
   */
  private View view7f090205;

  public ProfileDetailsFragment_ViewBinding(final ProfileDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.profileDetailsRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_settings_recycler_view, "field 'profileDetailsRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a Button.
    view = Utils.findRequiredView(source, R.id.delete_profile_button, "field 'deleteProfileButton' and method 'onDeleteButtonClick'");
    target.deleteProfileButton = Utils.castView(view, R.id.delete_profile_button, "field 'deleteProfileButton'", Button.class);
    view7f090205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onDeleteButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileDetailsRecyclerView = null;
    target.deleteProfileButton = null;

    // Removing the listener drops the anonymous class's captured reference to target, which would
    // otherwise keep the fragment reachable through the view.
    view7f090205.setOnClickListener(null);
    view7f090205 = null;
  }
}
