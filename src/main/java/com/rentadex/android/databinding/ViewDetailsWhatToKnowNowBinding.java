/*
 * Binds the view_details_what_to_know_now layout: a ConstraintLayout root holding three text views
 * and one image view under second_label_icon. inflate builds the layout and delegates to bind.
 * bind resolves the four children in the order label, second_label, second_label_icon, title. The
 * binding is returned only when all four are found; otherwise a NullPointerException names the
 * first id that is absent.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.rentadex.android.prod.R;
import androidx.viewbinding.ViewBindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsWhatToKnowNowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final AppCompatTextView secondLabel;

  @NonNull
  public final AppCompatImageView secondLabelIcon;

  @NonNull
  public final AppCompatTextView title;

  public ViewDetailsWhatToKnowNowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView label, @NonNull AppCompatTextView secondLabel,
      @NonNull AppCompatImageView secondLabelIcon, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.label = label;
    this.secondLabel = secondLabel;
    this.secondLabelIcon = secondLabelIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

    @NonNull
    public static ViewDetailsWhatToKnowNowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout params; with attachToParent true,
        // the view is added below and parent must be non-null.
        View root = inflater.inflate(R.layout.view_details_what_to_know_now, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsWhatToKnowNowBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so on failure it names that lookup's id rather
        // than an earlier one.
        int id;
        missingId: {
            id = R.id.label;
            AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.second_label;
            AppCompatTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            // This is the one image view in the layout. The library lookup is generic, so a
            // different widget type under this id fails with ClassCastException at the assignment
            // rather than returning null.
            id = R.id.second_label_icon;
            AppCompatImageView secondLabelIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondLabelIcon == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ViewDetailsWhatToKnowNowBinding((ConstraintLayout) rootView, label, secondLabel, secondLabelIcon, title);
        }
        // For example, with label and second_label present but second_label_icon missing, title is
        // never looked up and the message names second_label_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
