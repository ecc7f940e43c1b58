/*
 * Adds the delivery of single new messages to the IChatView callbacks.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.aces.Message;

public interface ICxChatView extends IChatView {
    void onNewChatMessage(Message message);
}
