package com.rentadex.android.prod.activity.aces;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rentadex.android.prod.application.Session;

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

    /**
     * A push for a booking whose chat is listening is shown by the chat (true). Otherwise the
     * booking's unread count goes up on the main thread and the caller shows the notification.
     */
    public static boolean handleMessage(Session session, String bookingId) {
        if (mActiveBookingChats.contains(bookingId)) {
            return true;
        }
        new Handler(Looper.getMainLooper()).post(new UnreadChatNotifier(session, bookingId));
        return false;
    }

}
