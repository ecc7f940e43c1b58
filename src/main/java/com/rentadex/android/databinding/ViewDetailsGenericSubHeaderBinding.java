/*
 * Gives typed access to the view_details_generic_sub_header layout: a ConstraintLayout root and a
 * single text view, found under the id sub_title and exposed as subTitle.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.rentadex.android.prod.R;
import androidx.viewbinding.ViewBindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsGenericSubHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView subTitle;

  public ViewDetailsGenericSubHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView subTitle) {
    this.rootView = rootView;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

    @NonNull
    public static ViewDetailsGenericSubHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching lets parent shape the layout params; the view is added to
        // parent below only on request, and parent must then be non-null.
        View root = inflater.inflate(R.layout.view_details_generic_sub_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsGenericSubHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.sub_title;
            // findChildViewById searches the views beneath rootView, so a sub_title id set on the
            // root itself would not be matched.
            AppCompatTextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            // Only reached when sub_title was found; the root must also be a ConstraintLayout, or
            // the cast fails with ClassCastException.
            return new ViewDetailsGenericSubHeaderBinding((ConstraintLayout) rootView, subTitle);
        }
        // Turns the numeric id into its package:id/name form, so the message reads as ending in
        // id/sub_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
