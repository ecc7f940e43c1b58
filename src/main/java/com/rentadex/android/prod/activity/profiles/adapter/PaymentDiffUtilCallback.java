/*
 * Lets DiffUtil compare two payment lists by position, treating items as the same, and unchanged,
 * only when equals holds. Because both checks use equals, an item whose contents change is
 * reported as a removal plus an insertion, not as an in-place change.
 */
package com.rentadex.android.prod.activity.profiles.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.rentadex.android.prod.activity.profiles.model.PaymentListItem;

import java.util.ArrayList;
import java.util.List;

public final class PaymentDiffUtilCallback extends DiffUtil.Callback {

  public final List<PaymentListItem> oldPaymentList;

  public final List<PaymentListItem> newPaymentList;

  @Override
  public final int getOldListSize() {
    return this.oldPaymentList.size();
  }

  @Override
  public final int getNewListSize() {
    return this.newPaymentList.size();
  }

  @Override
  public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    PaymentListItem oldItem = this.oldPaymentList.get(oldItemPosition);
    PaymentListItem newItem = this.newPaymentList.get(newItemPosition);
    return oldItem.equals(newItem);
  }

  @Override
  public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    PaymentListItem oldItem = this.oldPaymentList.get(oldItemPosition);
    PaymentListItem newItem = this.newPaymentList.get(newItemPosition);
    return oldItem.equals(newItem);
  }

  /**
   * Both raw lists are stored as given, without copying. Every element must be a PaymentListItem,
   * or the typed reads above throw ClassCastException.
   */
  public PaymentDiffUtilCallback(ArrayList oldPaymentList, ArrayList newPaymentList) {
    this.oldPaymentList = oldPaymentList;
    this.newPaymentList = newPaymentList;
  }
}
