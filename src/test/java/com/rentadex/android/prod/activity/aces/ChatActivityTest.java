/*
 * Tests three concierge screens: a booking's chat, the reminder notification that opens it, and
 * the details of a place sent in the chat. The chat test sends a message and checks it both in the
 * screen's list and on a second listener subscribed to the conversation's PubNub channel. It then
 * reopens the screen to see the history come back from the server. The notification test calls the
 * trigger's receiver directly and reads the notification and the intents it would start.
 */
package com.rentadex.android.prod.activity.aces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.StartCommand;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.activity.bookings.Stays;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.aces.Message;
import com.rentadex.android.prod.model.aces.Place;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import stubs.server.StandInServer;

/**
 * The booking's concierge chat, opened with the intent the program builds for a booking: it joins the
 * booking's conversation on the stand-in's aces host, shows its messages, and a sent message is kept
 * by the server and comes on the conversation's live channel (PubNub, served by the aces host).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void bookingChatShowsItsMessagesAndSendsToTheServer() throws Exception {
        StandInServer.paid = true;
        Booking booking = Stays.INSTANCE.signedInWithStay(LocalDate.now());
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(app, booking, "booking_details")).setup();
        ChatActivity chat = controller.get();
        // Two waits are needed: first for the messages and the quick-response adapter, then for
        // the list to draw a row, so the overlap check sees a laid-out conversation.
        StandIn.waitFor(() -> !chat.mMessages.isEmpty() && chat.mQuickResponsePager.getAdapter() != null);
        StandIn.waitFor(() -> ((android.view.ViewGroup) chat.findViewById(R.id.message_list)).getChildCount() > 0);
        Screen.assertNothingOverlaps(chat);

        assertEquals(booking.getId(), chat.mConversation.ht_booking_id);
        assertEquals("Welcome! Ask us anything about your stay.", chat.mMessages.get(0).content);
        // Opening the chat records the booking's id among the session's joined chats.
        assertTrue(app.getSession().mJoinedAcesChats.contains(booking.getId()));

        // another screen of the guest's listens on the conversation's live channel
        List<Message> live = new CopyOnWriteArrayList<>();
        CountDownLatch connected = new CountDownLatch(1);
        // A second ChatListener on the same channel adds what it hears to live, which shows that
        // the message travels through the channel and not only into the screen's list.
        ChatListener channel = new ChatListener(chat.mConversation.pubnub_channel, app, live::add);
        // This extra callback only counts down on the connected status; messages reach live
        // through live::add.
        channel.pubNub.addListener(new SubscribeCallback() {
            @Override public void status(PubNub pubnub, PNStatus status) {
                if (status.getCategory() == PNStatusCategory.PNConnectedCategory) connected.countDown();
            }
            @Override public void message(PubNub pubnub, PNMessageResult message) { }
            @Override public void presence(PubNub pubnub, PNPresenceEventResult presence) { }
        });
        channel.setup();
        // The test waits for the latch because a message published before the subscription
        // connects might never reach the listener.
        StandIn.waitFor(() -> connected.getCount() == 0);

        chat.mComposeView.setText("Can I have a late check-out?");
        chat.mSendButton.performClick();
        // Two messages are the welcome message plus the sent one; the list holds the newest first,
        // so index 0 is the sent text.
        StandIn.waitFor(() -> chat.mMessages.size() == 2 && !live.isEmpty());
        assertEquals("Can I have a late check-out?", chat.mMessages.get(0).content);
        assertEquals("Can I have a late check-out?", live.get(0).content);
        // The listener's subscription and its connectivity receiver are released here, so they do
        // not outlive the test.
        channel.pubNub.unsubscribeAll();
        app.unregisterReceiver(channel.mConnectivityListener);
        assertEquals("", chat.mComposeView.getText().toString());
        controller.pause().stop().destroy();

        // opened again, the conversation's history comes from the server
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(app, booking, "booking_details")).setup().get();
        StandIn.waitFor(() -> again.mMessages.size() == 2);
        Message newest = again.mMessages.get(0);
        assertEquals("Can I have a late check-out?", newest.content);
        // The history marks the sent message as the guest's own, with the conversation's guest_id
        // as its sender.
        assertEquals(again.mConversation.guest_id, newest.senderId);
        assertEquals("open", again.mConversation.state);
    }

    @Test
    public void reminderNotificationOpensTheBookingsChat() throws Exception {
        StandInServer.paid = true;
        Booking booking = Stays.INSTANCE.signedInWithStay(LocalDate.now());
        RentaDexApplication app = StandIn.app();

        // The receiver is called directly, with the intent that its own createIntent builds for
        // the booking.
        new AcesStartNotificationTrigger().onReceive(app, AcesStartNotificationTrigger.createIntent(app, booking));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the tag "Aces" and the hash of the booking id, so each
        // booking has its own reminder.
        Notification notification = shadowOf(manager).getNotification("Aces", booking.getId().hashCode());
        assertEquals(app.getString(R.string.aces_start_reminder_content), shadowOf(notification).getContentText().toString());
        // The content intent starts a stack: HomeActivity first, so Back from the chat lands on
        // home, then ChatActivity with the booking and the "push" referrer.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(HomeActivity.class.getName(), opens[0].getComponent().getClassName());
        Intent chat = opens[1];
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(booking.getId(), ((Booking) chat.getParcelableExtra("booking")).getId());
        assertEquals("push", chat.getStringExtra("referrer"));
    }

    @Test
    public void placeFromTheChatShowsItsDetailsAndDirectionsFromTheHotel() {
        StandIn.app();
        Place place = new Place();
        place.name = "Blue Bottle Coffee";
        place.rating = 90;
        place.latitude = 37.7825;
        place.longitude = -122.4076;
        // as MessageAdapter opens a place message
        Intent intent = new Intent(StandIn.app(), PlaceDetailsActivity.class)
                .putExtra("place_extra", place)
                .putExtra("hotel_lat", 37.7749)
                .putExtra("hotel_lon", -122.4194);
        PlaceDetailsActivity activity = Robolectric.buildActivity(PlaceDetailsActivity.class, intent).setup().get();
        Screen.assertNothingOverlaps(activity);

        assertEquals("Blue Bottle Coffee", ((TextView) activity.findViewById(R.id.place_name)).getText().toString());
        // A rating of 90 is expected to show as 4.5 on the bar, within 0.01.
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.place_rating)).getRating(), 0.01f);
        // The place has no phone number set, so the call button is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.call).getVisibility());

        activity.findViewById(R.id.directions).performClick();
        // The directions start at the hotel's coordinates and end at the place's, each written
        // with eight decimals, so 37.7749 becomes 37.77490000.
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://maps.google.com/maps?saddr=37.77490000,-122.41940000&daddr=37.78250000,-122.40760000",
                directions.getDataString());
    }
}
