/*
 * Shows a static map image of a hotel with a pin, an optional address line and a street view
 * button, and opens the full map screen on tap. getRequestCreator builds the image request used by
 * both prefetchMap, which only warms the image cache, and prepare, which loads the image into the
 * map view. prepare(Booking) turns off the address and remembers the booking before it delegates
 * to prepare(Hotel). prepare(Hotel) does the real work once per hotel object. A map tap goes to
 * the booking map when a booking was given, and otherwise to the session's selected room.
 */
package com.rentadex.android.prod.activity.hotels;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import com.google.android.material.snackbar.Snackbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.controls.MapPinImageView;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.MessageUtils;
import com.rentadex.android.prod.util.StringUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

public class HotelDetailsMap extends RelativeLayout {

  /**
   * The static map is requested at half the pixel size with scale 2, so the returned image covers
   * roughly the full target size; see getRequestCreator.
   */
  private static final int SCALE = 2;
  private static final int MAP_ZOOM_LEVEL = 14;
  /**
   * Placeholders in order: latitude, longitude, zoom, width, height, scale and API key.
   */
  private static final String STATIC_MAP_FORMAT =
      "http://maps.google.com/maps/api/staticmap?center=%s,%s&zoom=%d&size=%dx%d&format=jpg-baseline&scale=%d&key=%s&";

  final MapPinImageView mMap;
  final TextView        mHotelAddress;

  /**
   * Set only by prepare(Booking); whether it is set decides which map screen a tap opens.
   */
  Booking mBooking;
  Hotel   mHotel;

  private final ImageButton mStreetViewButton;
  private final View        mStreetViewButtonDivider;
  private final View        mFeatureDivider;

  /**
   * True by default; prepare(Booking) clears it, so booking screens show only the map and the
   * street view button.
   */
  private boolean mShouldShowAddress;

  public HotelDetailsMap(Context context) {
    this(context, null);
  }

  public HotelDetailsMap(Context context, AttributeSet attrs) {
    super(context, attrs);

    inflate(context, R.layout.widget_hotel_detail_map, this);
    mMap = (MapPinImageView) findViewById(R.id.map);
    mHotelAddress = (TextView) findViewById(R.id.hotelAddress);
    mStreetViewButton = (ImageButton) findViewById(R.id.streetViewButton);
    mStreetViewButtonDivider = findViewById(R.id.streetViewButtonDivider);
    mFeatureDivider = findViewById(R.id.featureDivider);

    mShouldShowAddress = true;
  }

  /**
   * Both arguments are required, and either one being null throws IllegalArgumentException. With a
   * 1080 pixel screen width and a 400 pixel map height, the URL asks for size=540x200 with
   * scale=2, and the result is resized to 1080x400. The request is tagged with the activity's
   * class.
   */
  private static RequestCreator getRequestCreator(Activity activity, Hotel hotel) {
    if (activity == null) {
      throw new IllegalArgumentException("Activity must not be null");
    }
    if (hotel == null) {
      throw new IllegalArgumentException("Hotel must not be null");
    }

    int mapHeight = activity.getResources().getDimensionPixelSize(R.dimen.hotel_details_map_height);
    int screenWidth = Utilities.getScreenSize(activity)[0];
    String maps
        = String.format(STATIC_MAP_FORMAT,
        hotel.getLatitude(), hotel.getLongitude(), MAP_ZOOM_LEVEL,
        screenWidth / SCALE, mapHeight / SCALE, SCALE,
        activity.getResources().getString(R.string.google_maps_api_key));
    return ImageUtils.downloadEfficientBitmap(activity, maps)
        .tag(activity.getClass())
        .resize(screenWidth, mapHeight);
  }

  /**
   * Uses the same request as prepare, so fetch() fills Picasso's cache and the later load can be
   * served from it.
   */
  public static void prefetchMap(Activity activity, Hotel hotel) {
    RequestCreator creator = getRequestCreator(activity, hotel);
    creator.fetch();
  }

  public void prepare(Booking booking) {
    mBooking = booking;
    // Must be cleared before delegating because prepare(Hotel) reads it; if the same hotel object
    // was already prepared, the change has no visible effect.
    mShouldShowAddress = false;
    prepare(booking.getHotel());
  }

  public void prepare(final Hotel hotel) {
    // Compared by reference, so preparing again with the same object does nothing, while an equal
    // but distinct Hotel rebuilds everything.
    if (mHotel != hotel) {
      mHotel = hotel;

      mStreetViewButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          Context context = getContext();
          Intent intent = new Intent(context, HotelStreetViewPanorama.class);
          // Reads the field at tap time, so it passes the hotel from the latest prepare.
          intent.putExtra("EXTRA_HOTEL", mHotel);
          context.startActivity(intent);
          Analytics.track("app.booking.hotel.street_view", context.getApplicationContext(), mHotel);
        }
      });

      if (mShouldShowAddress) {
        mHotelAddress.setText(mHotel.getAddress());
        mHotelAddress.append("\n");
        mHotelAddress.append(StringUtils.hotelLocationAddress(mHotel));
        mHotelAddress.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            ClipboardManager clipboard = (ClipboardManager)
                getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies both address lines, joined by the newline appended above.
            CharSequence text = mHotelAddress.getText();
            ClipData clip = ClipData.newPlainText(text, text);
            clipboard.setPrimaryClip(clip);
            // The cast requires this view to be hosted in an Activity context.
            MessageUtils
                .createSnackbar((Activity) getContext(), R.string.hotel_address_copied_toast)
                .setDuration(Snackbar.LENGTH_SHORT)
                .show();
          }
        });

        mStreetViewButton.setVisibility(View.VISIBLE);
        mHotelAddress.setVisibility(View.VISIBLE);
        mFeatureDivider.setVisibility(View.VISIBLE);
      } else {
        mStreetViewButtonDivider.setVisibility(View.GONE);

        // Without the address row, the button is re-anchored to the parent's top instead of
        // aligning with another view's top.
        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams) mStreetViewButton.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mStreetViewButton.setLayoutParams(params);
        mStreetViewButton.setImageResource(R.drawable.ic_pegman_button);

        mHotelAddress.setVisibility(View.GONE);
        mFeatureDivider.setVisibility(View.GONE);
      }

      // The pin stays hidden until the image loads, and only onSuccess shows it, so a failed load
      // leaves the placeholder without a pin.
      mMap.hideMapPin();

      // The context must be an Activity for this cast to succeed.
      RequestCreator creator = getRequestCreator((Activity) getContext(), mHotel);
      creator
          .placeholder(ImageUtils.getPlaceHolder(getContext()))
          .into(mMap, new Callback() {
            @Override
            public void onSuccess() {
              mMap.showMapPin();
            }

            @Override
            public void onError() {
              LogUtils.error(new ImageUtils.ImageLoadException("Failed to load hotel details map"));
            }
          });

      mMap.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mBooking != null) {
            mapButtonTapped(mBooking);
          } else {
            // Without a booking, the room comes from the application's session at tap time rather
            // than from this view.
            RentaDexApplication app =
                (RentaDexApplication) getContext().getApplicationContext();
            Room room = app.getSession().getSelectedRoom();
            mapButtonTapped(room);
          }
        }
      });
    }
  }

  void mapButtonTapped(Room room) {
    Intent mapIntent = new Intent(getContext(), HotelDetailsMapActivity.class);
    mapIntent.putExtra("EXTRA_ROOM", room);
    getContext().startActivity(mapIntent);
  }

  /**
   * Unlike the room variant, this one also records a bookings analytics event after starting the
   * map screen.
   */
  void mapButtonTapped(Booking booking) {
    Intent mapIntent = new Intent(getContext(), HotelDetailsMapActivity.class);
    mapIntent.putExtra("HotelDetailsMapActivity.BOOKING_EXTRA", booking);
    getContext().startActivity(mapIntent);
    Analytics.track("app.all_bookings.booking_summary.map_viewed",
        getContext().getApplicationContext());
  }
}
