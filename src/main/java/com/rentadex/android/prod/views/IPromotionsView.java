/*
 * Extends IBaseView with a promo code view. It covers guest and signed-in states, code entry,
 * retrieval and redemption progress and outcomes, and toggleable and non-toggleable promotion
 * sections. It offers two ways to finish, plain finish or finishWithNewPromoCode, which carries a
 * PromoCode.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.v2.PromoCode;

import java.util.List;

public interface IPromotionsView extends IBaseView {
    /**
     * count is an int, while amount comes as a String rather than a number.
     */
    void displayCreditsRedeemed(int count, String amount);

    void displayEmptyPromoCodeWarning();

    void displayGuestUserState();

    void displayNoInternetWarning();

    void displayNonToggleablePromotions();

    void displayPromoCodeRedeemed(String promoCode);

    void displaySignedInUserState();

    void displayToggleablePromotion(PromoCode promoCode);

    void displayToggleablePromotionsDivider();

    void finish();

    void finishWithNewPromoCode(PromoCode promoCode);

    void focusPromoCodeField();

    void hideNonToggleablePromotions();

    void hideToggleablePromotionsDivider();

    void onAssumeCreditsApplied();

    void onPerformingPromoCodeRetrieval();

    void onPerformingRedemption();

    void onPrefillPromoCode(String promoCode);

    void onPromoCodeCleared();

    void onPromoCodeEntered();

    void onPromoCodeRetrievalFailed();

    void onPromoCodesRetrieved();

    void onRedemptionComplete();

    void onRedemptionFailed(String errorMessage);

    void onUpdateNewPromoCodeData(PromoCode promoCode);

    /**
     * count, activeCount and expiredCount are separate ints beside the list, and the signature
     * does not require any of them to equal the list's size.
     */
    void onUpdatePromoCodes(int count, List<PromoCode> promoCodes, int activeCount, int expiredCount);

    void onUpdateToggleablePromotionData(PromoCode promoCode);

    void resetPromoCode();
}
