/*
 * Support topics grouped by booking phase, before, during and after a booking, with each list
 * bound to its own JSON key.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public final class CustomerSupportQuestions implements Serializable
{
    private static final long serialVersionUID = -5476657924235961229L;

    /**
     * Each list starts as the shared immutable empty list, so a key missing from the data leaves
     * an empty list rather than null, and callers cannot add to it.
     */
    @SerializedName( "pre_booking" )
    private List<CustomerSupportQuestion> preBookingQuestions = Collections.emptyList();

    @SerializedName( "active_booking" )
    private List<CustomerSupportQuestion> activeBookingQuestions = Collections.emptyList();

    @SerializedName( "post_booking" )
    private List<CustomerSupportQuestion> postBookingQuestions = Collections.emptyList();

    public final List<CustomerSupportQuestion> getPreBookingQuestions()
    {
        return preBookingQuestions;
    }

    public final List<CustomerSupportQuestion> getActiveBookingQuestions()
    {
        return activeBookingQuestions;
    }

    public final List<CustomerSupportQuestion> getPostBookingQuestions()
    {
        return postBookingQuestions;
    }

    /**
     * Returns true when at least one of the three phases holds a topic, and false when all three
     * are empty.
     */
    public final boolean hasQuestions()
    {
        return !preBookingQuestions.isEmpty() || !activeBookingQuestions.isEmpty() || !postBookingQuestions.isEmpty();
    }
}
