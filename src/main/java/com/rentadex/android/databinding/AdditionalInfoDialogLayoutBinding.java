/*
 * Binds a layout with a header, a RecyclerView list, an OK control and a terms-of-use link, where
 * every view apart from the list is a TextView. inflate builds it against an optional parent and
 * attaches it only on request, then passes the root to bind. bind looks up the four children in
 * order and casts the root to ConstraintLayout. It returns the binding, or throws a
 * NullPointerException naming the first missing child.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class AdditionalInfoDialogLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView additionalInfoHeader;

  @NonNull
  public final RecyclerView additionalInfoItemList;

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

  @NonNull
  public static AdditionalInfoDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root's layout_* attributes be resolved
    // for that parent's type, while attaching stays under the caller's flag.
    View root = inflater.inflate(R.layout.additional_info_dialog_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it
      // directly; when the flag is false, parent may be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalInfoDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.additional_info_header;
      TextView additionalInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoHeader == null) {
        break missingId;
      }

      id = R.id.additional_info_item_list;
      RecyclerView additionalInfoItemList = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoItemList == null) {
        break missingId;
      }

      // Declared as a TextView, so any TextView subclass with this id, such as a Button, passes
      // the cast.
      id = R.id.additional_info_ok_button;
      TextView additionalInfoOkButton = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoOkButton == null) {
        break missingId;
      }

      id = R.id.terms_of_use_link;
      TextView termsOfUseLink = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseLink == null) {
        break missingId;
      }

      // The root cast runs only after all four children are found and throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new AdditionalInfoDialogLayoutBinding((ConstraintLayout) rootView, additionalInfoHeader, additionalInfoItemList, additionalInfoOkButton, termsOfUseLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
