/*
 * Read-only folio filled from JSON by Gson, giving a total and line items both in the customer's
 * currency and in the hotel's currency. LineItem is a non-static inner class, so each item belongs
 * to an enclosing GuestFolio instance.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Currency;

public class GuestFolio extends RentaDexResponse {
    private int id;

    @SerializedName("customer_currency")
    private Currency customerCurrency;

    @SerializedName("hotel_currency")
    private Currency hotelCurrency;

    @SerializedName("total_in_customer_currency")
    private double totalInCustomerCurrency;

    @SerializedName("total_in_hotel_currency")
    private double totalInHotelCurrency;

    /**
     * Starts as an empty list, so getLineItems gives an empty list rather than null when the JSON
     * has no line_items key.
     */
    @SerializedName("line_items")
    private ArrayList<LineItem> lineItems = new ArrayList<LineItem>();

    public int getId() {
        return id;
    }

    public Currency getCustomerCurrency() {
        return customerCurrency;
    }

    public Currency getHotelCurrency() {
        return hotelCurrency;
    }

    public double getTotalInCustomerCurrency() {
        return totalInCustomerCurrency;
    }

    public double getTotalInHotelCurrency() {
        return totalInHotelCurrency;
    }

    /**
     * Returns the live list, so any change a caller makes alters this folio.
     */
    public ArrayList<LineItem> getLineItems() {
        return lineItems;
    }

    /**
     * One charge on the folio, with its amount in both currencies.
     */
    public class LineItem {
        private int id;
        /**
         * Kept as the raw JSON text; no date parsing happens here.
         */
        private String date;
        private String description;

        @SerializedName("amount_in_customer_currency")
        private double amountInCustomerCurrency;

        @SerializedName("amount_in_hotel_currency")
        private double amountInHotelCurrency;

        public String getDate() {
            return date;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public double getAmountInCustomerCurrency() {
            return amountInCustomerCurrency;
        }

        public double getAmountInHotelCurrency() {
            return amountInHotelCurrency;
        }
    }
}
