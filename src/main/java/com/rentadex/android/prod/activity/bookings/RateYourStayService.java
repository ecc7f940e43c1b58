/*
 * Handles the "recommend this stay" action from a review notification in the background.
 * getStayRecommendedIntent builds the service intent carrying the booking, and onHandleIntent, run
 * on the IntentService worker thread, reads that booking and any reply the user typed or spoke.
 * When a reply bundle is present, sendReview submits the review through RentaDexClient and tracks
 * analytics when the call completes. Whether or not a reply was present, the notification is then
 * cancelled and the session records that this booking was already prompted for review.
 */
package com.rentadex.android.prod.activity.bookings;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;
import android.text.TextUtils;

import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.OperationCallback;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.RentaDexResponse;
import com.rentadex.android.prod.util.LogUtils;

/**
 * Intent-Service to handle all Rate your Stay Actions.
 */
public class RateYourStayService extends IntentService {
    /**
     * Key shared by getStayRecommendedIntent and onHandleIntent. Both sides must use it for the
     * same Parcelable Booking extra.
     */
    private static final String EXTRA_BOOKING = "RateYourStayService.extra.BOOKING";

    public RateYourStayService() {
        // IntentService uses this name for its worker thread.
        super("RateYourStayService");
    }

    public static Intent getStayRecommendedIntent(Context context, Booking booking) {
        Intent intent = new Intent(context, RateYourStayService.class);
        intent.putExtra(EXTRA_BOOKING, booking);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            Booking booking = intent.getParcelableExtra(EXTRA_BOOKING);
            // getResultsFromIntent returns null when the intent did not come from a remote-input
            // action, so no review is sent, but the notification is still cancelled below.
            Bundle resultBundle = RemoteInput.getResultsFromIntent(intent);
            if (resultBundle != null) {
                // This key must match the result key of the RemoteInput attached to the
                // notification action, or the reply is read as null and sent as an empty comment.
                CharSequence input = resultBundle.getCharSequence("extra_voice_reply");
                // Input starting with '<' is sent as an empty comment
                if (input == null || (input.length() > 0 && input.charAt(0) == '<')) {
                    input = "";
                }
                sendReview(booking, input.toString());
            }
            // The review call is asynchronous, so the notification is cancelled without waiting
            // for its result.
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // The tag and id must match the ones the notification was posted with: the id is the
            // booking id's hash (RateYourStayNotificationTrigger).
            notificationManager.cancel("RateYourStay", booking.getId().hashCode());
            ((RentaDexApplication) getApplication()).getSession().setPromptedForReview(booking);
        }
    }

    private void sendReview(final Booking booking, final String comment) {
        final RentaDexApplication app = (RentaDexApplication) getApplication();
        // The review is sent with the fixed flag true and an empty string, the same true and ""
        // that are later passed to analytics.
        RentaDexClient.getInstance(app.getSession()).submitReview(
                booking, true, comment, "", new OperationCallback<RentaDexResponse>() {
                    @Override
                    public void onCallCompleted(RentaDexResponse response) {
                        // The rating-submitted event is tracked only when the completed call
                        // delivers a null response.
                        if (response == null) {
                            Analytics.trackWithRecommended("app.booking.rating_submitted", app, booking, true,
                                    booking.getHotel(), booking.getHotel().getMarketCityId(),
                                    booking.getHotel().getMarketCityName(), "", comment, !TextUtils.isEmpty(comment),
                                    false);
                        }
                    }

                    @Override
                    public void onErrorOccurred(RentaDexException error) {
                        // Failures are only logged; nothing here retries or tells the user.
                        LogUtils.error(error);
                    }
                });
    }

}
