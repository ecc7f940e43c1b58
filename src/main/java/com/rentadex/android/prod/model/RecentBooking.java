/*
 * Gson-mapped summary of a recent booking (initials, category, city, prices and currency). Getters
 * expose the fields, with a fallback for a missing currency, and canUseDisplayString reports
 * whether the three text fields needed for a display string are present.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecentBooking implements Serializable{

	private static final long serialVersionUID = 8465616960649749017L;

	@SerializedName("customer_initials")
	private String customerInitials;

	@SerializedName("category")
	private String categoryString;

	@SerializedName("market_city_name")
	private String city;

	@SerializedName("customer_net_price")
	private double customerNetPrice;

	@SerializedName("strikethrough_net_price")
	private double strikeThroughNetPrice;

	@SerializedName("currency")
	private SupportedCurrency currency;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCategoryString() {
		return this.categoryString;
	}

	public String getCustomerInitials() {
		return this.customerInitials;
	}

	public double getCustomerNetPrice() {
		return customerNetPrice;
	}

	public double getStrikeThroughNetPrice() {
		return strikeThroughNetPrice;
	}

	public SupportedCurrency getCurrency() {
		// A null currency falls back to SupportedCurrency.defaultCurrency instead of being
		// returned as null.
		return currency == null ? SupportedCurrency.defaultCurrency : currency;
	}

	public void setCurrency(SupportedCurrency currency) {
		this.currency = currency;
	}

	public boolean canUseDisplayString() {
		// Only null is checked, so empty strings still count as usable; all three must be non-null
		// for true.
		return getCustomerInitials() != null
				&& getCategoryString() != null
				&& getCity() != null;
	}

}
