/*
 * Chat contract: load a conversation's history over some days, send messages, pause, resume and
 * dispose.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.model.aces.Conversation;

public interface IChatPresenter {
    void loadMessageHistory(Conversation conversation, int numDays);
    void sendMessage(String message);
    void onResumeChat();
    void onPauseChat();

    void dispose();
}
