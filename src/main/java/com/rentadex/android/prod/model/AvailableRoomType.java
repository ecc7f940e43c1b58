/*
 * Serializable room offer whose fields Gson fills from the snake_case JSON keys named in the
 * annotations; the getters expose the fields read-only, and getPrice chooses which of the two
 * customer prices applies.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AvailableRoomType implements Serializable
{
    @SerializedName( "room_type_id" )
    private String roomTypeId;

    private String id;

    @SerializedName( "refundable_room_id" )
    private String refundableRoomId;

    @SerializedName( "display_total_price" )
    private boolean displayTotalPrice;

    @SerializedName( "customer_tax_amount" )
    private double customerTaxAmount;

    @SerializedName( "customer_net_price" )
    private double customerNetPrice;

    @SerializedName( "customer_gross_price" )
    private double customerGrossPrice;

    @SerializedName( "cancelable" )
    private boolean isCancelable;

    private boolean selected;

    public final String getRoomTypeId()
    {
        return roomTypeId;
    }

    public final String getRefundableRoomId()
    {
        return refundableRoomId;
    }

    public final double getCustomerGrossPrice()
    {
        return customerGrossPrice;
    }

    public final double getCustomerNetPrice()
    {
        return customerNetPrice;
    }

    /**
     * Chooses the gross price when display_total_price is set and the net price otherwise; for
     * example, gross 120.0 and net 100.0 give 120.0 when the flag is true and 100.0 when it is
     * false.
     */
    public final double getPrice()
    {
        return displayTotalPrice ? customerGrossPrice : customerNetPrice;
    }

    public final boolean getCancelable()
    {
        return isCancelable;
    }

    public final String getId()
    {
        return id;
    }
}
