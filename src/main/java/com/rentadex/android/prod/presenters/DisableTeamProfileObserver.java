/*
 * Handles the result of the request that disables a team profile, as the subscriber passed in by
 * ProfileDetailsPresenter.requestDisableProfileDetails. On success it updates the session account,
 * records the deletion for the presenter's profile type, hides the loader and finishes the screen
 * last. On failure it hands the error to the presenter, so offline and failed requests share one
 * routine.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.networking.observables.RentaDexClientDisposableCompletableObserver;
import com.rentadex.android.prod.views.IProfileDetailsView;

public final class DisableTeamProfileObserver extends RentaDexClientDisposableCompletableObserver {
    private final ProfileDetailsPresenter presenter;

    public DisableTeamProfileObserver(ProfileDetailsPresenter profileDetailsPresenter) {
        this.presenter = profileDetailsPresenter;
    }

    @Override // com.rentadex.android.prod.networking.observables.RentaDexClientDisposableCompletableObserver
    public void onComplete() {
        this.presenter.session.getAccount().setActiveTeamProfileId();
        ((IProfileDetailsView) this.presenter.getView()).trackProfileDeleted(this.presenter.profileType);
        ((IProfileDetailsView) this.presenter.getView()).hideLoadingIndicator();
        ((IProfileDetailsView) this.presenter.getView()).finish();
    }

    @Override // com.rentadex.android.prod.networking.observables.RentaDexClientDisposableCompletableObserver
    public void onError(RentaDexException rentaDexException) {
        this.presenter.onDisableTeamProfileError(rentaDexException);
    }
}
