package com.rentadex.android.prod.presenters;

import com.rentadex.lib_architecture.presenter.Presenter;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.views.IUserProfileView;

/**
 * A presenter class to make API calls for the user profile view.
 *
 */

public final class UserProfilePresenter extends Presenter {

    public final RentaDexClient rentaDexClient;

    /**
     * Only keeps the view and the client. UserProfileCallback delivers results to this presenter's
     * view.
     */
    public UserProfilePresenter(IUserProfileView iUserProfileView, RentaDexClient rentaDexClient) {
        super(iUserProfileView);
        this.rentaDexClient = rentaDexClient;
    }
}
