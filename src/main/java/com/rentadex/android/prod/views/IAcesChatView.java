/*
 * Extends the IChatView callbacks with quick responses, incoming messages and booking data; each
 * load reports failure through its own method taking a RentaDexException.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.aces.Message;
import com.rentadex.android.prod.model.aces.QuickResponse;

public interface IAcesChatView extends IChatView {
    void onQuickResponsesLoaded(QuickResponse[] quickResponses);
    void onQuickResponsesLoadError(RentaDexException exception);
    void onNewChatMessage(Message message);
    void onBookingLoaded(Booking booking);
    void onBookingLoadError(RentaDexException exception);
}
