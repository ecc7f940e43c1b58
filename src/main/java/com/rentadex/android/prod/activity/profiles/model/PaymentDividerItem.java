/*
 * Payment-list entry of kind 0 that carries no data and is not Parcelable.
 */
package com.rentadex.android.prod.activity.profiles.model;

public final class PaymentDividerItem implements PaymentListItem {
	
    @Override // com.rentadex.android.prod.activity.profiles.model.PaymentListItem
    public int getType() {
        return 0;
    }
}
