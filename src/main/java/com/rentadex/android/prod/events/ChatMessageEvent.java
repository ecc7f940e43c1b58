/*
 * Event carrying a chat Message; post() wraps the message and sends it through BusDriver.
 */
package com.rentadex.android.prod.events;

import com.rentadex.android.prod.model.aces.Message;

public class ChatMessageEvent {

    private Message mMessage;

    public ChatMessageEvent(Message message) {
        mMessage = message;
    }

    public static void post(Message message) {
        BusDriver.post(new ChatMessageEvent(message));
    }

    public Message getMessage() {
        return mMessage;
    }
}
