/*
 * One customer support topic: a question with its answer, flags for which contact channels it
 * offers, and whether it starts a cancellation with a list of reasons.
 */
package com.rentadex.android.prod.model;

import java.io.Serializable;
import java.util.List;

public final class CustomerSupportQuestion implements Serializable
{
    private static final long serialVersionUID = 497338671667091826L;

    /**
     * These fields have no SerializedName, so a Gson field-name mapping expects JSON keys spelled
     * exactly like the fields, snake_case ones included.
     */
    private String question;

    private String id;

    private String answer;

    private boolean email;

    private boolean live_chat;

    private boolean phone;

    private boolean hotel_phone;

    private boolean cancel_request;

    /**
     * It has no initializer, so it stays null unless the data supplies it, unlike the lists in
     * CustomerSupportQuestions.
     */
    private List<BookingCancelReason> cancel_reasons;

    public final String getQuestion()
    {
        return question;
    }

    public final String getId()
    {
        return id;
    }

    public final String getAnswer()
    {
        return answer;
    }

    public final boolean isEmail()
    {
        return email;
    }

    public final boolean isPhone()
    {
        return phone;
    }

    public final boolean isHotelPhone()
    {
        return hotel_phone;
    }

    /**
     * A topic that asks to cancel a booking; it opens the cancellation flow instead of the detail
     * screen.
     */
    public final boolean isCancelRequest()
    {
        return cancel_request;
    }

    /**
     * The reasons a cancel-request topic offers.
     */
    public final List<BookingCancelReason> getCancelReasons()
    {
        return cancel_reasons;
    }
}
