/*
 * Shows a hotel's name, its category badge and, when the score is high enough, its positive-review
 * rating in one header widget. The constructor inflates the layout and looks up the child views
 * once. prepare(Room) then fills them from the room's hotel. It also makes a badge tap open the
 * badge legend screen with the hotel's category string and log an analytics event for the room.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.util.FontManager;

public class HotelDetailsHotelName extends RelativeLayout {

  // We only display the percentage and number of positive reviews if >= this
  private static final int MINIMAL_DISPLAYABLE_RATING = 70;

  private final TextView  mName;
  private final ImageView mBadge;
  private final ImageView mThumbsUp;
  private final TextView  mRating;

  public HotelDetailsHotelName(Context context) {
    this(context, null);
  }

  public HotelDetailsHotelName(Context context, AttributeSet attrs) {
    super(context, attrs);

    inflate(context, R.layout.widget_hotel_detail_hotel_name, this);
    mName = (TextView) findViewById(R.id.hotelName);
    mBadge = (ImageView) findViewById(R.id.badge);
    mThumbsUp = (ImageView) findViewById(R.id.thumbsUp);
    mRating = (TextView) findViewById(R.id.hotelRating);

    FontManager.setAppFont(mRating, FontManager.getRobotoMedium(context));

    // Queued to run later on the UI thread rather than inline in the constructor.
    post(new EstablishBadgeTouchBounds(mBadge));
  }

  public void prepare(final Room room) {
    final Hotel hotel = room.getHotel();

    mName.setText(hotel.getName());

    mBadge.setBackgroundResource(hotel.getCategoryBadgeResourceId());
    mBadge.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getContext(), HotelBadgeLegendActivity.class);
        intent.putExtra("SELECTED_BADGE_EXTRA", hotel.getCategoryString());
        getContext().startActivity(intent);
        Analytics.track("app.booking.hotel.badge_info", getContext(), room);
      }
    });

    // Below the threshold neither view is touched, so both keep the visibility and text the layout
    // gives them. For 82 percent of 140 reviews, the plural form is chosen by 140 and the string
    // is formatted with 82 and 140.
    if (hotel.getPercentPositiveReviews() >= MINIMAL_DISPLAYABLE_RATING) {
      mThumbsUp.setVisibility(View.VISIBLE);
      mRating.setText(getResources().getQuantityString(R.plurals.hotel_rating_format,
          hotel.getReviewCount(),
          hotel.getPercentPositiveReviews(),
          hotel.getReviewCount()));
    }
  }
}
