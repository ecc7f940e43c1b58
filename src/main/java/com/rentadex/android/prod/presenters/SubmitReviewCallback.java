/*
 * Reacts to the outcome of a review submission. On success it builds a metrics record from the
 * presenter's booking, hotel, rating, categories and comment. It logs that record under a rating
 * or negative-review event, plus a second event named by a string resource. It then tells the view
 * the review was sent. Errors raised inside the metrics steps are logged and do not block that
 * notice; on failure the view is told of the error.
 */
package com.rentadex.android.prod.presenters;

import android.text.TextUtils;


import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.VoidOperationCallback;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.metrics.NullSafeProperties;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.views.IBaseView;
import com.rentadex.android.prod.views.IReviewYourStayView;

public final class SubmitReviewCallback extends VoidOperationCallback {
  public final String categories;
  public final ReviewYourStayPresenter presenter;
  public final String userComment;

  public SubmitReviewCallback(ReviewYourStayPresenter reviewYourStayPresenter, String categories, String userComment) {
    this.presenter = reviewYourStayPresenter;
    this.categories = categories;
    this.userComment = userComment;
  }

  @Override
  public final void onCallCompleted() {
    String eventName;
    if (this.presenter._recommended) {
      eventName = "app.booking.rating_submitted";
    } else {
      eventName = "app.booking.negative_review_submitted";
    }
    IBaseView view = this.presenter.getView();
    Booking booking = this.presenter._booking;
    boolean recommended = this.presenter._recommended;
    Hotel hotel = booking.getHotel();
    // The hotel and market values are read before the try, so only the steps inside it are covered
    // by the analytics handlers.
    String marketCityId = this.presenter._booking.getHotel().getMarketCityId();
    String marketCityName = this.presenter._booking.getHotel().getMarketCityName();
    // TextUtils.isEmpty treats null and "" alike, so a null comment gives has_review false.
    boolean hasReview = !TextUtils.isEmpty(this.userComment);
    boolean noCategories = TextUtils.isEmpty(this.categories);
    try {
      boolean hasCategories = !noCategories;
      NullSafeProperties generalMetricsData = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(view));
      // NullSafeProperties.put takes the value first and the key second.
      generalMetricsData.put(booking.getId(), "booking_id");
      generalMetricsData.put(recommended ? Analytics.Data.Value.RATING_THUMBS_UP : Analytics.Data.Value.RATING_THUMBS_DOWN, "rating");
      generalMetricsData.put(hotel.getId(), "hotel_id");
      generalMetricsData.put(hotel.getName(), "hotel_name");
      generalMetricsData.put(marketCityId, "market_id");
      generalMetricsData.put(marketCityName, "market_name");
      generalMetricsData.put(this.categories, "rating_attributes");
      generalMetricsData.put(this.userComment, "comments");
      generalMetricsData.put(Boolean.valueOf(hasReview), "has_review");
      generalMetricsData.put(Boolean.valueOf(hasCategories), "has_categories");
      Analytics.trackEvent(eventName, generalMetricsData);
      // Each secondary event has its own try, so its failure is logged under its own name and does
      // not reach the outer handler.
      if (recommended) {
        try {
          Analytics.trackEvent(Analytics.getAnalyticsOwner(view).getString(R.string.event_rated_positive), null);
        } catch (Exception e) {
          ErrorLogger.error(new Analytics.AnalyticsException("trackRatedPositive", e));
        }
      } else {
        try {
          Analytics.trackEvent(Analytics.getAnalyticsOwner(view).getString(R.string.event_rated_negative), null);
        } catch (Exception e) {
          ErrorLogger.error(new Analytics.AnalyticsException("trackRatedNegative", e));
        }
      }
    } catch (Exception e) {
      // Outer failures are logged under the main event name, and execution still reaches the view
      // callback.
      ErrorLogger.analyticsError(eventName, e);
    }
    ((IReviewYourStayView) this.presenter.getView()).onReviewSubmittedSuccessfully();
  }

  @Override
  public final void onErrorOccurred(RentaDexException rentaDexException) {
    ((IReviewYourStayView) this.presenter.getView()).onError();
  }
}
