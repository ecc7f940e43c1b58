/*
 * Callback contract for a view told of referral stats, with no payload.
 */
package com.rentadex.android.prod.views;

public interface IReferralStatsView extends IBaseView {

    void onReferralStats();
}
