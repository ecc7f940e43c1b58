/*
 * Holds the web view screen's views: a WebView, a retry Button, a ConstraintLayout Group for the
 * no-connection state and a nested ProgressLayoutViewBinding for the loading indicator. The Group
 * shows or hides several referenced views together. The nested binding exposes the children of the
 * included progress layout through its own fields.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

public final class RentaDexWebViewActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Group noConnectionGroup;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ProgressLayoutViewBinding webViewLoading;

  @NonNull
  public final Button webViewRetryButton;

  public RentaDexWebViewActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group noConnectionGroup, @NonNull WebView webView,
      @NonNull ProgressLayoutViewBinding webViewLoading, @NonNull Button webViewRetryButton) {
    this.rootView = rootView;
    this.noConnectionGroup = noConnectionGroup;
    this.webView = webView;
    this.webViewLoading = webViewLoading;
    this.webViewRetryButton = webViewRetryButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
