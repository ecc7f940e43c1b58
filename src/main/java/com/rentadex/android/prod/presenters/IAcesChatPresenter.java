/*
 * Chat presenter that also loads a booking and quick responses, and joins a booking's
 * conversation.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.model.Booking;

public interface IAcesChatPresenter extends IChatPresenter {
    void loadBooking(String bookingId);

    void loadQuickResponses();

    void joinConversation(Booking booking);
}
