/*
 * Binds the view_details_review_footer layout, a ConstraintLayout around one text view stored as
 * disclamer. The binding is either created through inflate or attached to an existing view through
 * bind.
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

public final class ViewDetailsReviewFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView disclamer;

  public ViewDetailsReviewFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView disclamer) {
    this.rootView = rootView;
    this.disclamer = disclamer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

    @NonNull
    public static ViewDetailsReviewFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent only shapes layout params; the view is added below only
        // when attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.view_details_review_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsReviewFooterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // disclamer is the only child checked; if it is absent the block is left and the
            // exception names disclamer.
            id = R.id.disclamer;
            AppCompatTextView disclamer = ViewBindings.findChildViewById(rootView, id);
            if (disclamer == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast with ClassCastException, even
            // though the child was found.
            return new ViewDetailsReviewFooterBinding((ConstraintLayout) rootView, disclamer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
