/*
 * Shows the signed-in customer's team profiles as a checkable list, with a built personal "me"
 * entry first, and relays lifecycle and row clicks to a ProfileSelectorPresenter. onCreate creates
 * the presenter and the adapter, sets the presenter as the adapter's listener, and onCreateView
 * attaches that adapter to the list. The presenter calls back to read cached profiles, fill the
 * adapter, and check or uncheck rows. adapter.lastChosenItem is the shared record of the checked
 * profile that getCurrentlyCheckedItem returns. Profile arguments are written back from the
 * presenter in onSaveInstanceState and read again by onCreate.
 */
package com.rentadex.android.prod.activity.profiles;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.api.RentaDexSchedulers;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexFragment;
import com.rentadex.android.prod.activity.account.IProfileArgumentContract;
import com.rentadex.android.prod.activity.creditcard.PaymentTypeListActivity;
import com.rentadex.android.prod.activity.profiles.adapter.SelectableTeamProfileAdapter;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.metrics.NullSafeProperties;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.model.PaymentMethod;
import com.rentadex.android.prod.model.PaymentType;
import com.rentadex.android.prod.model.TeamProfile;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.presenters.ProfileSelectorPresenter;
import com.rentadex.android.prod.util.HTDividerItemDecoration;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IProfileSelectorView;

import java.util.ArrayList;
import java.util.List;

public class ProfileSelectorFragment extends RentaDexFragment implements IProfileSelectorView {

    public RecyclerView teamProfileRecyclerView;

    public SelectableTeamProfileAdapter adapter;
    public ProfileSelectorPresenter presenter;
    public IProfileArgumentContract conductorListener;

    public ProfileSelectorFragment()
    {
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            conductorListener = (IProfileArgumentContract) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement IProfileArgumentContract");
        }

    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to a freshly built ProfileArguments so the presenter gets a value even without
        // arguments; a fragment argument replaces it, and a non-null saved value replaces both.
        ProfileArguments profileArguments = new ProfileArguments.Builder().build();

        if (getArguments() != null && getArguments().containsKey("arguments")) {
            profileArguments = getArguments().getParcelable("arguments");
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("arguments") && savedInstanceState.getParcelable("arguments") != null) {
            profileArguments = savedInstanceState.getParcelable("arguments");
        }

        presenter = new ProfileSelectorPresenter(this, profileArguments, getRentaDexApplication().getApi(), new RentaDexSchedulers(), conductorListener);
        adapter = new SelectableTeamProfileAdapter();
        // setTeamProfileItems refills this same list object, so the adapter's reference stays
        // valid.
        adapter.teamProfileItems = new ArrayList<>();
        // Row clicks in the adapter are reported straight to the presenter.
        adapter.listener = presenter;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.profile_selector_fragment_layout, container, false);
        teamProfileRecyclerView = view.findViewById(R.id.profile_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        teamProfileRecyclerView.setLayoutManager(layoutManager);
        teamProfileRecyclerView.addItemDecoration(new HTDividerItemDecoration(getContext()));
        teamProfileRecyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        presenter.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        presenter.onStop();
    }

    /**
     * Persist the profile arguments when the fragment is recreated
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the presenter's current arguments, not the original ones, so changes made during
        // this session survive recreation.
        savedInstanceState.putParcelable("arguments", presenter.profileArguments);
    }

    @Override
    public List<TeamProfile> getCachedTeamProfiles()
    {
        List<TeamProfile> teamProfileList = new ArrayList<>();

        // The result is dereferenced at once, so this must only run while a customer is cached in
        // the session.
        Customer cachedCustomer = getRentaDexApplication().session.getSignedInCustomer();
        Account account = cachedCustomer.getAccount();

        // Placeholder Pay with Google entry marked default; it is added below only if no cached
        // payment type maps to Pay with Google.
        PaymentType.Builder googlePaymentTypeBuilder = new PaymentType.Builder();
        googlePaymentTypeBuilder.type = "AndroidPay";
        googlePaymentTypeBuilder.isDefault = true;
        PaymentType googlePaymentType = new PaymentType(googlePaymentTypeBuilder);

        // The list is copied, but its elements are the objects getPaymentTypes returned, so
        // setDefault below acts on those objects.
        ArrayList<PaymentType> cachedPaymentTypes = new ArrayList<>(account.getPaymentTypes());

        boolean hasDefaultPaymentType = false;

        // When the session's method is Pay with Google, the default flag moves to Google entries:
        // types [card, google] become card false and google true, with no placeholder; types
        // [card] become card false plus the appended placeholder.
        if (getRentaDexApplication().session.getPaymentMethod().isPayWithGoogle())
        {
            for (PaymentType paymentType : cachedPaymentTypes)
            {
                if (PaymentMethod.PAY_WITH_GOOGLE.equals(PaymentMethod.getPaymentMethodFromPaymentType(paymentType)))
                {
                    hasDefaultPaymentType = true;
                    paymentType.setDefault(true);
                }
                else
                {
                    paymentType.setDefault(false);
                }
            }

            if (!hasDefaultPaymentType)
            {
                // Appended only to the local copy used for the personal entry, not to the
                // account's own list.
                cachedPaymentTypes.add(googlePaymentType);
            }

            // Persists the customer after the default flags on its payment types were changed.
            getRentaDexApplication().session.saveCustomer(cachedCustomer);
        }

        // With no signed-in account or no team profiles, the result is an empty list and no
        // personal entry is built.
        if (getRentaDexApplication().session.hasSignedInAccount() && !Utilities.isEmpty(cachedCustomer.getTeamProfiles()))
        {
            // The id "me" is what trackTeamProfileSelected tests for; the second argument is true
            // only when the account has no active team profile id.
            TeamProfile personalTeamProfile = new TeamProfile("me",
                    account.getActiveTeamProfileId() == null,
                    account.getFullName(),
                    account.getEmail(),
                    null,
                    cachedPaymentTypes,
                    "accepted",
                    true,
                    1,
                    "me",
                    getString(R.string.personal), true);


            // Place "me" profile at the top of the list always
            teamProfileList.add(personalTeamProfile);
            teamProfileList.addAll(cachedCustomer.getTeamProfiles());
        }

        return teamProfileList;
    }

    @Override
    public void selectTeamProfileItem(int position, TeamProfile item)
    {
        // findViewHolderForLayoutPosition returns null for rows not currently laid out, so
        // instanceof is false and neither the check mark nor lastChosenItem changes.
        if (teamProfileRecyclerView.findViewHolderForLayoutPosition(position) instanceof SelectableTeamProfileAdapter.SelectableTeamProfileViewHolder)
        {

            SelectableTeamProfileAdapter.SelectableTeamProfileViewHolder viewHolder = (SelectableTeamProfileAdapter.SelectableTeamProfileViewHolder) teamProfileRecyclerView.findViewHolderForLayoutPosition(position);

            if (viewHolder != null)
            {
                viewHolder.setChecked(true);
                // Recorded only when the row is on screen; updateLastChosenItem sets it without
                // touching any row.
                adapter.lastChosenItem = item;
            }
        }
    }

    @Override
    public void deselectTeamProfileItem(int position)
    {
        if (teamProfileRecyclerView.findViewHolderForLayoutPosition(position) instanceof SelectableTeamProfileAdapter.SelectableTeamProfileViewHolder)
        {

            SelectableTeamProfileAdapter.SelectableTeamProfileViewHolder viewHolder = (SelectableTeamProfileAdapter.SelectableTeamProfileViewHolder) teamProfileRecyclerView.findViewHolderForLayoutPosition(position);

            if (viewHolder != null)
            {
                viewHolder.setChecked(false);
                // Clears the chosen item even if it was not the profile at this position.
                adapter.lastChosenItem = null;
            }
        }
    }

    @Override
    public void updateLastChosenItem(TeamProfile item)
    {
        adapter.lastChosenItem = item;
    }

    @Override
    public void setTeamProfileItems(ArrayList items)
    {
        adapter.teamProfileItems.clear();
        adapter.teamProfileItems.addAll(items);
        // Rebinds every row, so check marks follow whatever the adapter binds for the new items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateCachedCustomer(Customer customer)
    {
        getRentaDexApplication().session.saveCustomer(customer);
        // Saves the account separately alongside the customer so both session entries stay in
        // step.
        getRentaDexApplication().session.saveAccount(customer.getAccount());
    }

    @Override
    public TeamProfile getCurrentlyCheckedItem()
    {
        // Null when nothing has been chosen or after a deselect.
        return adapter.lastChosenItem;
    }

    @Override
    public boolean hasNetworkConnection()
    {
        return getRentaDexApplication().mNetworkConnectivityManager.isConnectedToInternet();
    }

    @Override
    public void goToPersonalPaymentScreen()
    {
        Intent intent = new Intent(getContext(), PaymentTypeListActivity.class);
        startActivity(intent);
        // Swaps the default transition for a slide from the right.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void trackTeamProfileSelected(TeamProfile previouslySelected, TeamProfile nowSelected)
    {
        try
        {
            String eventName = "app.booking.order_summary.profile.changed";

            NullSafeProperties properties
                    = com.rentadex.android.prod.metrics.Analytics.getGeneralMetricsData(com.rentadex.android.prod.metrics.Analytics
                    .getAnalyticsOwner(this));
            // The previous profile maps to a "from" category: null is none, id "me" is personal, a
            // single team member is business, and anything else is team; moving from a one-member
            // profile to a three-member one records business then team.
            if (previouslySelected == null)
            {
                properties.put("none", "from");
            }
            else if ("me".equals(previouslySelected.getId()))
            {
                properties.put("personal", "from");
            }
            else if (previouslySelected.getTeamMemberCount() == 1)
            {
                properties.put("business", "from");
            }
            else
            {
                properties.put("team", "from");
            }

            // nowSelected is not checked for null; a null here throws inside the try and is logged
            // by the catch instead of tracked.
            if ("me".equals(nowSelected.getId()))
            {
                properties.put("personal", "to");
            }
            else if (nowSelected.getTeamMemberCount() == 1)
            {
                properties.put("business", "to");
            }
            else
            {
                properties.put("team", "to");
            }

            Analytics.trackEvent(eventName, properties);
        }
        catch (Exception e)
        {
            // Any failure while building or sending the event is logged under the event name, so
            // tracking never stops the selection.
            Analytics.logException("app.booking.order_summary.profile.changed", e);
        }
    }

    @Override
    public void showProgressDialog(int message)
    {
        // Passes the call to the base fragment's progress dialog unchanged.
        super.showProgressDialog(message);
    }

    @Override
    public void showAlertDialog(String title, String message)
    {
        // Same non-cancellable dialog as elsewhere: only the Okay button dismisses it, with no
        // further action.
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.okay, null)
                .show();
    }
}
