/*
 * Holds the booking under review and whether it is recommended, both set through public fields,
 * and submits them with the user's comment and categories. The API client receives a
 * SubmitReviewCallback, which reads these fields again when the call completes.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.lib_architecture.presenter.Presenter;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.views.IReviewYourStayView;

public final class ReviewYourStayPresenter extends Presenter<IReviewYourStayView> {
  public Booking _booking;
  public boolean _recommended;
  public final RentaDexClient apiClient;

  public ReviewYourStayPresenter(IReviewYourStayView iReviewYourStayView, RentaDexClient rentaDexClient) {
    super(iReviewYourStayView);
    this.apiClient = rentaDexClient;
  }

  /**
   * Sends the review of _booking with the _recommended rating; SubmitReviewCallback reports the
   * outcome to the view.
   */
  public final void submitReview(String categories, String userComment) {
    // _booking and _recommended must be set before this call; changing them before the reply
    // alters what the callback logs.
    this.apiClient.submitReview(this._booking, this._recommended, userComment, categories,
        new SubmitReviewCallback(this, categories, userComment));
  }
}
