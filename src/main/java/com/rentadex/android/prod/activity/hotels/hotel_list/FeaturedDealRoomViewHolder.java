/*
 * Recycler view holder for a featured deal room in the hotel list, which adds a rating prompt and
 * a countdown to HotelViewHolder. setFeaturedDealRatingState draws the prompt from a rating string
 * and, while the deal is unrated, arms the positive and negative options. A click locks the choice
 * in, stores it in the adapter's featuredDealRatings by room id, and reports it to the adapter's
 * listener. setCountdownExpiration runs a one-second CountDownTimer that writes mm:ss into
 * thunderTimer and tells the listener when the deal expires; unbind cancels that timer.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list;

import android.os.CountDownTimer;
import android.view.View;

import com.rentadex.android.databinding.FeaturedDealPostRevealLayoutBinding;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.util.ImageUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class FeaturedDealRoomViewHolder extends HotelViewHolder {
    public final FeaturedDealPostRevealLayoutBinding viewBinding;
    /**
     * Holds at most one running timer. Both setCountdownExpiration and unbind cancel it and set it
     * to null before it is dropped.
     */
    public CountDownTimer featuredDealCountDownTimer;
    public final OnFeaturedDealClickListener featuredDealClickListener;
    public final HotelListAdapter.HotelListListener listener;

    public FeaturedDealRoomViewHolder(FeaturedDealPostRevealLayoutBinding viewBinding,
                        ImageUtils.TiledDrawable tiledDrawable,
                        HotelListAdapter.HotelListListener listener,
                        OnFeaturedDealClickListener featuredDealClickListener,
                        boolean infoOnlyView,
                        int descriptionTextOffset, int sourceTextOffset) {
        super(viewBinding.rootView, tiledDrawable, infoOnlyView, descriptionTextOffset, sourceTextOffset);
        this.viewBinding = viewBinding;
        this.listener = listener;
        this.featuredDealClickListener = featuredDealClickListener;
    }

    @Override
    public void setFeaturedDealRatingState(final Room room, String rating) {
        // rating must be non-null, because a switch on a null String throws. Any value other than
        // none, positive or negative leaves the views as they were.
        switch (rating) {
            case "none":
                viewBinding.featuredDealRatingMessage.setText(R.string.featured_deal_rating_message);
                viewBinding.featuredDealPositiveOption.setImageResource(R.drawable.featured_deal_rating_circle_positive);
                viewBinding.featuredDealPositiveOption.setOnClickListener(view -> {
                    bindPositiveRatingState();
                    if (featuredDealClickListener != null) {
                        // The rating store and the listener live on the adapter, so
                        // featuredDealClickListener is expected to be the HotelListAdapter; the
                        // cast fails for any other implementation. The room captured by the lambda
                        // is the one bound when this state was set.
                        HotelListAdapter adapter = (HotelListAdapter) featuredDealClickListener;
                        adapter.featuredDealRatings.put(room.getId(), "positive");
                        adapter.listener.onFeaturedDealRated(room, "positive");
                    }
                });
                viewBinding.featuredDealNegativeOption.setImageResource(R.drawable.featured_deal_rating_circle_negative);
                // Does the same steps as the negative case below, but in place: the message and
                // icon change and both options stop taking clicks, so only one rating can be
                // given.
                viewBinding.featuredDealNegativeOption.setOnClickListener(view -> {
                    viewBinding.featuredDealRatingMessage.setText(R.string.featured_deal_rating_message_negative);
                    viewBinding.featuredDealNegativeOption.setImageResource(R.drawable.featured_deal_rating_circle_negative_selected);
                    viewBinding.featuredDealPositiveOption.setForeground(null);
                    viewBinding.featuredDealNegativeOption.setForeground(null);
                    viewBinding.featuredDealPositiveOption.setOnClickListener(null);
                    viewBinding.featuredDealNegativeOption.setOnClickListener(null);
                    if (featuredDealClickListener != null) {
                        HotelListAdapter adapter = (HotelListAdapter) featuredDealClickListener;
                        adapter.featuredDealRatings.put(room.getId(), "negative");
                        adapter.listener.onFeaturedDealRated(room, "negative");
                    }
                });
                break;
            case "positive":
                bindPositiveRatingState();
                break;
            case "negative":
                viewBinding.featuredDealRatingMessage.setText(R.string.featured_deal_rating_message_negative);
                viewBinding.featuredDealNegativeOption.setImageResource(R.drawable.featured_deal_rating_circle_negative_selected);
                viewBinding.featuredDealPositiveOption.setForeground(null);
                viewBinding.featuredDealNegativeOption.setForeground(null);
                viewBinding.featuredDealPositiveOption.setOnClickListener(null);
                viewBinding.featuredDealNegativeOption.setOnClickListener(null);
                break;
        }
    }

    /**
     * Shared by a positive click and a stored positive rating. Clearing both listeners and both
     * foregrounds stops a second rating.
     */
    public void bindPositiveRatingState() {
        viewBinding.featuredDealRatingMessage.setText(R.string.featured_deal_rating_message_positive);
        viewBinding.rootView.invalidate();
        viewBinding.featuredDealPositiveOption.setImageResource(R.drawable.featured_deal_rating_circle_positive_selected);
        viewBinding.featuredDealPositiveOption.setOnClickListener(null);
        viewBinding.featuredDealNegativeOption.setOnClickListener(null);
        viewBinding.featuredDealPositiveOption.setForeground(null);
        viewBinding.featuredDealNegativeOption.setForeground(null);
    }

    @Override
    public void setCountdownExpiration(long timeRemainingInMillis, final Room room) {
        // Writes the starting time at once, using the same formatter the ticks use.
        viewBinding.thunderTimer.setText(getTimerString(timeRemainingInMillis));
        // A recycled holder may still own the previous room's timer. Cancelling it keeps two
        // timers from writing into the same text view and stops an expiry callback for the old
        // room.
        if (featuredDealCountDownTimer != null) {
            featuredDealCountDownTimer.cancel();
            featuredDealCountDownTimer = null;
        }
        featuredDealCountDownTimer = new CountDownTimer(timeRemainingInMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                viewBinding.thunderTimer.setText(getTimerString(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // The last tick may not land on zero, so the end time is written here before the
                // listener is told of the expiry.
                viewBinding.thunderTimer.setText("00:00");
                if (listener != null) {
                    listener.onFeaturedDealExpired(room);
                }
            }
        };
        featuredDealCountDownTimer.start();
    }

    @Override
    public void showFeaturedDealRating(boolean show) {
        viewBinding.featuredDealRatingGroup.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Declares no methods; the holder uses it only to reach the adapter by casting.
     */
    public interface OnFeaturedDealClickListener {
    }

    @Override
    public void unbind() {
        super.unbind();
        // Stops the timer when the view is released, so it no longer updates or reports expiry for
        // a room this holder no longer shows.
        if (featuredDealCountDownTimer != null) {
            featuredDealCountDownTimer.cancel();
            featuredDealCountDownTimer = null;
        }
    }

    /**
     * Returns the minutes within the hour and the seconds within the minute; hours are dropped.
     * Example: 3,725,000 ms is 1 h 2 min 5 s, giving 62 - 60 = 2 minutes and 3725 - 3720 = 5
     * seconds, so "02:05". An input of 0 gives "00:00".
     */
    public static String getTimerString(long millis) {
        return String.format(
                Locale.getDefault(),
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }
}
