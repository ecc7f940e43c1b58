/*
 * Completes a request to deactivate one promo code. On success it copies this promo's activation
 * flag onto every session entry with the same code and logs an "off" toggle. On failure it marks
 * the promo active again.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.VoidOperationCallback;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.v2.PromoCode;
import com.rentadex.android.prod.views.IPromotionsView;

import java.util.Iterator;

public final class PromoToggleOffCallback extends VoidOperationCallback {
  public final PromotionsPresenter presenter;
  public final PromoCode promo;

  public PromoToggleOffCallback(PromotionsPresenter promotionsPresenter, PromoCode promoCode) {
    this.presenter = promotionsPresenter;
    this.promo = promoCode;
  }

  @Override
  public final void onCallCompleted() {
    // Matching uses getCode, so every session entry sharing the code is updated, not just the
    // first.
    Iterator it = ((IPromotionsView) this.presenter.getView()).getSession().promoCodeList.iterator();
    while (it.hasNext()) {
      PromoCode promoCode = (PromoCode) it.next();
      if (promoCode.getCode().equals(this.promo.getCode())) {
        promoCode.setActivated(this.promo.getActivated());
      }
    }
    Analytics.trackPromoToggle(this.presenter.mTrack.mView, this.promo, "off");
  }

  @Override
  public final void onErrorOccurred(RentaDexException rentaDexException) {
    // Only the promo object held here is restored; the session entries are left as they are.
    this.promo.setActivated(true);
  }
}
