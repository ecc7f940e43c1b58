/*
 * Extends IBaseView with a profile review view that answers queries for the current Account, the
 * session PaymentMethod, strings and connectivity. It takes commands to fill the profile list, set
 * error title, message and image, and toggle the list, loading, no-connection and done views.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.model.PaymentMethod;
import com.rentadex.android.prod.model.profile.Account;

import java.util.ArrayList;

public interface IProfileConfirmationView extends IBaseView {
    Account getCurrentAccount();

    PaymentMethod getCurrentSessionPaymentMethod();

    /**
     * Takes a resource id only, with no format arguments.
     */
    String getString(int resId);

    boolean hasNetworkConnection();

    void setErrorImage(int imageRes);

    void setErrorMessage(String message);

    void setErrorTitle(String title);

    void setProfileItems(ArrayList items);

    void shouldShowDoneButton(boolean show);

    void shouldShowLoadingIndicator(boolean show);

    void shouldShowNoConnectionView(boolean show);

    void shouldShowProfileList(boolean show);

    void trackCreateTeamProfileError(RentaDexException rentaDexException);

    void trackReviewProfilesViewed();
}
