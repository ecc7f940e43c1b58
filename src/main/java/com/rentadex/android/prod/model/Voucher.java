/*
 * Serializable voucher model filled by Gson from the annotated keys; only the description has a
 * getter, and the fixed serialVersionUID keeps Java serialization from depending on a computed
 * default.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Voucher implements Serializable {

	private static final long serialVersionUID = -4650765321002201952L;

	@SerializedName ("id") private String mId;
	@SerializedName ("customer_id") private String customerId;
	@SerializedName ("booking_id") private String mBookingId;
	@SerializedName ("description") private String mDescription;
	@SerializedName ("value_add_id") private String mValueAddId;
	@SerializedName ("value_amount") private double mValueAmount;

	/**
	 * Leaves every field at its default, null for the strings and 0.0 for the amount.
	 */
	public Voucher() { }

	public String getDescription() { return mDescription; }

}
