/*
 * Serializable response record of conversation fields, including an unread message count and an
 * embedded UserProfile, which is also Serializable; toString prints every field by reflection
 * through commons-lang ReflectionToStringBuilder.
 */
package com.rentadex.android.prod.model.aces;

import com.rentadex.android.prod.model.RentaDexResponse;

import java.io.Serializable;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

public class Conversation extends RentaDexResponse implements Serializable {

    private static final long serialVersionUID = -2345825540614964844L;

    public String id;
    public String guest_id;
    public String ht_booking_id;
    public String state;
    public String updated_at;
    public int guest_unread_messages_count;
    public UserProfile employee;
    public String pubnub_channel;

    @Override
    public String toString() {
        return ReflectionToStringBuilder.reflectionToString(this);
    }
}
