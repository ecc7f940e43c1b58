/*
 * An IntentService that performs phone-to-wearable work on its worker thread, one intent at a
 * time, selected by the intent action. triggerMarketWatch and clearNotification start the service
 * directly, while getClearRemoteNotificationsIntent only builds the intent. Clearing either
 * cancels a fixed local notification id or sends "/clear" to the connected nodes. The market
 * action fetches rooms for a place, downloads cover images in parallel and publishes them with
 * market details as one "/market" data item. Each wearable operation builds its own
 * GoogleApiClient with a 10-second blocking connect.
 */
package com.rentadex.android.prod.wearable.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.core.app.NotificationManagerCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.StringFormatUtils;
import com.rentadex.shared.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class UtilityService extends IntentService {

    private static final String TAG = UtilityService.class.getSimpleName();

    /**
     * onHandleIntent routes on these action strings; any other action, or a null intent, does
     * nothing.
     */
    private static final String ACTION_SHOW_MARKET = "show_market";
    private static final String ACTION_CLEAR_NOTIFICATION = "clear_notification";
    private static final String ACTION_CLEAR_REMOTE_NOTIFICATIONS = "clear_remote_notifications";

    // show market
    private static final String EXTRA_PLACE_ID = "place_id";
    private static final String EXTRA_PLACE_SOURCE = "place_source";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MESSAGE = "message";
    /**
     * Dates are ISO 8601 strings parsed in sendDataToWearable, and either may be null.
     */
    private static final String EXTRA_CHECK_IN_DATE = "check_in_date";
    private static final String EXTRA_CHECK_OUT_DATE = "check_out_date";

    /**
     * IntentService uses this name for its worker thread.
     */
    public UtilityService() {
        super(TAG);
    }

    /**
     * Packs the place, notification text and dates into an intent and starts the service. The room
     * fetch and upload then run later in sendDataToWearable on the worker thread.
     */
    public static void triggerMarketWatch(Context context, String placeId, String placeSource, String title, String message, String checkInDate, String checkOutDate) {
        Intent intent = new Intent(context, UtilityService.class);
        intent.setAction(ACTION_SHOW_MARKET);
        intent.putExtra(EXTRA_PLACE_ID, placeId);
        intent.putExtra(EXTRA_PLACE_SOURCE, placeSource);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_CHECK_IN_DATE, checkInDate);
        intent.putExtra(EXTRA_CHECK_OUT_DATE, checkOutDate);
        context.startService(intent);
    }

    public static void clearNotification(Context context) {
        Intent intent = new Intent(context, UtilityService.class);
        intent.setAction(ACTION_CLEAR_NOTIFICATION);
        context.startService(intent);
    }

    /**
     * Unlike the other helpers, this does not start the service; the caller decides when and how
     * to send the intent.
     */
    public static Intent getClearRemoteNotificationsIntent(Context context) {
        Intent intent = new Intent(context, UtilityService.class);
        intent.setAction(ACTION_CLEAR_REMOTE_NOTIFICATIONS);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent leaves action null, so no branch below matches.
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        if (ACTION_CLEAR_NOTIFICATION.equals(action)) {
            clearNotificationInternal();
        } else if (ACTION_CLEAR_REMOTE_NOTIFICATIONS.equals(action)) {
            clearRemoteNotifications();
        } else if (ACTION_SHOW_MARKET.equals(action)) {
            // Missing extras arrive as null. A null check-in date means one night with no request
            // date.
            showNotification(intent.getStringExtra(EXTRA_PLACE_ID), intent.getStringExtra(EXTRA_PLACE_SOURCE), intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CHECK_IN_DATE), intent.getStringExtra(EXTRA_CHECK_OUT_DATE));
        }
    }

    private void clearNotificationInternal() {
        Log.v(TAG, ACTION_CLEAR_NOTIFICATION);
        // The id must match the one the notification was posted with, or nothing is cancelled.
        NotificationManagerCompat.from(this).cancel(35534);
    }

    private void clearRemoteNotifications() {
        Log.v(TAG, ACTION_CLEAR_REMOTE_NOTIFICATIONS);
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        // Blocking is allowed because onHandleIntent runs off the main thread. The connect gives
        // up after 10 seconds.
        ConnectionResult result =
                googleApiClient.blockingConnect(10L,
                        TimeUnit.SECONDS);
        if (!result.isSuccess() || !googleApiClient.isConnected()) {
            // Nothing is sent when no connection could be made.
            return;
        }
        // Sends "/clear" with no payload to every node returned for this client.
        for (String node : Utils.getNodes(googleApiClient)) {
            Wearable.MessageApi.sendMessage(googleApiClient, node, "/clear", null);
        }
        googleApiClient.disconnect();
    }


    /**
     * Only forwards to sendDataToWearable; no local notification is built here.
     */
    private void showNotification(final String placeId, String placeSource, final String title, final String message, String checkInDate, String checkOutDate) {
        sendDataToWearable(placeId, placeSource, title, message, checkInDate, checkOutDate);
    }

    /**
     * Connects, fetches rooms for the place synchronously, downloads their images and puts a
     * single data item. Every step after the connect runs inside the try, so the finally block
     * covers all exits.
     */
    private void sendDataToWearable(String placeId, String placeSource, String title, String message, String checkInDate, String checkOutDate) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        ConnectionResult result =
                googleApiClient.blockingConnect(10L,
                        TimeUnit.SECONDS);
        try {
            // A failed connect is logged with its error code, and no rooms are fetched.
            if (!result.isSuccess() || !googleApiClient.isConnected()) {
                LogUtils.error(String.format("Failed to connect to GoogleApiClient (error code = %d)",
                        result.getErrorCode()));
                return;
            }

            final RentaDexApplication htApp =
                    (RentaDexApplication) getApplication();

            Session session = htApp.getSession();
            RentaDexClient client = RentaDexClient.getInstance(session);
            Date requestDate = null;
            // One night is the default when no check-in date is given.
            int numberOfNights = 1;
            if (checkInDate != null) {
                requestDate = DateUtils.parseIso8601Date(checkInDate, Locale.US);
                Calendar checkIn = Calendar.getInstance();
                checkIn.setTime(requestDate);

                if (checkOutDate != null) {
                    Calendar checkOut = Calendar.getInstance();
                    checkOut.setTime(DateUtils.parseIso8601Date(checkOutDate, Locale.US));
                    // Nights are counted by stepping check-out back one day until it is no longer
                    // after check-in. For check-in on the 10th and check-out on the 13th, the
                    // steps are 13 to 12 (1), 12 to 11 (2) and 11 to 10 (3), giving 3 nights. The
                    // do-while runs at least once, so an equal or earlier check-out still counts
                    // 1.
                    numberOfNights = 0;
                    do {
                        numberOfNights++;
                        checkOut.add(Calendar.DAY_OF_YEAR, -1);
                    } while (checkOut.after(checkIn));
                }
            }
            // This is a blocking network call, which is acceptable on this worker thread.
            RoomResponse roomResponse = client.getRoomsForPlaceSync(placeId,
                    placeSource, null, "", numberOfNights, requestDate, "-1", "none");

            List<Room> rooms = roomResponse.getRooms();
            ArrayList<DataMap> roomsData = new ArrayList<>(rooms.size());
            ArrayList<FutureTask<Bitmap>> futureList = new ArrayList<>();

            // Async set up downloading the image
            ExecutorService executor = Executors.newFixedThreadPool(4);
            // One task is queued per room in room order, so futureList index i matches rooms index
            // i in the loop below.
            for (final Room room : rooms) {
                // Cover photo of the hotel
                final String url = ImageUtils.formatImageryUrl(room.getHotel().getPhotos().getCover(this), 640, 400);
                // The callable blocks on the download future, so each pool thread stays busy until
                // its image arrives; at most four downloads run at once.
                FutureTask<Bitmap> futureTask = new FutureTask<>(new Callable<Bitmap>() {
                    @Override
                    public Bitmap call() throws Exception {
                        return ImageUtils.downloadEfficientBitmap(htApp, url).get();
                    }
                });
                executor.execute(futureTask);
                futureList.add(futureTask);
            }
            // shutdown lets queued tasks finish but accepts no new ones, so the pool threads end
            // once all downloads return.
            executor.shutdown();

            // Awaiting the response
            for(int i = 0; i < rooms.size(); i++) {
                Bitmap image=null;

                try {
                    // The 10-second limit starts with each wait, so later images also gain the
                    // time spent awaiting earlier ones. Any failure or timeout is logged and
                    // leaves image null.
                    image = futureList.get(i).get(10L, TimeUnit.SECONDS);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                Room room = rooms.get(i);

                // The nightly price is formatted with the response currency's ISO code.
                double discountPrice = room.getPricePerNight();
                String formattedPrice = StringFormatUtils.formatPrice(discountPrice, htApp, roomResponse.getCurrency().getIsoCode());

                // Build up hotel info bundle
                DataMap roomData = new DataMap();
                Hotel hotel = room.getHotel();
                roomData.putString("extra_hl_name", hotel.getName());
                roomData.putString("extra_hotel_id", room.getHotelId());
                roomData.putString("extra_hl_price", formattedPrice);
                roomData.putAsset("extra_hl_image", Utils.createAssetFromBitmap(image));
                // Stores the category enum's ordinal, so the receiving side must use the same enum
                // order to decode it.
                roomData.putInt("extra_hotel_category_drawable", room.getHotel().getCategory().ordinal());
                roomData.putDouble("extra_hl_lat", hotel.getLatitude());
                roomData.putDouble("extra_hl_long", hotel.getLongitude());
                roomsData.add(roomData);
            }

            // An empty room list publishes nothing.
            if(roomsData.size() > 0) {
                Bitmap image=null;
                try {
                    String url = ImageUtils.formatImageryUrl(roomResponse.getPrimaryMarket().getPortraitPhoto(), 640, 400);
                    // This download has no timeout and catches only IOException.
                    // ExecutionException or InterruptedException go to the outer catch, which
                    // skips publishing.
                    image = ImageUtils.downloadEfficientBitmap(htApp, url).get();
                } catch (IOException e) {
                    LogUtils.error(e);
                }
                // All fields go into the one "/market" data item, so each put replaces the
                // previous market for this path.
                PutDataMapRequest dataMap = PutDataMapRequest.create("/market");
                dataMap.getDataMap().putDataMapArrayList("extra_hotels", roomsData);
                // The timestamp makes every put differ from the last one, because the data layer
                // only notifies listeners when an item's content changes.
                dataMap.getDataMap().putLong("extra_timestamp", new Date().getTime());
                dataMap.getDataMap().putString("extra_title", title);
                dataMap.getDataMap().putString("extra_message", message);
                dataMap.getDataMap().putString("extra_market_id", placeId);
                dataMap.getDataMap().putAsset("extra_market_image", Utils.createAssetFromBitmap(image));
                dataMap.getDataMap().putString("extra_check_in_date", checkInDate);
                dataMap.getDataMap().putString("extra_check_out_date", checkOutDate);
                PutDataRequest request = dataMap.asPutDataRequest();
                // await blocks until the data layer answers; only a failed status is logged.
                DataApi.DataItemResult dataItemResult =
                        Wearable.DataApi.putDataItem(googleApiClient, request).await();
                if (!dataItemResult.getStatus().isSuccess()) {
                    LogUtils.error(String.format("Error sending data using DataApi (error code = %d)",
                            dataItemResult.getStatus().getStatusCode()));
                }
            }

        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // Only the market image download reaches this catch, because the per-room waits catch
            // their own errors.
            LogUtils.error(e);
        } finally {
            // Disconnects on every exit after the connect, including the early return on a failed
            // connect.
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        }
    }
}
