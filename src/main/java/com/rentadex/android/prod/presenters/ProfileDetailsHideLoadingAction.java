/*
 * Hides the loading indicator on the presenter's view when run, as an RxJava Action that can be
 * attached to a stream's completion or termination hooks.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.views.IProfileDetailsView;

import io.reactivex.functions.Action;

public final class ProfileDetailsHideLoadingAction implements Action {
    private final ProfileDetailsPresenter presenter;

    public ProfileDetailsHideLoadingAction(ProfileDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        ((IProfileDetailsView) this.presenter.getView()).hideLoadingIndicator();
    }
}
