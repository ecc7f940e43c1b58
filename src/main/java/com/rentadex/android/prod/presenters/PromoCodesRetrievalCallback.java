/*
 * Handles the result of fetching the customer's promo codes. On success it stores the list in the
 * view's session and notifies the view. It then has the presenter re-sort the codes into
 * toggleable and non-toggleable groups and redraw them. On failure it only tells the view.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.model.v2.PromoCode;
import com.rentadex.android.prod.views.IBaseView;
import com.rentadex.android.prod.views.IPromotionsView;

import java.util.Arrays;
import java.util.List;

public final class PromoCodesRetrievalCallback extends ViewSafeOperationCallback<PromoCode[]> {
  public final PromotionsPresenter presenter;

  public PromoCodesRetrievalCallback(PromotionsPresenter promotionsPresenter, IBaseView iBaseView) {
    super(iBaseView);
    this.presenter = promotionsPresenter;
  }

  @Override
  public final void onCompleted(PromoCode[] promoCodes) {
    // Arrays.asList gives a fixed-size list backed by the response array; the session keeps it,
    // while splitPromoCodes copies the elements into new lists.
    List<PromoCode> promoCodeList = Arrays.asList(promoCodes);
    PromotionsPresenter promotionsPresenter = this.presenter;
    IPromotionsView iPromotionsView = (IPromotionsView) promotionsPresenter.getView();
    // With no view attached, the whole result is dropped, including the session update.
    if (iPromotionsView != null) {
      iPromotionsView.getSession().promoCodeList = promoCodeList;
      iPromotionsView.onPromoCodesRetrieved();
      // Splitting must come first because updatePromoCodesView reads the two lists it rebuilds.
      promotionsPresenter.splitPromoCodes(promoCodeList);
      promotionsPresenter.updatePromoCodesView();
    }
  }

  @Override
  public final void onError(RentaDexException rentaDexException) {
    ((IPromotionsView) this.presenter.getView()).onPromoCodeRetrievalFailed();
  }
}
