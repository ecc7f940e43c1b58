/*
 * Holds the account card header row's root and its title so callers reach the title without a
 * lookup; this file has no inflate or bind, so an instance comes only from the constructor.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of account_card_header_row_layout: the account card header row and its title.
 */
public final class AccountCardHeaderRowLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView accountCardHeaderTitle;

  /**
   * Stores both views as given; nothing here checks that the title sits inside the root.
   */
  public AccountCardHeaderRowLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountCardHeaderTitle) {
    this.rootView = rootView;
    this.accountCardHeaderTitle = accountCardHeaderTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
