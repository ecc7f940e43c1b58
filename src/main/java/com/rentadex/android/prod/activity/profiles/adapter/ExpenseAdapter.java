/*
 * Shows the expense methods a profile can use as a single-choice list and reacts when a row is
 * tapped. Binding picks an icon and a label from each item's method string, then checks the radio
 * button of the item equal to lastChosenItem. A tap goes to the listener, which must be a
 * ProfileExpensePresenter, and the presenter's view moves the selection. In mode 2 the method is
 * then saved to the team profile over the network. In any other mode it is stored in a new
 * ProfileArguments, which is handed to the presenter's conductor listener.
 */
package com.rentadex.android.prod.activity.profiles.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.api.RentaDexSchedulers;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.profiles.ProfileArguments;
import com.rentadex.android.prod.activity.profiles.model.ExpenseItem;
import com.rentadex.android.prod.activity.profiles.view.ExpenseRowView;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.model.ExpenseMethod;
import com.rentadex.android.prod.model.PaymentType;
import com.rentadex.android.prod.model.TeamEditBody;
import com.rentadex.android.prod.model.TeamProfile;
import com.rentadex.android.prod.presenters.ProfileExpensePresenter;
import com.rentadex.android.prod.presenters.ProfileExpenseHideLoadingAction;
import com.rentadex.android.prod.presenters.ProfileExpenseObserver;
import com.rentadex.android.prod.views.IProfileExpenseView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.single.SingleDoOnDispose;
import io.reactivex.internal.operators.single.SingleDoOnSubscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter for the expense methods tied to a profile;
 * Expense methods: Expensify or None
 */
public final class ExpenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Not created here; it must be assigned before the list is laid out, or getItemCount throws
   * NullPointerException.
   */
  public ArrayList expenseItemList;

  /**
   * Cast to ProfileExpensePresenter on every tap, so any other implementation fails with
   * ClassCastException.
   */
  public OnExpenseItemClickListener listener;

  /**
   * Compared with equals during binding to decide which radio button is checked; the tap handler
   * reads it as the previous selection to deselect.
   */
  public ExpenseItem lastChosenItem;

  @Override
  public final int getItemCount() {
    return expenseItemList.size();
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ExpenseItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_expense_row_layout, parent, false));
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ExpenseItemViewHolder expenseItemViewHolder = (ExpenseItemViewHolder) holder;
    ExpenseItem expenseItem = (ExpenseItem) expenseItemList.get(position);

    ExpenseRowView rowView = expenseItemViewHolder.expenseRowView;
    String method = expenseItem.expenseMethod;
    // expenseMethod must be non-null. A value other than "None" or "Expensify" leaves the icon
    // views and the label untouched.
    if (!method.equals("None")) {
      if (method.equals("Expensify")) {
        rowView.expenseIconEmoji.setVisibility(View.GONE);
        rowView.expenseIcon.setVisibility(View.VISIBLE);
        rowView.expenseIcon.setImageResource(R.drawable.ic_expensify);
        rowView.expenseLabel.setText(R.string.title_expensify);
      }
    } else {
      rowView.expenseIcon.setVisibility(View.GONE);
      rowView.expenseIconEmoji.setVisibility(View.VISIBLE);
      rowView.expenseIconEmoji.setText("\uD83D\uDE45");
      rowView.expenseLabel.setText(R.string.profiles_expense_no_thanks);
    }

    // A non-null expenseLabel overrides the default label set above.
    if (expenseItem.expenseLabel != null) {
      String label = expenseItem.expenseLabel;
      expenseItemViewHolder.expenseRowView.expenseLabel.setText(label);
    }

    boolean isSelectedItem = expenseItem.equals(this.lastChosenItem);
    expenseItemViewHolder.radioButton.setChecked(isSelectedItem);

    // Built on each bind, so it captures this position's expenseItem.
    View.OnClickListener clickListener = (View.OnClickListener) (new View.OnClickListener() {
      public final void onClick(View it) {
        ExpenseAdapter.OnExpenseItemClickListener listener = ExpenseAdapter.this.listener;
        ExpenseItem current = ExpenseAdapter.this.lastChosenItem;
        ProfileExpensePresenter presenter = (ProfileExpensePresenter) listener;
        ArrayList presenterItems = presenter.expenseItemList;
        // Positions come from the presenter's list, not this adapter's. indexOf gives -1 when the
        // item is absent, for example when lastChosenItem is null and the list holds no null.
        int previousIndex = presenterItems.indexOf(current);
        int selectedIndex = presenterItems.indexOf(expenseItem);
        ((IProfileExpenseView) presenter.getView()).deselectView(previousIndex);
        ((IProfileExpenseView) presenter.getView()).selectExpenseItem(selectedIndex, expenseItem);
        String expenseMethod = expenseItem.expenseMethod;
        int mode = presenter.mode;
        // Mode 2 saves the chosen method to the team profile right away
        if (mode == 2) {
          // Without a connection no request is made, and the error path receives a
          // RentaDexException carrying the localized no-connection message.
          if (!((IProfileExpenseView) presenter.getView()).hasNetworkConnection()) {
            String message = ((IProfileExpenseView) presenter.getView()).getString(R.string.message_no_connection);
            presenter.onExpenseMethodUpdatedError(new RentaDexException(message));
          } else {
            // The edit body carries only the expense method, built from the tapped item's method
            // and the presenter's email.
            TeamEditBody.Builder bodyBuilder = new TeamEditBody.Builder();
            ExpenseMethod.Builder methodBuilder = new ExpenseMethod.Builder();
            methodBuilder.method = expenseMethod;
            methodBuilder.email = presenter.email;
            bodyBuilder.expenseMethod = methodBuilder.build();
            TeamEditBody body = new TeamEditBody(bodyBuilder);
            CompositeDisposable disposableManager = presenter.disposableManager;
            Single<TeamProfile> request = presenter.rentaDexClient.editTeamProfile(presenter.customerTeamId, body);
            // Runs the request on the IO scheduler and delivers the result on the Android main
            // thread, where the view is touched.
            Single<TeamProfile> observed = request.subscribeOn(RentaDexSchedulers.getIo())
                .observeOn(AndroidSchedulers.mainThread());
            // The loading indicator is shown on subscribe, and ProfileExpenseHideLoadingAction
            // runs when the subscription is disposed.
            Consumer<Disposable> onSubscribe = disposable -> ((IProfileExpenseView) presenter.getView()).showLoadingIndicator();
            SingleDoOnSubscribe subscribed = new SingleDoOnSubscribe<>(observed, onSubscribe);
            ProfileExpenseHideLoadingAction onDispose = new ProfileExpenseHideLoadingAction(presenter);
            Single disposable = new SingleDoOnDispose<>(subscribed, onDispose);
            ProfileExpenseObserver observer = new ProfileExpenseObserver(presenter);
            disposable.subscribe(observer);
            // Adding the observer to the presenter's CompositeDisposable lets the presenter cancel
            // a request in flight by disposing that container.
            disposableManager.add(observer);
          }
        } else {
          // The method comes from the view's currently checked item rather than directly from the
          // tapped item, and it is null when nothing is checked.
          presenter.chosenExpenseMethod = ((IProfileExpenseView) presenter.getView()).getCurrentlyCheckedItem()
              != null ? ((IProfileExpenseView) presenter.getView()).getCurrentlyCheckedItem().expenseMethod : null;
          ((IProfileExpenseView) presenter.getView()).trackExpenseSubmitted(presenter.chosenExpenseMethod);
          ProfileArguments profileArguments = presenter.profileArguments;
          // Throws if the presenter has no arguments yet.
          Intrinsics.checkNotNullParameter(profileArguments, "profileArguments");
          List attributes = CollectionsKt.toMutableList((Collection) profileArguments.updatedAttributes);
          String chosenExpenseMethod = presenter.chosenExpenseMethod;
          // Inside this branch mode is never 2, so nextStep is always 5.
          int nextStep = mode == 2 ? 0 : 5;
          // updatedAttributes is copied into a new list, so the new arguments do not share the old
          // list.
          List updatedAttributes = CollectionsKt.toList(attributes);
          int teamMemberCount = profileArguments.teamMemberCount;
          String teamName = profileArguments.teamName;
          String chosenPaymentTypeId = profileArguments.chosenPaymentTypeId;
          String chosenTeamProfileId = profileArguments.chosenTeamProfileId;
          String customerTeamId = profileArguments.customerTeamId;
          String email = profileArguments.email;
          String errorMessage = profileArguments.errorMessage;
          int argumentsMode = profileArguments.mode;
          List<PaymentType> paymentTypes = profileArguments.paymentTypes;
          int profileType = profileArguments.profileType;
          int startingStep = profileArguments.startingStep;
          String status = profileArguments.status;
          String teamId = profileArguments.teamId;
          // ProfileArguments takes its values by position, so the order must match the constructor
          // exactly. Only chosenExpenseMethod and nextStep change; every other field is copied
          // from the old arguments.
          ProfileArguments arguments = presenter.profileArguments = new ProfileArguments(chosenPaymentTypeId,
              chosenTeamProfileId, customerTeamId, email, errorMessage, chosenExpenseMethod, argumentsMode, nextStep,
              paymentTypes, profileType, startingStep, status, teamId, teamMemberCount, teamName, updatedAttributes);
          presenter.conductorListener.onDoneClicked(arguments);
        }
      }
    });

    // The row and the radio button share one listener, so a tap on either selects the same way.
    expenseItemViewHolder.radioButton.setOnClickListener(clickListener);
    expenseItemViewHolder.itemView.setOnClickListener(clickListener);
  }

  /**
   * Declares no methods; the tap handler relies on the concrete presenter instead.
   */
  public interface OnExpenseItemClickListener {

  }

  public static final class ExpenseItemViewHolder extends RecyclerView.ViewHolder implements Checkable {

    public final RadioButton radioButton;

    public final ExpenseRowView expenseRowView;

    @Override
    public final void setChecked(boolean isChecked) {
      this.radioButton.setChecked(isChecked);
    }

    @Override
    public final boolean isChecked() {
      return this.radioButton.isChecked();
    }

    /**
     * Like a radio button, toggle only checks the button and never unchecks it.
     */
    @Override
    public final void toggle() {
      if (!radioButton.isChecked()) {
        radioButton.setChecked(true);
      }
    }

    public ExpenseItemViewHolder(View view) {
      super(view);

      this.expenseRowView = view.findViewById(R.id.expense_row_view);
      this.radioButton = view.findViewById(R.id.expense_radio_button);
    }
  }
}
