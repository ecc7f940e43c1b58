/*
 * Binds the view_gallery_image layout, a ConstraintLayout with an image view and a page-counter
 * text view, either through inflate or through bind on an already inflated root.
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

public final class ViewGalleryImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView pageCounter;

  public ViewGalleryImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView pageCounter) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.pageCounter = pageCounter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root matching layout params; the add
    // below happens only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGalleryImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // image_view is checked before page_counter; if both are absent, only image_view is
      // reported.
      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.page_counter;
      AppCompatTextView pageCounter = ViewBindings.findChildViewById(rootView, id);
      if (pageCounter == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast even when both
      // children exist.
      return new ViewGalleryImageBinding((ConstraintLayout) rootView, imageView, pageCounter);
    }
    // Resolves the failing id to its package:id/name form for the message, for example ending in
    // id/page_counter when only that child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
