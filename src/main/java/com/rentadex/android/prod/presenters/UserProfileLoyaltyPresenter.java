/*
 * Tells the server that the user has seen their current loyalty level by sending the current level
 * ID from the session's customer profile as the last seen level. The view gets the same
 * notification whether the call succeeds or fails, so the screen's flow continues either way, and
 * failures are only logged.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.VoidOperationCallback;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.Loyalty;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.views.IProfileLoyaltyView;

public class UserProfileLoyaltyPresenter extends BasePresenter<IProfileLoyaltyView>
                                                    implements IUserProfileLoyaltyPresenter {
    public UserProfileLoyaltyPresenter(IProfileLoyaltyView view) {
        super(view);
    }

    @Override
    public void updateLevelIdSeen() {
        // The application object is reached through the view's context and supplies both the
        // session holding the loyalty data and the API client.
        RentaDexApplication htApplication =
                (RentaDexApplication) getView().getContext().getApplicationContext();

        Loyalty loyalty = htApplication.getSession().getCustomer().getProfile().getLoyalty();

        // Update last level ID seen to the current level ID
        htApplication.getApi().updateLoyaltyLastLevelId(loyalty.getCurrentLevelId(),
                new VoidOperationCallback() {
                    @Override
                    public void onCallCompleted() {
                        getView().onLastLevelIdSeenUpdated();
                    }

                    @Override
                    public void onErrorOccurred(RentaDexException error) {
                        // Same notification as on success, so a failed update does not hold up the
                        // view; the error is logged afterwards.
                        getView().onLastLevelIdSeenUpdated();

                        LogUtils.error(error);
                    }
                });
    }
}
