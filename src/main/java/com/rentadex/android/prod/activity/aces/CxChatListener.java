package com.rentadex.android.prod.activity.aces;

import android.content.Context;

import com.rentadex.android.prod.application.Session;

import io.reactivex.subjects.BehaviorSubject;

public class CxChatListener extends ChatListener {

    /**
     * Static, so it is shared by all instances. Nothing here resets it to false.
     */
    public static boolean mActiveCxChat = false;

    public static BehaviorSubject<Integer> bus = BehaviorSubject.create();

    public CxChatListener(String channel, String questionId, String section, Context context, ChatMessageReceived listener) {
        super(channel, context, listener);
    }

    @Override
    public void setup() {
        super.setup();
        // Set only after the base setup has subscribed.
        mActiveCxChat = true;
    }

    /**
     * A support-chat push while the chat listens is shown there (true); otherwise the unread count
     * goes up, is announced on the bus, and the caller shows the notification.
     */
    public static boolean handleMessage(Session session) {
        if (mActiveCxChat) {
            return true;
        }
        session.setUnreadCxMessageCount(session.getUnreadCxMessageCount() + 1);
        bus.onNext(session.getUnreadCxMessageCount());
        return false;
    }

}
