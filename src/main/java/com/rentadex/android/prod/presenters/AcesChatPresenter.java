/*
 * Adds the booking chat's own calls to the shared chat presenter. Each API request reports back
 * through a callback that does nothing once dispose has set mDisposed, so a closed screen gets no
 * late updates. A joined conversation goes to ChatPresenter.onConversationJoined, which builds the
 * listener with createChatListener and starts it if the screen is resumed. Loaded message pages
 * pass through onMessagesLoaded here before the base class hands them to the view.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.activity.aces.AcesChatListener;
import com.rentadex.android.prod.activity.aces.ChatListener;
import com.rentadex.android.prod.api.OperationCallback;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.aces.Conversation;
import com.rentadex.android.prod.model.aces.Message;
import com.rentadex.android.prod.model.aces.QuickResponse;
import com.rentadex.android.prod.views.IAcesChatView;

/**
 * The booking's concierge chat (ACES): loads the booking when only its id is known, joins the
 * booking's conversation, and loads the quick responses.
 */
public class AcesChatPresenter extends ChatPresenter<IAcesChatView> implements IAcesChatPresenter {

    public AcesChatPresenter(IAcesChatView view) {
        // The base constructor takes the session, context and API client from this view.
        super(view);
    }

    @Override
    public void loadBooking(String bookingId) {
        apiClient.getBooking(bookingId, new OperationCallback<Booking>() {
            @Override
            public void onCallCompleted(Booking booking) {
                if (!mDisposed) {
                    getView().onBookingLoaded(booking);
                }
            }

            @Override
            public void onErrorOccurred(RentaDexException error) {
                if (!mDisposed) {
                    getView().onBookingLoadError(error);
                }
            }
        });
    }

    @Override
    public void joinConversation(Booking booking) {
        apiClient.joinAcesConversation(booking.getId(), new OperationCallback<Conversation>() {
            @Override
            public void onCallCompleted(Conversation conversation) {
                if (!mDisposed) {
                    onConversationJoined(conversation);
                }
            }

            @Override
            public void onErrorOccurred(RentaDexException error) {
                if (!mDisposed) {
                    getView().onJoinChatError(error);
                }
            }
        });
    }

    @Override
    public void loadQuickResponses() {
        apiClient.getQuickResponses(new OperationCallback<QuickResponse[]>() {
            @Override
            public void onCallCompleted(QuickResponse[] quickResponses) {
                if (!mDisposed) {
                    // A null answer becomes an empty array, so the view never gets null.
                    getView().onQuickResponsesLoaded(quickResponses == null ? new QuickResponse[0] : quickResponses);
                }
            }

            @Override
            public void onErrorOccurred(RentaDexException error) {
                if (!mDisposed) {
                    getView().onQuickResponsesLoadError(error);
                }
            }
        });
    }

    /** Messages read: the booking's unread chat notifications are cleared. */
    @Override
    public void onMessagesLoaded(Message[] messages) {
        // A history page can be requested before mConversation is set. In that case, or when there
        // is no booking id, the unread count is left as it is.
        if (mConversation != null && mConversation.ht_booking_id != null) {
            session.mUnreadAcesNotificationsCounts.remove(mConversation.ht_booking_id);
        }
        super.onMessagesLoaded(messages);
    }

    @Override
    public ChatListener createChatListener(Conversation conversation) {
        // The base class calls this only when the conversation has a live channel name. The
        // listener gets that channel, the booking id and this presenter, which implements
        // ChatMessageReceived.
        return new AcesChatListener(conversation.pubnub_channel, conversation.ht_booking_id, context, this);
    }

    @Override
    public void showNewMessage(Message message) {
        // There is no mDisposed check here, because the send callback and onChatMessageReceived in
        // the base class check it before calling.
        getView().onNewChatMessage(message);
    }
}
