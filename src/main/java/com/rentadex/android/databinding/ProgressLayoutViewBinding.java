/*
 * Binds a loading overlay whose RelativeLayout root is exposed twice, as rootView and as
 * progressLayout. bind requires an image, a text and a progress bar under the root, but keeps none
 * of them as fields.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class ProgressLayoutViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Set in bind to the same object as rootView, so changes made through either field act on the
   * same view.
   */
  @NonNull
  public final RelativeLayout progressLayout;

  public ProgressLayoutViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout progressLayout) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressLayoutViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These three lookups only confirm that the children exist. Each result is discarded once it
      // is checked, but a missing one still aborts bind with its id.
      id = R.id.loadingImage;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // No lookup here: the root view itself fills this field, cast to RelativeLayout.
      RelativeLayout progressLayout = (RelativeLayout) rootView;

      // Both arguments are the same RelativeLayout instance, cast twice.
      return new ProgressLayoutViewBinding((RelativeLayout) rootView, progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
