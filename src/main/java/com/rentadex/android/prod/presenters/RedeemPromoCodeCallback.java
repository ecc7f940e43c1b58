/*
 * Processes the server's reply to redeeming the code the user typed. The returned codes replace
 * the session list, and the next steps depend on the caller id. For caller 1, a matching code is
 * selected and the screen closes; with no match, a customer refresh closes it. For callers 0 and
 * 2, a match is tracked and announced; with no match, a customer refresh reports any credit
 * gained. Failures pass the server message to the view and are tracked.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.v2.PromoCode;
import com.rentadex.android.prod.views.IBaseView;
import com.rentadex.android.prod.views.IPromotionsView;

import java.util.Arrays;

public final class RedeemPromoCodeCallback extends ViewSafeOperationCallback<PromoCode[]> {
  public final PromotionsPresenter presenter;
  public final String promoCode;

  public RedeemPromoCodeCallback(PromotionsPresenter promotionsPresenter, IBaseView iBaseView, String str) {
    super(iBaseView);
    this.presenter = promotionsPresenter;
    this.promoCode = str;
  }

  @Override
  public final void onCompleted(PromoCode[] promoCodes) {
    PromotionsPresenter promotionsPresenter = this.presenter;
    ((IPromotionsView) promotionsPresenter.getView()).getSession().promoCodeList = Arrays.asList(promoCodes);
    RentaDexClient api = promotionsPresenter.mApi;
    int callerId = promotionsPresenter.mCallerId;
    // Caller 1 is the order summary screen; it closes once the code is applied.
    if (callerId == 1) {
      // This split feeds the updatePromoCodesView call made when a code matches.
      promotionsPresenter.splitPromoCodes(Arrays.asList(promoCodes));
      ((IPromotionsView) promotionsPresenter.getView()).resetPromoCode();
      int length = promoCodes.length;
      int i = 0;
      while (true) {
        // Reached only if no display code matched; credits are assumed applied and
        // FinishOnCustomerCallback closes the screen after the refresh.
        if (i >= length) {
          ((IPromotionsView) promotionsPresenter.getView()).onAssumeCreditsApplied();
          api.getCustomer("me", new FinishOnCustomerCallback(promotionsPresenter, (IPromotionsView) promotionsPresenter.getView()));
          break;
        }
        PromoCode promoCode = promoCodes[i];
        // This branch ignores case, while the other branch and the activation check compare
        // exactly; typed "summer" matches display code "SUMMER" only here.
        if (this.promoCode.equalsIgnoreCase(promoCode.getDisplayCode())) {
          promoCode.setSelected(true);
          ((IPromotionsView) promotionsPresenter.getView()).onUpdateNewPromoCodeData(promoCode);
          ((IPromotionsView) promotionsPresenter.getView()).onRedemptionComplete();
          promotionsPresenter.updatePromoCodesView();
          ((IPromotionsView) promotionsPresenter.getView()).finish();
          break;
        }
        i++;
      }
    } else if (callerId == 0 || callerId == 2) {
      promotionsPresenter.splitPromoCodes(Arrays.asList(promoCodes));
      ((IPromotionsView) promotionsPresenter.getView()).resetPromoCode();
      int length = promoCodes.length;
      int i = 0;
      while (true) {
        if (i >= length) {
          // Not a promo code, so it may have been redeemed as credits.
          api.getCustomer("me", promotionsPresenter.new CustomerCallback((IPromotionsView) promotionsPresenter.getView()));
          break;
        } else if (this.promoCode.equals(promoCodes[i].getDisplayCode())) {
          Session session = ((IPromotionsView) promotionsPresenter.getView()).getSession();
          PromotionsPresenter.AnalyticsModel track = promotionsPresenter.mTrack;
          IPromotionsView trackedView = track.mView;
          // The bookings flag needs a signed-in account, so this event is skipped without one.
          if (session.hasSignedInAccount()) {
            Analytics.trackWithPromoCode(trackedView, this.promoCode, session.getSignedInAccount().getHasBookings());
          }
          Analytics.trackPromoCode("app.promos.redeem_succeeded", trackedView, promotionsPresenter.mEventDataSource, this.promoCode);
          ((IPromotionsView) promotionsPresenter.getView()).displayPromoCodeRedeemed(this.promoCode);
          ((IPromotionsView) promotionsPresenter.getView()).onRedemptionComplete();
          break;
        }
        i++;
      }
      // Runs whether or not a code matched, redrawing the groups split above.
      promotionsPresenter.updatePromoCodesView();
    }
    // Runs for every caller, even after finish() on the order summary path; the first activated
    // exact match flags the session to force-reload the hotel list and returns.
    for (PromoCode promoCode3 : promoCodes) {
      if (this.promoCode.equals(promoCode3.getDisplayCode()) && promoCode3.getActivated()) {
        ((IPromotionsView) promotionsPresenter.getView()).getSession().setShouldForceLoadHotelList(true);
        return;
      }
    }
  }

  @Override
  public final void onError(RentaDexException rentaDexException) {
    ((IPromotionsView) this.presenter.getView()).onRedemptionFailed(rentaDexException.getMessage());
    // Tracked with the typed code after the view has shown the server message.
    Analytics.trackPromoCode("app.promos.redeem_failed", this.presenter.mTrack.mView, this.presenter.mEventDataSource, this.promoCode);
  }
}
