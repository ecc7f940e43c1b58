/*
 * Receives referral info once it has been fetched.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.Referral;

public interface IReferralInfoView extends IBaseView {
    void onReferralInfo(Referral info);
}
