package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a button and a ProgressBar. The root is a plain View, so getRoot exposes no layout type.
 */
public final class ViewProgressButtonBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ProgressBar progress;

  public ViewProgressButtonBinding(@NonNull View rootView, @NonNull AppCompatButton button,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.button = button;
    this.progress = progress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
