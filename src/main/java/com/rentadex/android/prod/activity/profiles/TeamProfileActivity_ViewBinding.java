/*
 * Binds TeamProfileActivity's content frame and toolbar from a source view and clears both in
 * unbind.
 */
package com.rentadex.android.prod.activity.profiles;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class TeamProfileActivity_ViewBinding implements Unbinder {
  private TeamProfileActivity target;

  public TeamProfileActivity_ViewBinding(TeamProfileActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    // The view must be the androidx.appcompat Toolbar. A platform Toolbar at R.id.toolbar fails
    // the type check and throws.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    TeamProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.toolbar = null;
  }
}
