/*
 * Shows a single-choice list of expense methods while a profile is set up or edited, acting as the
 * view for a presenter that owns the selection and the profile arguments. onCreate resolves the
 * arguments (saved state first, then fragment arguments, then an empty default) and builds the
 * presenter and adapter. onCreateView fills the headers and the list from the presenter's fixed
 * order. onStart subscribes to argument updates and to the customer fetch, and onStop disposes
 * both. Arguments go back to the host through IProfileArgumentContract to clear a shown error, and
 * are written to saved state; mode 2 switches the texts to the edit wording.
 */
package com.rentadex.android.prod.activity.profiles;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.api.RentaDexSchedulers;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexFragment;
import com.rentadex.android.prod.activity.account.IProfileArgumentContract;
import com.rentadex.android.prod.activity.profiles.adapter.ExpenseAdapter;
import com.rentadex.android.prod.activity.profiles.model.ExpenseItem;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.metrics.NullSafeProperties;
import com.rentadex.android.prod.model.PaymentType;
import com.rentadex.android.prod.presenters.ProfileExpensePresenter;
import com.rentadex.android.prod.presenters.ProfileExpenseConsumer;
import com.rentadex.android.prod.presenters.ProfileExpenseDefaultObserver;
import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.util.HTDividerItemDecoration;
import com.rentadex.android.prod.views.IProfileExpenseView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import android.text.TextUtils;

public class ProfileExpenseFragment extends RentaDexFragment implements IProfileExpenseView {
    public ProfileExpensePresenter presenter;
    public RecyclerView expenseRecyclerView;
    public TextView header;
    public TextView secondaryHeader;
    public ExpenseAdapter adapter;
    /**
     * Set in onAttach from the host and handed to the presenter in onCreate, so attach has to come
     * before create.
     */
    public IProfileArgumentContract conductorListener;

    public ProfileExpenseFragment() { }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host has to implement IProfileArgumentContract; otherwise the cast fails and is
            // rethrown with a message naming the context.
            conductorListener = (IProfileArgumentContract) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IProfileArgumentContract");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileArguments defaultArgs = new ProfileArguments.Builder()
                .build();
        // Precedence is saved state, then the fragment's "arguments" entry, then an empty default;
        // for example, after rotation the copy written by onSaveInstanceState wins over the
        // original arguments.
        ProfileArguments args = getArguments() != null && getArguments().containsKey("arguments") ?
                (ProfileArguments) getArguments().getParcelable("arguments") : defaultArgs;
        ProfileArguments savedArgs = savedInstanceState != null
                && savedInstanceState.containsKey("arguments")
                && savedInstanceState.getParcelable("arguments") != null ? (ProfileArguments) savedInstanceState.getParcelable("arguments") : args;
        presenter = new ProfileExpensePresenter(this, savedArgs, getRentaDexApplication().getApi(),
                new RentaDexSchedulers(), conductorListener);
        adapter = new ExpenseAdapter();
        // The adapter gets its own list here; setExpenseItems later copies into this list rather
        // than replacing it.
        adapter.expenseItemList = new ArrayList<>();
        // The presenter receives the adapter's callbacks.
        adapter.listener = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_expense_fragment_layout, container, false);
        header = rootView.findViewById(R.id.profiles_setup_header);
        secondaryHeader = rootView.findViewById(R.id.profiles_setup_secondary_header);
        expenseRecyclerView = rootView.findViewById(R.id.expense_recycler_view);
        expenseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        expenseRecyclerView.addItemDecoration(new HTDividerItemDecoration(getContext()));
        expenseRecyclerView.setAdapter(adapter);

        // Works through the view the presenter holds, cast to IProfileExpenseView, so the texts
        // and items below go through the interface methods.
        IProfileExpenseView expenseView = (IProfileExpenseView) presenter.getView();
        // Mode 2 edits the expense method of an existing profile
        int mode = presenter.mode;
        expenseView.setHeaderText(mode == 2
                ? expenseView.getString(R.string.profiles_edit_expense_method)
                : expenseView.getString(R.string.profiles_expense_header));
        // In edit mode the secondary text is cleared and hidden; otherwise the body text is set
        // and shown.
        expenseView.setSecondaryHeaderText(mode == 2 ? null : expenseView.getString(R.string.profiles_expense_body));
        expenseView.shouldShowSecondaryHeader(mode != 2);

        ArrayList expenseItemList = presenter.expenseItemList;
        // Cleared first because onCreateView runs again when the view is recreated with the same
        // presenter; without this the rows would repeat.
        expenseItemList.clear();
        ArrayList<ExpenseItem> items = new ArrayList<>();
        for (String expenseMethod : ProfileExpensePresenter.expenseOrder) {
            ExpenseItem item = new ExpenseItem();
            item.expenseMethod = expenseMethod;
            // Only the "None" entry in edit mode gets a label here; other items keep whatever a
            // new ExpenseItem starts with.
            if ("None".equals(expenseMethod) && mode == 2) {
                item.expenseLabel = expenseView.getString(R.string.profiles_none);
            }
            items.add(item);
            String chosenExpenseMethod = presenter.chosenExpenseMethod;
            // Matches the presenter's chosen method by string equality, so after a restore the
            // saved choice becomes the adapter's last chosen item again; with no choice nothing is
            // marked.
            if (chosenExpenseMethod != null && expenseMethod.equals(chosenExpenseMethod)) {
                expenseView.updateLastChosenItem(item);
            }
        }
        expenseItemList.addAll(items);
        // Hands the presenter's list to the view, which copies its contents into the adapter's own
        // list and refreshes it.
        expenseView.setExpenseItems(expenseItemList);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        IProfileExpenseView expenseView = (IProfileExpenseView) presenter.getView();
        // Runs on every resume, so the viewed event fires each time the screen returns to the
        // foreground.
        expenseView.trackExpenseViewed();
        presenter.conductorListener.setActionBarTitle(presenter.mode == 2
                ? expenseView.getString(R.string.profiles_expense_method)
                : expenseView.getString(R.string.profiles_expensing));
        presenter.conductorListener.setActionBarBackEnabled(true);
        ProfileArguments profileArguments = presenter.profileArguments;
        // A null or empty errorMessage means there is no error to show.
        if (!TextUtils.isEmpty(profileArguments.errorMessage)) {
            expenseView.showErrorDialog(expenseView.getString(R.string.title_no_connection), profileArguments.errorMessage);
            // Hand the arguments back without the error so it is shown only once
            List updatedAttributes = CollectionsKt.toList(
                    CollectionsKt.toMutableList((Collection) profileArguments.updatedAttributes));
            List<PaymentType> paymentTypes = profileArguments.paymentTypes;
            // These are the same arguments with errorMessage passed as null in the fifth slot; for
            // example, a non-empty errorMessage is shown once here, and the next resume finds null
            // and skips the dialog.
            presenter.conductorListener.setProfileArguments(new ProfileArguments(profileArguments.chosenPaymentTypeId,
                    profileArguments.chosenTeamProfileId, profileArguments.customerTeamId, profileArguments.email, null,
                    profileArguments.expenseMethod, profileArguments.mode, profileArguments.nextStep, paymentTypes,
                    profileArguments.profileType, profileArguments.startingStep, profileArguments.status,
                    profileArguments.teamId, profileArguments.teamMemberCount, profileArguments.teamName,
                    updatedAttributes));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ProfileArguments profileArguments = presenter.profileArguments;
        // The attribute list is rebuilt into a new list before going into the new arguments.
        List updatedAttributes = CollectionsKt.toList(
                CollectionsKt.toMutableList((Collection) profileArguments.updatedAttributes));
        List<PaymentType> paymentTypes = profileArguments.paymentTypes;
        // Copies the presenter's arguments but swaps in presenter.chosenExpenseMethod as the
        // expense method, so a recreated fragment reads the user's current choice back in onCreate
        // under the same "arguments" key.
        ProfileArguments newUpdatedAttributes = new ProfileArguments(profileArguments.chosenPaymentTypeId,
                profileArguments.chosenTeamProfileId, profileArguments.customerTeamId, profileArguments.email,
                profileArguments.errorMessage, presenter.chosenExpenseMethod, profileArguments.mode,
                profileArguments.nextStep, paymentTypes, profileArguments.profileType, profileArguments.startingStep,
                profileArguments.status, profileArguments.teamId, profileArguments.teamMemberCount,
                profileArguments.teamName, updatedAttributes);
        outState.putParcelable("arguments", newUpdatedAttributes);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A disposed CompositeDisposable disposes anything added to it later, so a fresh one is
        // made on each start; the old one is disposed first, which does nothing more if onStop
        // already did it.
        if (presenter.disposableManager != null) {
            presenter.disposableManager.dispose();
        }
        presenter.disposableManager = new CompositeDisposable();
        Observable profileArgumentsObservable = presenter.conductorListener.getProfileArgumentsObservable();
        // While this subscription lives, argument updates from the host reach the presenter
        // through ProfileExpenseConsumer.
        presenter.disposableManager.add(profileArgumentsObservable.subscribe(
                new ProfileExpenseConsumer(0, presenter)));
        // Fetches the current customer ("me") on the IO scheduler and delivers the result on the
        // main thread.
        Single customer = presenter.rentaDexClient.getCustomer("me")
                .subscribeOn(RentaDexSchedulers.getIo())
                .observeOn(AndroidSchedulers.mainThread());
        ProfileExpenseDefaultObserver customerObserver = new ProfileExpenseDefaultObserver(1);
        customer.subscribe(customerObserver);
        // The observer itself is the disposable that is added, so onStop cancels a fetch still in
        // flight.
        presenter.disposableManager.add(customerObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends both subscriptions; onStart creates a new container on the next start.
        presenter.disposableManager.dispose();
    }

    @Override
    public void selectExpenseItem(final int pos, ExpenseItem expenseItem) {
        // This is null when the row at pos is not laid out; then the instanceof test fails, and
        // neither the check mark nor lastChosenItem changes.
        RecyclerView.ViewHolder expenseView = expenseRecyclerView.findViewHolderForLayoutPosition(pos);
        if (expenseView instanceof ExpenseAdapter.ExpenseItemViewHolder) {
            ((ExpenseAdapter.ExpenseItemViewHolder) expenseView).setChecked(true);
            adapter.lastChosenItem = expenseItem;
        }
    }

    @Override
    public void deselectView(int pos) {
        // Same guard as selectExpenseItem: a row that is not laid out is left alone, and
        // lastChosenItem keeps its value.
        if (expenseRecyclerView.findViewHolderForLayoutPosition(pos) instanceof ExpenseAdapter.ExpenseItemViewHolder) {
            ExpenseAdapter.ExpenseItemViewHolder expenseView = (ExpenseAdapter.ExpenseItemViewHolder) expenseRecyclerView.findViewHolderForLayoutPosition(pos);
            if (expenseView != null) {
                expenseView.setChecked(false);
                adapter.lastChosenItem = null;
            }
        }
    }

    @Override
    public boolean hasNetworkConnection() {
        return getRentaDexApplication().mNetworkConnectivityManager.isConnectedToInternet();
    }

    @Override
    public void showErrorDialog(String title, String message) {
        // The OK button has no listener and only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    @Override
    public void showLoadingIndicator() {
        showProgressDialog(R.string.loading);
    }

    @Override
    public void updateLastChosenItem(ExpenseItem expenseItem) {
        adapter.lastChosenItem = expenseItem;
    }

    @Override
    public void setExpenseItems(ArrayList expenseItemList) {
        adapter.expenseItemList.clear();
        adapter.expenseItemList.addAll(expenseItemList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setHeaderText(String headerText) {
        header.setText(headerText);
    }

    @Override
    public void setSecondaryHeaderText(String secondaryHeaderText) {
        secondaryHeader.setText(secondaryHeaderText);
    }

    @Override
    public void shouldShowSecondaryHeader(boolean showIt) {
        secondaryHeader.setVisibility(showIt ? View.VISIBLE : View.GONE);
    }

    @Override
    public ExpenseItem getCurrentlyCheckedItem() {
        return adapter.lastChosenItem;
    }

    @Override
    public void trackExpenseSubmitted(String expenseMethod) {
        try {
            // Exceptions from analytics are caught and logged rather than reaching the caller.
            NullSafeProperties metricProps = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this));
            metricProps.put(expenseMethod, "type");
            Analytics.trackEvent("biz_bookers.create_flow.choose_expense.selected", metricProps);
        } catch (Exception e) {
            ErrorLogger.analyticsError("biz_bookers.create_flow.choose_expense.selected", e);
        }
    }

    @Override
    public void trackExpenseViewed() {
        Analytics.track(this, "biz_bookers.create_flow.choose_expense.viewed");
    }
}
