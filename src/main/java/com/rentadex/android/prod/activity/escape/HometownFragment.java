/*
 * Reuses the shared place-search list as a hometown picker. It inflates its own layout and hides
 * the hotel list bar. It shows the search field and a back button that finishes the host activity,
 * and it displays the current hometown when the session has one. Empty results show the
 * no-internet view. The list adapter is cleared on resume and again when the query is too short.
 */
package com.rentadex.android.prod.activity.escape;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.market.PlaceSearchListFragment;
import com.rentadex.android.prod.events.FragmentRefreshEvent;
import com.rentadex.android.prod.events.NavigationDrawerUpdateEvent;
import com.squareup.otto.Subscribe;

@Deprecated
public class HometownFragment extends PlaceSearchListFragment {
    private View mNoInternet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_hometown, container, false);
        // The parent still runs its own view setup, but the view it returns is not used; this
        // fragment's layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);

        rootView.findViewById(R.id.hotel_list_bar).setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This is assigned before super.onViewCreated, so it is already set if the parent's setup
        // calls showEmptyView.
        mNoInternet = view.findViewById(R.id.no_internet);
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.search_view).setVisibility(View.VISIBLE);
        View backButton = view.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        if (getSession().hasHometown()) {
            ((TextView) view.findViewById(R.id.hometown)).setText(getSession().getHometown().getDisplayName());
            view.findViewById(R.id.hometown_display).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.hometown_display).setVisibility(View.GONE);
        }
    }

    @Override
    protected void showEmptyView(boolean value) {
        // The parent's empty state is shown here as the no-internet view.
        mNoInternet.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the adapter on each resume means old search results do not reappear when the
        // user returns.
        getAdapterView().setAdapter(null);
    }

    @Override
    public void onQueryTooShort() {
        super.onQueryTooShort();
        // After the parent handles a too-short query, the adapter is emptied so earlier results
        // are not left on screen.
        updateAdapter(null);
    }

    /**
     * Forwards navigation drawer update events to the parent fragment.
     */
    @Subscribe
    @Override
    public void onNavigationDrawerUpdate(NavigationDrawerUpdateEvent navigationDrawerUpdateEvent) {
        super.onNavigationDrawerUpdate(navigationDrawerUpdateEvent);
    }

    /**
     * Forwards refresh events to the parent fragment.
     */
    @Subscribe
    @Override
    public void onRefresh(FragmentRefreshEvent fragmentRefreshEvent) {
        super.onRefresh(fragmentRefreshEvent);
    }
}
