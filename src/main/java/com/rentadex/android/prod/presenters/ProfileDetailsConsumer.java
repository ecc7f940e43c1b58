package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.controls.SearchControlsController;
import com.rentadex.android.prod.views.IProfileDetailsView;

import io.reactivex.functions.Consumer;

/**
 * Runs one of two actions picked by kind and ignores the emitted value. Kind 0 shows the presenter
 * view's loading indicator, and the disable request uses it as its doOnSubscribe. Any other kind
 * opens the date picker on a FavoritesSearchController with its current model.
 */
public final class ProfileDetailsConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public ProfileDetailsConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((IProfileDetailsView) ((ProfileDetailsPresenter) this.target).getView()).showLoadingIndicator();
                return;
            default:
                // target must be a FavoritesSearchController for this branch, or the cast throws.
                SearchControlsController.DefaultController favoritesSearchController = (SearchControlsController.FavoritesSearchController) this.target;
                favoritesSearchController.launchDatePicker(favoritesSearchController.getModel());
                return;
        }
    }
}
