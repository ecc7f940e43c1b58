package com.rentadex.android.prod.activity;

import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.profile.Account;

/**
 * Base list fragment: a ListFragment with the session access of RentaDexFragment, and its list
 * view kept in mList once ensureList has run.
 */
public class RentaDexListFragment extends ListFragment {

    public ListView mList;

    /**
     * Makes sure the content view is created and keeps its list view in mList.
     */
    public void ensureList() {
        mList = getListView();
    }

    /**
     * The list or grid (android.R.id.list) of the content view.
     */
    public AbsListView getAdapterView() {
        return (AbsListView) getView().findViewById(android.R.id.list);
    }

    public boolean hasListView() {
        return getAdapterView() instanceof ListView;
    }

    public GridView getGridView() {
        return (GridView) getAdapterView();
    }

    public final RentaDexApplication getRentaDexApplication() {
        return (RentaDexApplication) getActivity().getApplication();
    }

    public final Session getSession() {
        return getRentaDexApplication().session;
    }

    public boolean hasSignedInAccount() {
        return getRentaDexApplication().session.hasSignedInAccount();
    }

    public final Account getSignedInAccount() {
        return getRentaDexApplication().session.getSignedInAccount();
    }

    public final RuntimeInformation getRuntimeInformation() {
        return getRentaDexApplication().session.runtimeInformation;
    }
}
