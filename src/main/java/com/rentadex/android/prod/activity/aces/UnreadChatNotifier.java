package com.rentadex.android.prod.activity.aces;

import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.ChatNotificationEvent;

/**
 * Records one more unread chat notification for the booking, then announces it on the event bus.
 */
public class UnreadChatNotifier implements Runnable {
    public final Session session;
    public final String bookingId;

    public UnreadChatNotifier(final Session session, final String bookingId) {
        this.session = session;
        this.bookingId = bookingId;
    }

    @Override
    public void run() {
        // The count is raised before the event is posted, so a handler that reads it sees the new
        // value.
        session.incrementUnreadAcesNotificationsCount(bookingId);
        BusDriver.BUS.post(new ChatNotificationEvent(bookingId));
    }
}
