/*
 * Drives the promotions screen with caller context fixed at construction. It splits promo codes
 * into stackable (toggleable) and non-stackable groups and tells the view which sections, divider
 * and entries to show. The package's callbacks read its fields, and they call splitPromoCodes
 * before updatePromoCodesView. Its inner CustomerCallback handles a customer refresh after a
 * redemption. It reports credit gained over the balance captured at construction, then calls two
 * empty hooks that subclasses override.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.lib_architecture.presenter.Presenter;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.model.v2.PromoCode;
import com.rentadex.android.prod.util.NetworkConnectivityManager;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IPromotionsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PromotionsPresenter extends Presenter<IPromotionsView> implements IPromotionsPresenter {
  /**
   * Caller 1 is the order summary, which sets the event source and keeps the original selection;
   * the redeem callback handles 0 and 2 together.
   */
  public final int mCallerId;
  public final RentaDexClient mApi;
  /**
   * Baseline for the credit-gain check; zero when there is no account or it lacks the required
   * credentials.
   */
  public final int mCurrentCreditAmount;
  public final String mEventDataSource;
  public List<PromoCode> mNonToggleablePromoCodes;
  public final int mOriginalPromoCodeSelected;
  public final String mPrefilledPromoCode;
  public final boolean mRedeem;
  public List<PromoCode> mToggleablePromoCodes;
  public final AnalyticsModel mTrack;
  public final NetworkConnectivityManager networkConnectivityManager;

  /**
   * Wraps the view that the callbacks pass to Analytics as the tracking target.
   */
  public static final class AnalyticsModel {
    public final IPromotionsView mView;

    public AnalyticsModel(IPromotionsView iPromotionsView) {
      this.mView = iPromotionsView;
    }
  }

  /**
   * Non-static and non-final, so it is created with presenter.new or subclassed, as
   * FinishOnCustomerCallback does to close the screen.
   */
  public class CustomerCallback extends ViewSafeOperationCallback<Customer> {
    public CustomerCallback(IPromotionsView iPromotionsView) {
      super(iPromotionsView);
    }

    @Override
    public final void onCompleted(Customer customer) {
      ((IPromotionsView) PromotionsPresenter.this.getView()).onRedemptionComplete();
      Account account = customer.getAccount();
      // Example: a baseline of 500 and a new balance of 800 display 300 credits in the display
      // currency; an equal or lower balance displays nothing.
      if (account.getCreditBalance() > PromotionsPresenter.this.mCurrentCreditAmount) {
        int creditsRedeemed = account.getCreditBalance() - PromotionsPresenter.this.mCurrentCreditAmount;
        String isoCode = account.getDisplayCurrency().getIsoCode();
        IPromotionsView iPromotionsView = (IPromotionsView) PromotionsPresenter.this.getView();
        iPromotionsView.displayCreditsRedeemed(creditsRedeemed, isoCode);
      }
      Session session = ((IPromotionsView) PromotionsPresenter.this.getView()).getSession();
      session.saveCustomer(customer);
      // The hook runs last, after the refreshed customer is saved to the session.
      onCustomerRetrieved();
    }

    public void onCustomerRetrieved() {
    }

    public void onCustomerRetrievalError() {
    }

    @Override
    public final void onError(RentaDexException rentaDexException) {
      ((IPromotionsView) PromotionsPresenter.this.getView()).onRedemptionComplete();
      onCustomerRetrievalError();
    }
  }

  public PromotionsPresenter(IPromotionsView view, int callerId, boolean redeem, int originalPromoCodeSelected, String prefilledPromoCode, ArrayList<PromoCode> promoCodes, Account account, RentaDexClient api, AnalyticsModel track, NetworkConnectivityManager networkConnectivityManager) {
    super(view);
    this.mCallerId = callerId;
    this.mRedeem = redeem;
    // Only the order summary caller keeps the original selection; others store -1.
    this.mOriginalPromoCodeSelected = callerId == 1 ? originalPromoCodeSelected : -1;
    this.mPrefilledPromoCode = prefilledPromoCode;
    this.mApi = api;
    this.mTrack = track;
    this.networkConnectivityManager = networkConnectivityManager;
    this.mCurrentCreditAmount = (account == null || !account.getHasRequiredCredentials()) ? 0 : account.getCreditBalance();
    if (callerId == 1) {
      this.mEventDataSource = "order_summary";
    } else {
      this.mEventDataSource = "account";
    }
    // These empty defaults remain when the given list is null or empty, because splitPromoCodes
    // then assigns nothing.
    this.mToggleablePromoCodes = Collections.emptyList();
    this.mNonToggleablePromoCodes = Collections.emptyList();
    splitPromoCodes(promoCodes);
  }

  /**
   * Rebuilds both groups only for a non-empty input, keeping the input order in each; a null or
   * empty list leaves the previous groups untouched.
   */
  public final void splitPromoCodes(List<PromoCode> list) {
    if (!Utilities.isEmpty(list)) {
      this.mToggleablePromoCodes = new ArrayList<>(list.size());
      this.mNonToggleablePromoCodes = new ArrayList<>(list.size());
      for (PromoCode promoCode : list) {
        if (promoCode.getStackable()) {
          this.mToggleablePromoCodes.add(promoCode);
        } else {
          this.mNonToggleablePromoCodes.add(promoCode);
        }
      }
    }
  }

  public final void updatePromoCodesView() {
    if (Utilities.isEmpty(this.mNonToggleablePromoCodes)) {
      ((IPromotionsView) getView()).hideNonToggleablePromotions();
    } else {
      ((IPromotionsView) getView()).displayNonToggleablePromotions();
    }
    ((IPromotionsView) getView()).onUpdatePromoCodes(this.mCallerId, this.mNonToggleablePromoCodes, this.mOriginalPromoCodeSelected, this.mToggleablePromoCodes.size());
    if (!Utilities.isEmpty(this.mToggleablePromoCodes)) {
      // The divider separates the two groups, so it appears only when both are non-empty.
      if (!Utilities.isEmpty(this.mNonToggleablePromoCodes)) {
        ((IPromotionsView) getView()).displayToggleablePromotionsDivider();
      }
      for (PromoCode displayToggleablePromotion : this.mToggleablePromoCodes) {
        ((IPromotionsView) getView()).displayToggleablePromotion(displayToggleablePromotion);
      }
      // Returning skips the hide call, so the divider is hidden only when there are no toggleable
      // codes.
      return;
    }
    ((IPromotionsView) getView()).hideToggleablePromotionsDivider();
  }
}
