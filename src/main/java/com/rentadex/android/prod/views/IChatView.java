/*
 * Callbacks shared by chat screens for joining a conversation, loading its messages and sending;
 * each step reports failure by passing a RentaDexException rather than throwing.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.model.aces.Conversation;
import com.rentadex.android.prod.model.aces.Message;

public interface IChatView extends IBaseView {
    void onJoinedChat(Conversation conversation);
    void onJoinChatError(RentaDexException exception);
    void onMessagesLoaded(Message[] messages);
    void onMessagesLoadError(RentaDexException exception);
    void onMessageSendError(RentaDexException exception, String message);
}
