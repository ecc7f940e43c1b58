/*
 * Presenter contract for confirming a booking with points, credits and promo codes, for handling
 * an Android Pay activity result, and for a dispose call.
 */
package com.rentadex.android.prod.presenters;

import android.content.Intent;

import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.views.IConfirmBookingView;

import java.util.List;

public interface IConfirmBookingPresenter extends IBasePresenter<IConfirmBookingView> {

    void confirmBooking(Booking booking, Double pointsUsed, Double creditsUsed, boolean shouldApplyMaxCreditsIfInsufficient,
                        List<String> promoCodes, String nonce, boolean isUsingAndroidPay);

    void onAndroidPayFlowResult(int requestCode, Intent data);

    void dispose();
}
