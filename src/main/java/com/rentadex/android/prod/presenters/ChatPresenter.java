package com.rentadex.android.prod.presenters;

import android.content.Context;

import com.rentadex.lib_architecture.presenter.Presenter;
import com.rentadex.android.prod.activity.aces.ChatListener;
import com.rentadex.android.prod.api.OperationCallback;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.aces.Conversation;
import com.rentadex.android.prod.model.aces.Message;
import com.rentadex.android.prod.views.IChatView;

/**
 * What the booking (ACES) and customer-support (CX) chat presenters share: the joined
 * conversation, its message pages and sends through the client, and the live channel listener,
 * subscribed while the chat screen is resumed.
 */
public abstract class ChatPresenter<V extends IChatView> extends Presenter<V> implements IChatPresenter,
        ChatListener.ChatMessageReceived {

    public final Session session;
    public final RentaDexClient apiClient;
    public final Context context;
    public Conversation mConversation;
    public ChatListener mChatListener;
    public boolean mListening;
    public boolean mResumed;
    public boolean mDisposed;

    public ChatPresenter(V view) {
        super(view);
        session = view.getSession();
        context = view.getContext();
        apiClient = RentaDexClient.getInstance(session);
    }

    /** The listener for the conversation's live channel. */
    public abstract ChatListener createChatListener(Conversation conversation);

    /** Hands a new message to the view. */
    public abstract void showNewMessage(Message message);

    /** Keeps the joined conversation, listens on its channel while resumed, and tells the view. */
    public void onConversationJoined(Conversation conversation) {
        mConversation = conversation;
        if (conversation.pubnub_channel != null) {
            mChatListener = createChatListener(conversation);
            if (mResumed) {
                startListening();
            }
        }
        getView().onJoinedChat(conversation);
    }

    @Override
    public void loadMessageHistory(Conversation conversation, int page) {
        apiClient.getChatMessages(conversation.id, page, new OperationCallback<Message[]>() {
            @Override
            public void onCallCompleted(Message[] messages) {
                if (!mDisposed) {
                    onMessagesLoaded(messages);
                }
            }

            @Override
            public void onErrorOccurred(RentaDexException error) {
                if (!mDisposed) {
                    getView().onMessagesLoadError(error);
                }
            }
        });
    }

    public void onMessagesLoaded(Message[] messages) {
        getView().onMessagesLoaded(messages == null ? new Message[0] : messages);
    }

    @Override
    public void sendMessage(final String message) {
        if (mConversation == null) {
            getView().onMessageSendError(new RentaDexException("The chat is not joined yet"), message);
            return;
        }
        apiClient.sendChatMessage(mConversation.id, message, new OperationCallback<Message>() {
            @Override
            public void onCallCompleted(Message sent) {
                if (!mDisposed) {
                    showNewMessage(sent);
                }
            }

            @Override
            public void onErrorOccurred(RentaDexException error) {
                if (!mDisposed) {
                    getView().onMessageSendError(error, message);
                }
            }
        });
    }

    /**
     * A message from the live channel. The guest's own messages are shown already, from the
     * answer to their send.
     */
    @Override
    public void onChatMessageReceived(Message message) {
        if (mDisposed || message == null
                || (mConversation != null && message.senderId != null && message.senderId.equals(mConversation.guest_id))) {
            return;
        }
        showNewMessage(message);
    }

    @Override
    public void onResumeChat() {
        mResumed = true;
        if (mChatListener != null) {
            startListening();
        }
    }

    @Override
    public void onPauseChat() {
        mResumed = false;
        stopListening();
    }

    @Override
    public void dispose() {
        mDisposed = true;
        stopListening();
    }

    public void startListening() {
        if (!mListening) {
            mListening = true;
            mChatListener.setup();
        }
    }

    /** Leaves the channel and drops the connectivity receiver that setup registered. */
    public void stopListening() {
        if (mListening) {
            mListening = false;
            mChatListener.pubNub.unsubscribeAll();
            mChatListener.mContext.unregisterReceiver(mChatListener.mConnectivityListener);
        }
    }
}
