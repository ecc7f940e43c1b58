/*
 * Builds a block of neighbourhood ratings for a hotel from a bundled JSON resource, with one row
 * per category holding a progress bar, an icon and a two-line description. The JSON is parsed once
 * into a static cache shared by every instance. getReviews pulls the hotel's entry and keeps the
 * categories at 50 percent or more, and prepare inflates a row for each one. The whole block is
 * cleared and hidden when nothing qualifies or the dynamic "showRoundabout" flag is off. A
 * one-shot pre-draw listener reports how many rows were built, so prepare must run before the
 * first draw for that count to be sent.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.metrics.ApptimizeUtil;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.HotelProfile;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.StringUtils;
import com.rentadex.android.prod.util.Utilities;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class HotelDetailsLocationRating extends LinearLayout {

  // Cache of local reviews in memory
  private static JsonObject sReviewsDB;

  /**
   * Set on the first prepare call, so later calls leave the built rows alone, even for a different
   * hotel.
   */
  private boolean mPrepared;

  /**
   * Number of rows built by prepare; it stays 0 when the block is hidden, which suppresses the
   * view-tracking event.
   */
  int mNumCategories;

  public HotelDetailsLocationRating(Context context) {
    super(context);
    init();
  }

  public HotelDetailsLocationRating(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public HotelDetailsLocationRating(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public HotelDetailsLocationRating(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    setOrientation(VERTICAL);
    inflate(getContext(), R.layout.widget_hotel_detail_location_rating, this);

    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // Removed straight away so the event fires at most once per instance, on the first frame
        // only.
        getViewTreeObserver().removeOnPreDrawListener(this);
        if (mNumCategories > 0) {
          Analytics.trackLocationRatingViewed(getContext(), mNumCategories);
        }

        // Returning true lets that frame draw normally.
        return true;
      }
    });
  }

  public void prepare(@NonNull final Hotel hotel) {
    if (mPrepared) {
      return;
    } else {
      mPrepared = true;
    }

    List<HotelProfile.LocationReview> reviews = getReviews(hotel.getId());
    // An empty list or a false flag also removes the inflated layout, so the view takes no space.
    if (Utilities.isEmpty(reviews) || !ApptimizeUtil.dynamicBool("showRoundabout")) {
      removeAllViews();
      setVisibility(View.GONE);
    } else {
      LayoutInflater factory = LayoutInflater.from(getContext());

      mNumCategories = reviews.size();
      for (HotelProfile.LocationReview review : reviews) {
        // Inflated with this as parent for its layout params but not attached, so the next step
        // can choose the insert position.
        final View view = factory.inflate(R.layout.location_rating_view, this, false);
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            Analytics.track("app.booking.hotel.location_rating.tapped", getContext());
          }
        });
        // Inserts each row before the current last child, which keeps that child at the bottom
        // while the rows stay in list order.
        addView(view, getChildCount() - 1);

        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.ratingPercentage);
        ImageView image = (ImageView) view.findViewById(R.id.ratingImage);
        TextView description = (TextView) view.findViewById(R.id.ratingDescription);
        progressBar.setProgress(review.getPercentage());

        // Pick view based on review type
        int drawableId = 0;
        CharSequence descriptionText = null;
        Resources res = getResources();

        // Only the three types that getReviews creates are matched; any other type leaves
        // drawableId at 0 and descriptionText null.
        switch (review.getType()) {
          case "nightlife":
            drawableId = R.drawable.ic_nightlife;
            String t = res.getString(R.string.nightlife_title);
            String s =
                res.getString(R.string.nightlife_subtitle, review.getNumResults());
            descriptionText = StringUtils.createTwoLinesStyleText(getContext(), t, s);
            break;
          case "food":
            drawableId = R.drawable.ic_dining;
            t = res.getString(R.string.food_title);
            s = res.getString(R.string.food_subtitle, review.getNumResults());
            descriptionText = StringUtils.createTwoLinesStyleText(getContext(), t, s);
            break;
          case "arts":
            drawableId = R.drawable.ic_entertainment;
            t = res.getString(R.string.arts_title);
            s = res.getString(R.string.arts_subtitle, review.getNumResults());
            descriptionText = StringUtils.createTwoLinesStyleText(getContext(), t, s);
            break;
        }

        // If no type matched, the row keeps the layout's default icon and text, while its progress
        // bar still shows the percentage.
        if (drawableId != 0 && !TextUtils.isEmpty(descriptionText)) {
          image.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableId));
          description.setText(descriptionText);
        }
      }
    }
  }

  /**
   * Loads once per process: after the first call, on success or failure, sReviewsDB is non-null
   * and the file is not read again. Read or parse errors are logged and replaced by an empty
   * object, so every later lookup finds no hotel.
   */
  private void loadReviewsDB() {
    if (sReviewsDB == null) {
      try (InputStream is = getResources().openRawResource(R.raw.roundabout_data);
          BufferedReader bf = new BufferedReader(new InputStreamReader(is))) {
        JsonParser parser = new JsonParser();
        JsonElement jElement = parser.parse(bf);
        sReviewsDB = jElement.getAsJsonObject();
      } catch (Exception e) {
        LogUtils.error(e);
        sReviewsDB = new JsonObject();
      }
    }
  }

  @NonNull
  private List<HotelProfile.LocationReview> getReviews(@NonNull String hotelId) {
    loadReviewsDB();
    List<HotelProfile.LocationReview> reviews = new ArrayList<>();
    // Null when the hotel has no entry, which yields an empty list and a hidden block.
    JsonObject dict = sReviewsDB.getAsJsonObject(hotelId);
    if (dict != null) {
      HotelProfile.LocationReview review = new HotelProfile.LocationReview("nightlife",
          dict.get("numnightlife").getAsInt(), dict.get("percentnightlife").getAsInt());
      // Categories under 50 percent are dropped: with percentnightlife 45 and percentfood 60, only
      // the food row is kept. The rows that are kept always come in the order nightlife, food,
      // arts.
      if (review.getPercentage() >= 50) {
        reviews.add(review);
      }
      review = new HotelProfile.LocationReview("food",
          dict.get("numfood").getAsInt(), dict.get("percentfood").getAsInt());
      if (review.getPercentage() >= 50) {
        reviews.add(review);
      }
      review = new HotelProfile.LocationReview("arts",
          dict.get("numarts").getAsInt(), dict.get("percentarts").getAsInt());
      if (review.getPercentage() >= 50) {
        reviews.add(review);
      }
    }
    return reviews;
  }
}
