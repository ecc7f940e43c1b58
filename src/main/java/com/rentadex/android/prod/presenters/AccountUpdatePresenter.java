package com.rentadex.android.prod.presenters;

import com.google.android.gms.measurement.internal.zzkx;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.views.IAccountUpdateView;

/**
 * Presenter for the account update screen. It keeps the API client it is given and passes the view
 * to the superclass.
 */
public final class AccountUpdatePresenter extends zzkx {
    public final RentaDexClient apiClient;

    public AccountUpdatePresenter(IAccountUpdateView accountUpdateView, RentaDexClient rentaDexClient) {
        super(accountUpdateView);
        apiClient = rentaDexClient;
    }

}
