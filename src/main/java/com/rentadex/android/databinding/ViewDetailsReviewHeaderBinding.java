/*
 * Binds the view_details_review_header layout, giving typed access to its ConstraintLayout root
 * and its summary and title text views. inflate creates the layout and calls bind. bind checks
 * summary first and then title before building the binding.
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

public final class ViewDetailsReviewHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView summary;

  @NonNull
  public final AppCompatTextView title;

  public ViewDetailsReviewHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView summary, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

    @NonNull
    public static ViewDetailsReviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends layout params without receiving the view; the add below runs only on
        // request and requires a non-null parent.
        View root = inflater.inflate(R.layout.view_details_review_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsReviewHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If both ids are missing, only summary is reported, because the block is left at the
            // first miss.
            id = R.id.summary;
            AppCompatTextView summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // summary and title are both AppCompatTextView, so passing them in the wrong order
            // would compile yet swap the fields.
            return new ViewDetailsReviewHeaderBinding((ConstraintLayout) rootView, summary, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
