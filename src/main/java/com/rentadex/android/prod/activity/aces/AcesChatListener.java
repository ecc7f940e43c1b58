package com.rentadex.android.prod.activity.aces;

import android.content.Context;

import java.util.HashSet;

public class AcesChatListener extends ChatListener {

    public String mBookingId;

    /**
     * Shared by every instance. It holds the booking ids whose chat listener has completed setup.
     */
    public static HashSet<String> mActiveBookingChats = new HashSet<>(3);

    public AcesChatListener(String channel, String bookingId, Context context, ChatMessageReceived listener) {
        super(channel, context, listener);
        mBookingId = bookingId;
    }

    @Override
    public void setup() {
        super.setup();
        // Added only after the base setup has subscribed. Nothing in this class removes entries.
        mActiveBookingChats.add(mBookingId);
    }

}
