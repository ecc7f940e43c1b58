package com.rentadex.android.prod.presenters;

import com.google.android.gms.measurement.internal.zzkx;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.views.IReviewYourStayView;

/**
 * Holds the booking and rating choice that SubmitReviewCallback reads. The constructor sets
 * neither, so they are null and false until assigned.
 */
public final class ReviewYourStayPresenter extends zzkx {
  public Booking _booking;
  public boolean _recommended;
  public final RentaDexClient apiClient;

  public ReviewYourStayPresenter(IReviewYourStayView iReviewYourStayView, RentaDexClient rentaDexClient) {
    super(iReviewYourStayView);
    this.apiClient = rentaDexClient;
  }
}
