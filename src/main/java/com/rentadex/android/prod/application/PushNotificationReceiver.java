/*
 * Turns push broadcasts into notifications and app navigation, using the Session held by the
 * application for shared state. On the "received" action it records analytics, selects a market in
 * the Session from a parceled Market, and lets the chat listeners absorb chat deep links; anything
 * not absorbed goes to displayNotification. displayNotification posts a notification whose tap
 * broadcasts the "clicked" action back to this receiver with the same extras. It also sends market
 * deep links with their dates to the wearable service. On "clicked" it records analytics and
 * starts an activity chosen from the extras.
 */
package com.rentadex.android.prod.application;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.DeepLinkHelper;
import com.rentadex.android.prod.activity.SplashActivity;
import com.rentadex.android.prod.activity.aces.AcesChatListener;
import com.rentadex.android.prod.activity.aces.CxChatListener;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.wearable.service.UtilityService;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PushNotificationReceiver extends BroadcastReceiver {
  private static final String LOG_TAG = "KahunaPushReceiver";

  /**
   * Bundle keys read from the push extras; MARKET is also used as a substring test on the
   * deep-link text.
   */
  public static final String DEEP_LINK = "deep_link";
  public static final String MARKET = "market";
  /**
   * A single fixed id means each new push replaces the one already shown instead of adding
   * another.
   */
  public static final int NOTIFICATION_ID = 35534;

  /**
   * Posts nothing, and sends nothing to the wearable, unless the extras carry an "alert" string;
   * that string is the body, and the title is the app label.
   */
  public static void displayNotification(Context context, @NonNull Bundle pushExtras) {
    Intent intent = new Intent(context, PushNotificationReceiver.class);
    intent.setAction("com.kahuna.sdk.push.clicked");
    intent.putExtra("landing_extras_id", pushExtras);

    // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so a tap always
    // carries the newest extras.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
        PendingIntent.FLAG_CANCEL_CURRENT);

    final String title = context.getString(context.getApplicationInfo().labelRes);

    String message = pushExtras.getString("alert");
    if (message != null) {
      NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
      NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
          .setSmallIcon(R.drawable.ic_stat_ht).setContentTitle(title).setContentText(message)
          .setColor(ContextCompat.getColor(context, R.color.ht_purple)).setLocalOnly(true)
          .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS).setTicker(message)
          .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

      String marketId;
      String checkInDateString;
      String checkOutDateString;

      // The test is a plain substring match on the whole link, and the market id is its last path
      // segment; for example ".../market/42?checkInDate=..." yields "42".
      if (pushExtras.getString(DEEP_LINK) != null && pushExtras.getString(DEEP_LINK).contains(MARKET)) {
        Uri deepLinkUri = Uri.parse(pushExtras.getString(DEEP_LINK));
        marketId = deepLinkUri.getLastPathSegment();
        checkInDateString = deepLinkUri.getQueryParameter("checkInDate");
        checkOutDateString = deepLinkUri.getQueryParameter("checkOutDate");
        // With no dates in the link, the wearable gets the app title as its message.
        String wearableMessage = title;

        if (checkInDateString != null && checkOutDateString != null) {
          // Shift the check-in date by twelve hours before formatting
          Date checkInDate = DateUtils.parseIso8601Date(checkInDateString, Locale.US);
          // Moves each parsed instant forward by twelve hours before it is formatted as a date;
          // for example, a parse result of 00:00 becomes 12:00 on the same day.
          checkInDate = new Date(checkInDate.getTime() + TimeUnit.HOURS.toMillis(12));

          // Account for CheckOutDate
          Date checkOutDate = DateUtils.parseIso8601Date(checkOutDateString, Locale.US);
          checkOutDate = new Date(checkOutDate.getTime() + TimeUnit.HOURS.toMillis(12));

          // Format a pretty date range
          wearableMessage = android.text.format.DateUtils.formatDateRange(context,
              checkInDate.getTime(),
              checkOutDate.getTime(),
              android.text.format.DateUtils.FORMAT_SHOW_DATE);
        } else if (checkInDateString != null) {
          // Shift the check-in date by twelve hours before formatting
          Date checkInDate = DateUtils.parseIso8601Date(checkInDateString, Locale.US);
          checkInDate = new Date(checkInDate.getTime() + TimeUnit.HOURS.toMillis(12));

          wearableMessage = android.text.format.DateUtils.formatDateTime(context,
              checkInDate.getTime(),
              android.text.format.DateUtils.FORMAT_SHOW_DATE);
        }
        // The raw date strings are passed on unchanged, and either may be null.
        UtilityService.triggerMarketWatch(context, marketId, "MarketCity", wearableMessage, message,
            checkInDateString, checkOutDateString);
      }

      notification.setContentIntent(pendingIntent);
      // Auto-cancel removes the notification once tapped, while the pending intent routes the tap
      // back into onReceive.
      notification.setAutoCancel(true);
      notificationManager.notify(NOTIFICATION_ID, notification.build());
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Needs the app's own Application subclass to reach the Session; any other context only logs
    // an error.
    if (context != null && context.getApplicationContext() instanceof RentaDexApplication) {
      RentaDexApplication application =
          (RentaDexApplication) context.getApplicationContext();
      String action = intent.getAction();
      if (action != null) {
        Session session = application.getSession();
        if (action.equals("com.kahuna.sdk.push.received")) {
          Bundle extras =
              intent.getBundleExtra("landing_extras_id");
          // Receipt is tracked before the null check, so it is counted even when the extras are
          // missing.
          Analytics.trackWithExtras("app.push.received", application, extras);
          if (extras != null) {
            Market market = (Market) extras.getParcelable(MARKET);
            if (market != null) {
              String marketIdString = market.getId();
              if (!TextUtils.isEmpty(marketIdString)) {
                // Parsing and re-printing normalizes the id; for example "042" becomes 42 and is
                // passed on as "42".
                int marketCityId = Integer.parseInt(marketIdString);
                // The market is selected only once a market response has been loaded.
                if (session.getLastMarketResponse() != null) {
                  session
                      .setSelectedMarketById(Integer.toString(marketCityId, 10));
                }
              }
            }
            if (extras.containsKey(DEEP_LINK)) {
              String deepLinkString = extras.getString(DEEP_LINK);
              Uri deepLinkUri = Uri.parse(deepLinkString);
              // When a chat listener reports the message as handled, onReceive returns without
              // posting a notification.
              if (DeepLinkHelper.isAcesLink(deepLinkUri)) {
                String bookingId = DeepLinkHelper.getAcesBookingId(deepLinkUri);
                if (AcesChatListener.handleMessage(session, bookingId)) {
                  // Already handled, don't display notification.
                  return;
                }
              } else if (DeepLinkHelper.isCxChatLink(deepLinkUri)){
                if (CxChatListener.handleMessage(session)) {
                  // Already handled, don't display notification.
                  return;
                }
              }
            }
            // Reached for pushes with no deep link, with non-chat links, and for chat messages the
            // listeners did not handle.
            displayNotification(context, extras);
          }
        } else if (action.equals("com.kahuna.sdk.push.clicked")) {
          Bundle extras =
              intent.getBundleExtra("landing_extras_id");
          Analytics.trackWithExtras("app.push.opened", application, extras);
          if (extras != null) {
            Intent destinationIntent;
            // The market branch takes precedence over a deep link when both keys are present.
            if (extras.containsKey(MARKET)) {
              Market market = (Market) extras.getParcelable(MARKET);
              if (market != null && !TextUtils.isEmpty(market.getId())) {
                int marketId = Integer.parseInt(market.getId());
                if (application.getSession().getLastMarketResponse() != null) {
                  application.getSession()
                      .setSelectedMarketById(Integer.toString(marketId, 10));
                }
              }
              // The whole clicked intent is stored in the Session as a URI string.
              session.setPushIntentUri(intent.toUri(0));

              // Goes straight to the home screen when market groups are already loaded; otherwise
              // it goes to the splash screen.
              if (session.getLastMarketResponse() != null
                  && !session.getLastMarketResponse().getMarketGroups().isEmpty()) {
                destinationIntent =
                    ActivityUtils.homeActivityIntent(application);
                destinationIntent.setAction(Intent.ACTION_MAIN);
              } else {
                destinationIntent = new Intent(Intent.ACTION_MAIN);
                destinationIntent.setClass(application, SplashActivity.class);
              }
              // The parceled market is forwarded to the destination even when it is null.
              destinationIntent.putExtra(MARKET, market);
              destinationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                  | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (extras.containsKey(DEEP_LINK)) {
              String deepLinkString = extras.getString(DEEP_LINK);
              destinationIntent = new Intent(Intent.ACTION_VIEW);
              destinationIntent.setData(Uri.parse(deepLinkString));
              destinationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                  | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
              destinationIntent = null;
            }

            // With neither key present, the app opens at the splash screen.
            if (destinationIntent == null) {
              destinationIntent = new Intent(Intent.ACTION_MAIN);
              destinationIntent.setClass(application, SplashActivity.class);
              destinationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, which every
            // branch above sets.
            application.startActivity(destinationIntent);
          }
        }
      }
    } else {
      Log.e(LOG_TAG, "Couldnt get RentaDexApplication context");
    }
  }
}
