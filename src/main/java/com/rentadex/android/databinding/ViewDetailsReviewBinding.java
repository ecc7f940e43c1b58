/*
 * Binds the view_details_review layout, a ConstraintLayout holding eight children: five text
 * views, two image views and a plain View under user_touch_target. inflate builds the layout and
 * passes it to bind. bind looks up the children in field order and returns a binding only when all
 * eight exist. A missing child ends the search at that point and raises a NullPointerException
 * naming its id, so later ids are never checked.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class ViewDetailsReviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView avatar;

  @NonNull
  public final AppCompatTextView comment;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatImageView googleAttribution;

  @NonNull
  public final AppCompatTextView perksLevel;

  @NonNull
  public final AppCompatTextView reviewerName;

  @NonNull
  public final AppCompatImageView thumb;

  /**
   * Typed as a plain View, so only View methods such as click listeners are available on it
   * without a cast.
   */
  @NonNull
  public final View userTouchTarget;

  public ViewDetailsReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView avatar, @NonNull AppCompatTextView comment,
      @NonNull AppCompatTextView date, @NonNull AppCompatImageView googleAttribution,
      @NonNull AppCompatTextView perksLevel, @NonNull AppCompatTextView reviewerName,
      @NonNull AppCompatImageView thumb, @NonNull View userTouchTarget) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.comment = comment;
    this.date = date;
    this.googleAttribution = googleAttribution;
    this.perksLevel = perksLevel;
    this.reviewerName = reviewerName;
    this.thumb = thumb;
    this.userTouchTarget = userTouchTarget;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetailsReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching gives the root parent-derived layout params; the
    // add below happens only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_details_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDetailsReviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so the error path below can name whichever view was
    // absent.
    missingId: {
      id = R.id.avatar;
      AppCompatTextView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.comment;
      AppCompatTextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.google_attribution;
      AppCompatImageView googleAttribution = ViewBindings.findChildViewById(rootView, id);
      if (googleAttribution == null) {
        break missingId;
      }

      id = R.id.perks_level;
      AppCompatTextView perksLevel = ViewBindings.findChildViewById(rootView, id);
      if (perksLevel == null) {
        break missingId;
      }

      // This id is camel case, reviewerName, unlike its neighbours; the layout must use the same
      // spelling or the lookup fails here.
      id = R.id.reviewerName;
      AppCompatTextView reviewerName = ViewBindings.findChildViewById(rootView, id);
      if (reviewerName == null) {
        break missingId;
      }

      id = R.id.thumb;
      AppCompatImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.user_touch_target;
      // A plain View lookup matches any widget type carrying this id.
      View userTouchTarget = ViewBindings.findChildViewById(rootView, id);
      if (userTouchTarget == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Arguments run in constructor order,
      // and since five of them share AppCompatTextView, swapping two would still compile.
      return new ViewDetailsReviewBinding((ConstraintLayout) rootView, avatar, comment, date, googleAttribution, perksLevel, reviewerName, thumb, userTouchTarget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
