/*
 * Presenter contract that loads referral info into its bound view.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.views.IReferralInfoView;

public interface IReferralInfoPresenter extends IBasePresenter<IReferralInfoView> {

    void getReferralInfo();

}
