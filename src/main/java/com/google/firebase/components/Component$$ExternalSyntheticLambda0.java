package com.google.firebase.components;

import com.rentadex.android.prod.controls.SearchControlsController;
import com.rentadex.android.prod.presenters.ProfileExpensePresenter;
import com.rentadex.android.prod.views.IProfileExpenseView;

import io.reactivex.functions.Consumer;

/**
 * The app's side-effect lambdas (the code names them by this library-internal name), picked by
 * switchId: 2 tells a favorites search controller's listener that a city search was started;
 * 3 shows the expense presenter's loading indicator when its request is subscribed.
 */
public final class Component$$ExternalSyntheticLambda0 implements Consumer<Object> {

    public final int switchId;
    public final Object f$0;

    public Component$$ExternalSyntheticLambda0(int switchId, Object captured) {
        this.switchId = switchId;
        this.f$0 = captured;
    }

    @Override
    public void accept(Object o) {
        switch (switchId) {
            case 2: {
                SearchControlsController.HotelSearchListener listener =
                        ((SearchControlsController.FavoritesSearchController) f$0).getListener();
                if (listener != null) {
                    listener.onHotelSearchInitiated();
                }
                break;
            }
            case 3:
                ((IProfileExpenseView) ((ProfileExpensePresenter) f$0).getView()).showLoadingIndicator();
                break;
            default:
                throw new IllegalArgumentException("Unknown lambda " + switchId);
        }
    }
}
