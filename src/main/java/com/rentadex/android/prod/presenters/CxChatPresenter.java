/*
 * Joins the customer's support conversation through the API client and keeps the question id and
 * section so that the chat listener built for that conversation carries them too. A successful
 * join sets the session's mJoinedCxChat flag and passes the conversation to onConversationJoined.
 * A failed join reports the error to the view. Both outcomes are dropped once mDisposed is set, so
 * a late reply never reaches a presenter that has been torn down.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.activity.aces.ChatListener;
import com.rentadex.android.prod.activity.aces.CxChatListener;
import com.rentadex.android.prod.api.OperationCallback;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.model.aces.Conversation;
import com.rentadex.android.prod.model.aces.Message;
import com.rentadex.android.prod.views.ICxChatView;

/**
 * The customer-support chat (CX): joins the customer's support conversation, about a support
 * question and section when the chat was opened from one.
 */
public class CxChatPresenter extends ChatPresenter<ICxChatView> implements ICxChatPresenter {

    public String mQuestionId;
    public String mSection;

    public CxChatPresenter(ICxChatView view) {
        super(view);
    }

    @Override
    public void joinConversation(String questionId, String section) {
        // createChatListener reads these two fields, so they are stored before the request starts;
        // if the join never ran, the listener gets nulls.
        mQuestionId = questionId;
        mSection = section;
        apiClient.joinCxConversation(questionId, section, new OperationCallback<Conversation>() {
            @Override
            public void onCallCompleted(Conversation conversation) {
                if (!mDisposed) {
                    // Later the support screen can reopen this chat without a question.
                    session.mJoinedCxChat = true;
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
    public ChatListener createChatListener(Conversation conversation) {
        // The listener subscribes to the conversation's pubnub channel and is tagged with the
        // question and section stored by the most recent joinConversation call.
        return new CxChatListener(conversation.pubnub_channel, mQuestionId, mSection, context, this);
    }

    @Override
    public void showNewMessage(Message message) {
        // Incoming messages are passed to the view unchanged.
        getView().onNewChatMessage(message);
    }
}
