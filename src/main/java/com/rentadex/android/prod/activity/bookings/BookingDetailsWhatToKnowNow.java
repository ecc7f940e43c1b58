/*
 * Fills the check-in and check-out section of the booking details screen. `prepare` formats both
 * times and shows each weather forecast through `showWeather`, then lists the guests' names. Each
 * weather icon arrives asynchronously through Picasso into a `WeatherTarget`. That target draws
 * the icon at the start of its text view and clears the view's tag once loading ends.
 */
package com.rentadex.android.prod.activity.bookings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.GuestWithRoom;
import com.rentadex.android.prod.model.WeatherForecast;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class BookingDetailsWhatToKnowNow extends ConstraintLayout {
  public final TextView mCheckInDateTime;
  public final TextView mCheckInWeather;
  public final TextView mCheckOutDateTime;
  public final TextView mCheckOutWeather;
  public final LinearLayout mByTheWay;
  public final Group guestNamesGroup;
  public final TextView guestNames;
  public final View mDivider;
  /**
   * Kept so that date formatting and Picasso loads can use the context given at construction.
   */
  public final Context mContext;
  public final LayoutInflater mInflater;

  public Booking mBooking;
  /**
   * False until `prepare` completes; set true as its final step.
   */
  public boolean mIsPrepared;

  public BookingDetailsWhatToKnowNow(Context context, AttributeSet attrs) {
    super(context, attrs);

    View.inflate(context, R.layout.widget_booking_details_what_to_know_now, this);
    mIsPrepared = false;
    mContext = context;
    guestNamesGroup = findViewById(R.id.what_to_know_now_guest_names_group);
    guestNames = findViewById(R.id.what_to_know_now_guest_names);
    mCheckInDateTime = findViewById(R.id.checkin_date_time);
    mCheckInWeather = findViewById(R.id.checkin_weather_temp);
    mCheckOutDateTime = findViewById(R.id.checkout_date_time);
    mCheckOutWeather = findViewById(R.id.checkout_weather_temp);
    mByTheWay = findViewById(R.id.by_the_way);
    mDivider = findViewById(R.id.separator_what_to_know_now);
    mInflater = LayoutInflater.from(context);
  }

  /* Shows the stay's check-in and check-out times with their weather forecasts, and the guests' names */
  public void prepare(Booking booking) {
    mBooking = booking;
    // These flags give date, weekday and time, all abbreviated. Because `FORMAT_UTC` is absent,
    // the times are rendered in the device's default time zone.
    int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL;
    // Each time is taken from the `Calendar` as epoch milliseconds, so the booking's own time zone
    // only affects the instant, not the shown zone.
    mCheckInDateTime.setText(DateUtils.formatDateTime(mContext, booking.getCheckInAt().getTimeInMillis(), flags));
    mCheckOutDateTime.setText(DateUtils.formatDateTime(mContext, booking.getCheckOutAt().getTimeInMillis(), flags));
    showWeather(mCheckInWeather, booking.getCheckInWeatherForecast());
    showWeather(mCheckOutWeather, booking.getCheckoutWeatherForecast());
    List<String> names = new ArrayList<>();
    for (GuestWithRoom guest : booking.getGuestsWithRoom()) {
      names.add(guest.getFirstName() + " " + guest.getLastName());
    }
    // Names are joined with ", ", so two guests give "Ann Lee, Bo Chan".
    guestNames.setText(TextUtils.join(", ", names));
    // With no guests the whole group, label included, is hidden instead of showing an empty line.
    guestNamesGroup.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    mIsPrepared = true;
  }

  /**
   * A null forecast hides the view entirely. Otherwise the text is high then low temperature, e.g.
   * "25 / 18", and an icon is fetched only when the forecast has an icon URL.
   */
  private void showWeather(TextView view, WeatherForecast forecast) {
    view.setVisibility(forecast == null ? View.GONE : View.VISIBLE);
    if (forecast != null) {
      view.setText(forecast.getHighTemperature() + " / " + forecast.getLowTemperature());
      if (forecast.getIconUrl() != null) {
        // The load finishes later, off this call. No placeholder is applied because
        // `onPrepareLoad` does nothing, so the view keeps whatever drawable it had until the load
        // ends.
        Picasso.with(mContext).load(forecast.getIconUrl()).into(new WeatherTarget(view, getResources()));
      }
    }
  }

  /* Puts the loaded weather icon at the start of a text view */
  public static final class WeatherTarget implements Target {
    public final TextView mView;
    public final Resources mResources;

    public WeatherTarget(TextView view, Resources resources) {
      mView = view;
      mResources = resources;
      // the view holds on to this target until loading is done
      view.setTag(this);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
      // Clearing the tag drops the view's hold on this target. The error drawable, possibly null,
      // then replaces the start drawable.
      mView.setTag(null);
      mView.setCompoundDrawablesRelativeWithIntrinsicBounds(errorDrawable, null, null, null);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      // The bitmap is wrapped with the view's resources so the drawable is sized for the screen
      // density.
      BitmapDrawable drawable = new BitmapDrawable(mResources, bitmap);
      mView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
      // The tag is released only after the drawable is set, so the target stays referenced for the
      // whole load.
      mView.setTag(null);
    }

    /**
     * Intentionally empty: the view shows no loading image.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
  }

}
