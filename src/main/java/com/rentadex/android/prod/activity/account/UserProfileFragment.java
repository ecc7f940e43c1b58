/*
 * Hosts the account screen. It inflates a layout holding five custom child views, looks them up
 * once the view exists, then builds a Profile and hands it to every child through prepare, on each
 * resume and whenever the fragment becomes visible to the user. The profile comes from the
 * signed-in customer in the session, or is a new empty Profile otherwise, and is marked private
 * before use. While resumed, the fragment is registered on the event bus, so chat notification
 * events refresh the support section's unread count.
 */
package com.rentadex.android.prod.activity.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexFragment;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.CxChatNotificationEvent;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.profile.Profile;
import com.squareup.otto.Subscribe;

public class UserProfileFragment extends RentaDexFragment {

    private UserProfileHeader mHeader;
    private UserProfilePhotos mPhotos;
    private UserProfileLoyalty mLoyalty;
    private UserProfilePromos mPromos;
    private UserProfileSupport mSupport;

    /**
     * Passed to the loyalty section, where it decides whether the progress bar may animate.
     */
    private boolean mIsVisibleToUser;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this fragment instance across configuration changes, so fields such as
        // mIsVisibleToUser survive a rotation.
        setRetainInstance(true);
        Analytics.track("account.viewed", this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onViewCreated(final View view,
            final Bundle savedInstanceState) {

        // Initialize all child views
        mHeader = view.findViewById(R.id.profile_header);
        mLoyalty = view.findViewById(R.id.profile_loyalty);
        mPhotos = view.findViewById(R.id.profile_photos);
        mPromos = view.findViewById(R.id.profile_promos);
        mSupport = view.findViewById(R.id.profile_support);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Render view now that we know user can see it
        if (isVisibleToUser && mHeader != null) {
            mIsVisibleToUser = isVisibleToUser;

            prepareProfile();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered only between onResume and onPause, so chat events reach this fragment only
        // while the screen is resumed.
        BusDriver.register(this);

        prepareProfile();
    }

    @Override
    public void onPause() {
        super.onPause();

        BusDriver.unregister(this);
    }

    /***********
     * EVENTS
     ***********/

    /* Cx chat notification */
    @SuppressWarnings("unused")
    @Subscribe
    public void updateCxChatNotificationCount(final CxChatNotificationEvent event) {
        // An event may arrive before the support view has been looked up.
        if (mSupport != null) {
            mSupport.updateChatCount();
        }
    }

    /***********
     * HELPERS
     ***********/

    private void prepareProfile() {
        // Gather profile data
        Profile profile;
        if (hasSignedInAccount()) {
            profile = getSession().getCustomer().getProfile();
        } else {
            profile = new Profile();
        }
        // Marked private in both cases; the loyalty, promos and support views hide themselves for
        // non-private profiles.
        profile.setPrivateProfile(true);

        // Pass data to all child views
        mHeader.prepare(profile);

        // Only the loyalty view receives the visibility flag.
        mLoyalty.prepare(profile, mIsVisibleToUser);
        mPhotos.prepare(profile);
        mPromos.prepare(profile);
        mSupport.prepare(profile);
    }
}
