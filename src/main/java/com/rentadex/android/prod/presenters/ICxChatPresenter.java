/*
 * Chat presenter that joins a conversation by user id and booking id.
 */
package com.rentadex.android.prod.presenters;

public interface ICxChatPresenter extends IChatPresenter {
    void joinConversation(String userId, String bookingId);
}
