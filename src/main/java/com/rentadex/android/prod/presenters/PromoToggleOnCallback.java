/*
 * Completes a request to activate one promo code. On success it finishes the view with that code,
 * but only for caller id 1 when the code is unredeemed. It then logs an "on" toggle and replaces
 * the session list with the returned codes. On failure the promo's activation flag goes back to
 * false.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.v2.PromoCode;
import com.rentadex.android.prod.views.IBaseView;
import com.rentadex.android.prod.views.IPromotionsView;

import java.util.Arrays;

public final class PromoToggleOnCallback extends ViewSafeOperationCallback<PromoCode[]> {
  public final PromotionsPresenter presenter;
  public final PromoCode promo;

  public PromoToggleOnCallback(PromotionsPresenter promotionsPresenter, IBaseView iBaseView, PromoCode promoCode) {
    super(iBaseView);
    this.presenter = promotionsPresenter;
    this.promo = promoCode;
  }

  @Override
  public final void onCompleted(PromoCode[] promoCodes) {
    PromoCode promoCode = this.promo;
    // Both conditions must hold; for any other caller id, or a code in another state, the screen
    // stays open.
    if (promoCode.getState().equals("unredeemed") && this.presenter.mCallerId == 1) {
      ((IPromotionsView) this.presenter.getView()).finishWithNewPromoCode(promoCode);
    }
    // Runs even after finishWithNewPromoCode, so the toggle is still tracked and the session still
    // gets the new list.
    Analytics.trackPromoToggle(this.presenter.mTrack.mView, promoCode, "on");
    ((IPromotionsView) this.presenter.getView()).getSession().promoCodeList = Arrays.asList(promoCodes);
  }

  @Override
  public final void onError(RentaDexException rentaDexException) {
    this.promo.setActivated(false);
  }
}
