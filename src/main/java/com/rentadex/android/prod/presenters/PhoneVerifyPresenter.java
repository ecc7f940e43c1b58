package com.rentadex.android.prod.presenters;

import com.google.android.gms.measurement.internal.zzkx;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.views.IPhoneVerifyView;

/**
 * Presenter for phone verification. It keeps the API client and passes the view to the superclass.
 */
public final class PhoneVerifyPresenter extends zzkx {
    public final RentaDexClient apiClient;

    public PhoneVerifyPresenter(IPhoneVerifyView iPhoneVerifyView, RentaDexClient rentaDexClient) {
        super(iPhoneVerifyView);
        apiClient = rentaDexClient;
    }

}
