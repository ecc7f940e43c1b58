package com.rentadex.android.prod.activity.hotels;

import android.view.View;

import com.google.android.gms.auth.api.Auth;
import com.rentadex.android.prod.activity.account.AccountSettingsFragment;
import com.rentadex.android.prod.activity.account.TabNotificationPoster;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.BranchMetricsUtil;

import siftscience.android.Sift;

/**
 * Click listener shared under one class; switchId 1 is the account settings sign-out button, with
 * the fragment and the session it signs out of. Signing out clears the session and marks cached
 * lists for reload, since they were loaded for the signed-in user. Credential auto sign-in is then
 * disabled so the user is not signed straight back in, and the user is detached from Branch and
 * Sift.
 */
public final /* synthetic */ class RoomTypeAdapter$$ExternalSyntheticLambda0 implements View.OnClickListener {
    public final int switchId;
    public final Object first;
    public final Object second;

    public RoomTypeAdapter$$ExternalSyntheticLambda0(int switchId, Object first, Object second) {
        this.switchId = switchId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        AccountSettingsFragment fragment = (AccountSettingsFragment) first;
        Session session = (Session) second;
        RentaDexApplication app = (RentaDexApplication) fragment.requireActivity().getApplication();
        app.logout();
        session.setShouldForceLoadMarketList(true);
        session.setShouldForceLoadHotelList(true);
        session.setShouldForceLoadPopularMarkets(true);
        session.setShouldForceLoadFavorites(true);

        // Posted on the button's handler one second later instead of immediately.
        view.postDelayed(new TabNotificationPoster(), 1000L);

        Analytics.trackLogout(app);
        // Without a connected credentials client (no Play services) there is no auto sign-in to disable.
        if (fragment.mGoogleApiClient.isConnected()) {
            Auth.CredentialsApi.disableAutoSignIn(fragment.mGoogleApiClient);
        }
        ActivityUtils.goBackToMainActivityAndSelectTab(fragment.getActivity());
        BranchMetricsUtil.onSignOut(app);
        Sift.unsetUserId();
    }
}
