package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Dialog layout with a header, a RecyclerView list, an OK control and a terms-of-use link.
 */
public final class AdditionalInfoDialogLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView additionalInfoHeader;

  @NonNull
  public final RecyclerView additionalInfoItemList;

  /**
   * The OK control is a TextView, not a Button, so click handling is attached to it like any view.
   */
  @NonNull
  public final TextView additionalInfoOkButton;

  @NonNull
  public final TextView termsOfUseLink;

  public AdditionalInfoDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView additionalInfoHeader, @NonNull RecyclerView additionalInfoItemList,
      @NonNull TextView additionalInfoOkButton, @NonNull TextView termsOfUseLink) {
    this.rootView = rootView;
    this.additionalInfoHeader = additionalInfoHeader;
    this.additionalInfoItemList = additionalInfoItemList;
    this.additionalInfoOkButton = additionalInfoOkButton;
    this.termsOfUseLink = termsOfUseLink;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
