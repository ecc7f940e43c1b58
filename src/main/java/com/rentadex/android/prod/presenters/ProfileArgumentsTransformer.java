/*
 * Serves two unrelated callers, chosen by the type of target. As a Consumer it takes new
 * ProfileArguments and rebuilds a ProfileDetailsPresenter's rows. As an ObservableTransformer it
 * wraps a stream for a FavoritesSearchController. Each role casts target to its own type, so using
 * a role with the other kind of target fails with ClassCastException.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.activity.profiles.ProfileArguments;
import com.rentadex.android.prod.controls.SearchControlsController;
import com.rentadex.android.prod.views.IProfileDetailsView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableDoOnEach;
import io.reactivex.internal.operators.observable.ObservableIgnoreElementsCompletable;

public final class ProfileArgumentsTransformer implements ObservableTransformer, Consumer {
    public final Object target;

    public ProfileArgumentsTransformer(Object target) {
        this.target = target;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ProfileArguments profileArguments = (ProfileArguments) obj;
        ProfileDetailsPresenter profileDetailsPresenter = (ProfileDetailsPresenter) this.target;
        profileDetailsPresenter.profileArguments = profileArguments;
        // Clearing and refilling keeps the same list instance the view was given, instead of
        // handing it a new one.
        profileDetailsPresenter.profileDetailsItems.clear();
        ProfileArguments currentArguments = profileDetailsPresenter.profileArguments;
        profileDetailsPresenter.profileDetailsItems.addAll(profileDetailsPresenter.generateProfileDetailItems(currentArguments, profileDetailsPresenter.generatePaymentMethodString(currentArguments)));
        ((IProfileDetailsView) profileDetailsPresenter.getView()).setProfileDetailsItems(profileDetailsPresenter.profileDetailsItems);
    }

    @Override // io.reactivex.ObservableTransformer
    public final ObservableSource apply(Observable observable) {
        SearchControlsController.FavoritesSearchController favoritesSearchController = (SearchControlsController.FavoritesSearchController) this.target;
        // Each onNext item tells the controller's listener, if one is set, that a hotel search
        // started; errors and completion pass through with no extra work.
        ObservableDoOnEach each = new ObservableDoOnEach<>(observable, event -> {
            SearchControlsController.HotelSearchListener listener = favoritesSearchController.getListener();
            if (listener != null) {
                listener.onHotelSearchInitiated();
            }
        }, Functions.emptyConsumer(), Functions.EMPTY_ACTION, Functions.EMPTY_ACTION);
        // Items are then dropped, so subscribers see only completion or an error, never a value.
        return new ObservableIgnoreElementsCompletable<>(each).fuseToObservable();
    }
}
