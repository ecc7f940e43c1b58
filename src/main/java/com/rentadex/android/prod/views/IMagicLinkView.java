/*
 * Extends IBaseView with authorization outcome callbacks, where only the failure carries data, as
 * a RentaDexException.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.api.RentaDexException;

public interface IMagicLinkView extends IBaseView {
    void onAuthorizationFailed(RentaDexException rentaDexException);

    void onAuthorizationSucceeded();
}
