/*
 * Binds the profile selector fragment's single recycler view from a source view and nulls it in
 * unbind.
 */
package com.rentadex.android.prod.activity.profiles;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class ProfileSelectorFragment_ViewBinding implements Unbinder {
  private ProfileSelectorFragment target;

  public ProfileSelectorFragment_ViewBinding(ProfileSelectorFragment target, View source) {
    this.target = target;

    target.teamProfileRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_recycler_view, "field 'teamProfileRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProfileSelectorFragment target = this.target;
    // Throws on a second call, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamProfileRecyclerView = null;
  }
}
