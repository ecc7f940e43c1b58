package com.rentadex.android.prod.activity.aces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.rentadex.android.prod.api.GsonHelper;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.model.aces.Message;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.util.Collections;

/**
 * Subscribes to one PubNub channel and hands each incoming message, parsed as Message, to the
 * listener.
 */
public class ChatListener {
    public interface ChatMessageReceived {
        void onChatMessageReceived(Message message);
    }

    // The live channels are served from the chat's (aces) host that the server switch names.
    public PubNub pubNub = new PubNub(new PNConfiguration()
            .setPublishKey("YOUR_PUBNUB_PUBLISH_KEY")
            .setSubscribeKey("YOUR_PUBNUB_SUBSCRIBE_KEY")
            .setOrigin(Uri.parse(RuntimeInformation.getAcesV2Url()).getEncodedAuthority())
            .setSecure(RuntimeInformation.getAcesV2Url().startsWith("https:")));

    public String channel;
    public Context mContext;

    public final ChatMessageReceived listener;

    public ConnectivityListener mConnectivityListener;

    // Reconnects PubNub whenever network connectivity changes
    public static class ConnectivityListener extends BroadcastReceiver {

        public PubNub mPubNub;

        public ConnectivityListener(PubNub pubNub) {
            mPubNub = pubNub;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Forces a new connection on every connectivity broadcast, including loss of network.
            mPubNub.disconnect();
            mPubNub.reconnect();
        }
    }

    public ChatListener(String channel, Context context, ChatMessageReceived listener) {
        this.channel = channel;
        // Keeps the application context so the registered receiver does not hold an Activity. The
        // cast below fails unless the app is RentaDexApplication.
        mContext = context.getApplicationContext();
        RentaDexApplication application = (RentaDexApplication) context.getApplicationContext();
        this.listener = listener;
    }

    public void setup() {

        // The callback is attached before subscribing, so messages that arrive right after
        // subscribe still reach it.
        pubNub.addListener(new SubscribeCallback() {
            @Override
            public void status(PubNub pubnub, PNStatus status) {

            }

            @Override
            public void message(PubNub pubnub, PNMessageResult message) {
                Message messageObj = GsonHelper.getGson().fromJson(message.getMessage(), Message.class);
                listener.onChatMessageReceived(messageObj);
            }

            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {

            }
        });

        pubNub.subscribe()
            .channels(Collections.singletonList(channel))
            .execute();

        // Each setup call subscribes again and registers another receiver, so call it once per
        // instance.
        mConnectivityListener = new ConnectivityListener(pubNub);
        mContext.registerReceiver(mConnectivityListener,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

}
