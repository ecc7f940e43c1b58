/*
 * Asks the API for the referral invitation of the view's session and passes either the Referral or
 * the error back to the same view through its two callbacks.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.model.Referral;
import com.rentadex.android.prod.views.IReferralInfoView;

public class ReferralInfoPresenter extends BasePresenter<IReferralInfoView>
        implements IReferralInfoPresenter {
    public ReferralInfoPresenter(IReferralInfoView view) {
        super(view);
    }

    @Override
    public void getReferralInfo() {
        // The client is looked up from the view's session on every call, and the callback is built
        // with that view; results reach the view only through onCompleted or onError below.
        RentaDexClient.getInstance(getView().getSession()).getReferralInvitation(new ViewSafeOperationCallback<Referral>(getView()) {
            @Override
            protected void onCompleted(Referral referral) {
                ReferralInfoPresenter.this.getView().onReferralInfo(referral);
            }

            @Override
            protected void onError(RentaDexException error) {
                ReferralInfoPresenter.this.getView().onError(error);
            }
        });
    }
}
