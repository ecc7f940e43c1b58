/*
 * Closes the promotions screen when the customer refresh after a redemption ends, on success or on
 * error. The presenter's customer callback has already updated the view by then.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.views.IPromotionsView;

public final class FinishOnCustomerCallback extends PromotionsPresenter.CustomerCallback {
  public final PromotionsPresenter presenter;

  public FinishOnCustomerCallback(PromotionsPresenter promotionsPresenter, IPromotionsView iPromotionsView) {
    // CustomerCallback is a non-static inner class, so this qualified super call binds it to the
    // given presenter.
    promotionsPresenter.super(iPromotionsView);
    this.presenter = promotionsPresenter;
  }

  @Override
  public final void onCustomerRetrievalError() {
    ((IPromotionsView) this.presenter.getView()).finish();
  }

  @Override
  public final void onCustomerRetrieved() {
    ((IPromotionsView) this.presenter.getView()).finish();
  }
}
