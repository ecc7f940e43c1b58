/*
 * Binds a screen made of a LinearLayout root and a ListView. inflate builds the layout with no
 * parent and hands the root to bind, which requires the list child and throws naming its id if it
 * is absent.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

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

  @NonNull
  public static GuestProfileListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters are not generated from one, and the root is returned
    // detached.
    View root = inflater.inflate(R.layout.guest_profile_list_activity, null, false);
    return bind(root);
  }

  @NonNull
  public static GuestProfileListActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so a failure always reports R.id.list.
      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new GuestProfileListActivityBinding((LinearLayout) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
