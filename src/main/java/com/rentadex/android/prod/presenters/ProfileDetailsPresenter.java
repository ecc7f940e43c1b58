/*
 * Drives the profile details screen: it turns ProfileArguments into display rows, keeps them in
 * step with argument updates from the host, and disables a team profile on request. Rows are built
 * in the constructor and shown in onCreateViewFinished. onStart subscribes to argument updates
 * through ProfileArgumentsTransformer, which refills the same list, and onStop disposes that
 * subscription along with any pending disable request. Deletion goes from onDeleteMyProfileClicked
 * to a confirmation dialog, then to requestDisableProfileDetails, whose result reaches
 * DisableTeamProfileObserver or onDisableTeamProfileError.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.lib_architecture.presenter.Presenter;
import com.rentadex.android.prod.api.RentaDexSchedulers;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.account.IProfileArgumentContract;
import com.rentadex.android.prod.activity.profiles.ProfileArguments;
import com.rentadex.android.prod.activity.profiles.adapter.ProfileDetailsAdapter;
import com.rentadex.android.prod.activity.profiles.model.ProfileDetailsItem;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.ExpenseMethod;
import com.rentadex.android.prod.model.PaymentType;
import com.rentadex.android.prod.views.IProfileDetailsView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import android.text.TextUtils;

public final class ProfileDetailsPresenter extends Presenter implements ProfileDetailsAdapter.OnProfileDetailItemClickListener {
    public final IProfileArgumentContract contractListener;
    /**
     * Null until the first onStart and replaced on each one; onStop and
     * requestDisableProfileDetails rely on onStart having run first.
     */
    public CompositeDisposable disposableManager;
    public final RentaDexClient rentaDexClient;
    /**
     * One list instance for the presenter's lifetime; updates clear and refill it, so the view's
     * reference stays current.
     */
    public final ArrayList<ProfileDetailsItem> profileDetailsItems;
    public ProfileArguments profileArguments;
    /**
     * Taken from the constructor's arguments and not changed by later updates, while row building
     * reads the type from whichever arguments it is given.
     */
    public final int profileType;
    public final RentaDexSchedulers schedulers;
    public final Session session;

    public ProfileDetailsPresenter(IProfileDetailsView iProfileDetailsView, RentaDexClient rentaDexClient, RentaDexSchedulers schedulers, Session session, ProfileArguments profileArguments, IProfileArgumentContract contractListener) {
        super(iProfileDetailsView);
        // Built before the other fields are set; both builders use only their arguments and the
        // view already passed to super.
        this.profileDetailsItems = new ArrayList<>(generateProfileDetailItems(profileArguments, generatePaymentMethodString(profileArguments)));
        this.rentaDexClient = rentaDexClient;
        this.schedulers = schedulers;
        this.session = session;
        this.profileArguments = profileArguments;
        this.contractListener = contractListener;
        this.profileType = profileArguments.profileType;
    }

    /**
     * Uses the first payment type whose id equals chosenPaymentTypeId: AndroidPay shows the Google
     * Pay label, CreditCard shows the abbreviated type and last four digits, and any other type
     * shows its email.
     */
    public final String generatePaymentMethodString(ProfileArguments profileArguments) {
        for (PaymentType paymentType : profileArguments.paymentTypes) {
            if (paymentType.getId().equals(profileArguments.chosenPaymentTypeId)) {
                if ("AndroidPay".equals(paymentType.getType())) {
                    return ((IProfileDetailsView) getView()).getString(R.string.google_pay);
                }
                return "CreditCard".equals(paymentType.getType()) ? ((IProfileDetailsView) getView()).getString(R.string.credit_card_display_string, paymentType.getAbbreviatedType(), paymentType.getLastFourNumbers()) : paymentType.getEmail();
            }
        }
        // No match yields an empty string, which generateProfileDetailItems replaces with the
        // none-selected label.
        return "";
    }

    public final ArrayList<ProfileDetailsItem> generateProfileDetailItems(ProfileArguments profileArguments, String paymentMethod) {
        int argumentsProfileType = profileArguments.profileType;
        // Profile type 1 starts with email, expense method and team name hidden, leaving only the
        // payment row; type 0 starts with all four shown.
        boolean hideEmail = argumentsProfileType == 1;
        boolean hideExpenseMethod = hideEmail;
        boolean hideTeamName = hideEmail;
        boolean hidePaymentMethod = false;
        String status = profileArguments.status;
        // Team profiles hide some details depending on the membership status
        if (status != null && argumentsProfileType == 0) {
            // The null check above is needed because switching on a null string throws
            // NullPointerException.
            switch (status) {
                case "accepted":
                case "admin":
                    // For example, an admin on a team of 3 sees only the expense and payment rows,
                    // while with a count of 1 all four rows stay.
                    if (profileArguments.teamMemberCount > 1) {
                        hideEmail = true;
                        hideTeamName = true;
                    }
                    break;
                case "expired":
                case "pending":
                case "disabled":
                    // These statuses hide every row, so the list comes back empty.
                    hidePaymentMethod = true;
                    hideEmail = true;
                    hideExpenseMethod = true;
                    hideTeamName = true;
                    break;
                default:
                    break;
            }
        }
        ArrayList<ProfileDetailsItem> items = new ArrayList<>();
        // Rows follow enum order, with ordinals 0 to 3 mapped to email, expense method, payment
        // method and team name; an added attribute reaches the throw below.
        for (ProfileDetailsItem.Attribute attribute : ProfileDetailsItem.Attribute.values()) {
            int ordinal = attribute.ordinal();
            if (ordinal == 0) {
                if (!hideEmail) {
                    // Items are added only when not hidden, so the hidden flag passed here is
                    // false; an empty email shows the no-email label.
                    items.add(new ProfileDetailsItem(ProfileDetailsItem.Attribute.EMAIL, TextUtils.isEmpty(profileArguments.email) ? ((IProfileDetailsView) getView()).getString(R.string.profiles_no_email) : profileArguments.email, hideEmail));
                }
            } else if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw new IllegalArgumentException("Must handle all attributes");
                    }
                    if (!hideTeamName) {
                        items.add(new ProfileDetailsItem(ProfileDetailsItem.Attribute.TEAM_NAME, TextUtils.isEmpty(profileArguments.teamName) ? ((IProfileDetailsView) getView()).getString(R.string.profiles_no_profile_name) : profileArguments.teamName, hideTeamName));
                    }
                } else if (!hidePaymentMethod) {
                    items.add(new ProfileDetailsItem(ProfileDetailsItem.Attribute.PAYMENT_METHOD, TextUtils.isEmpty(paymentMethod) ? ((IProfileDetailsView) getView()).getString(R.string.profiles_none_selected) : paymentMethod, hidePaymentMethod));
                }
            } else if (!hideExpenseMethod) {
                items.add(new ProfileDetailsItem(ProfileDetailsItem.Attribute.EXPENSE_METHOD, ((IProfileDetailsView) getView()).getString(ExpenseMethod.getMethodResource(profileArguments.expenseMethod)), hideExpenseMethod));
            }
        }
        return items;
    }

    /**
     * Shows the rows built in the constructor once the adapter is attached. Only a team profile can
     * be deleted.
     */
    public final void onCreateViewFinished() {
        IProfileDetailsView view = (IProfileDetailsView) getView();
        view.setProfileDetailsItems(profileDetailsItems);
        view.shouldShowDeleteButton(profileType == 0);
    }

    /**
     * Follows argument updates from the host until onStop; each update rebuilds the rows.
     */
    public final void onStart() {
        // Disposing the old composite first keeps a repeated onStart from leaving two argument
        // subscriptions active.
        if (disposableManager != null) {
            disposableManager.dispose();
        }
        // A new composite is needed because a disposed CompositeDisposable immediately disposes
        // anything added to it.
        disposableManager = new CompositeDisposable();
        disposableManager.add(contractListener.getProfileArgumentsObservable().subscribe(new ProfileArgumentsTransformer(this)));
    }

    public final void onResume() {
        ((IProfileDetailsView) getView()).hideKeyboard();
        ((IProfileDetailsView) getView()).trackProfileDetailsViewed(profileType);
    }

    public final void onStop() {
        // This also cancels an in-flight disable request, since it joins the same composite, so
        // its observer will not report back.
        disposableManager.dispose();
    }

    /**
     * Asks for confirmation; the view's positive button calls requestDisableProfileDetails.
     */
    public final void onDeleteMyProfileClicked() {
        IProfileDetailsView view = (IProfileDetailsView) getView();
        view.showDeleteConfirmationDialog(view.getString(R.string.profiles_delete_profile_dialog_title),
                view.getString(R.string.profiles_delete_profile_dialog_message),
                view.getString(R.string.cancel), view.getString(R.string.delete));
    }

    /**
     * Disables the team profile being shown. Offline, the request is not sent and the error takes
     * the same path as a failed request.
     */
    public final void requestDisableProfileDetails() {
        IProfileDetailsView view = (IProfileDetailsView) getView();
        if (!view.hasNetworkConnection()) {
            onDisableTeamProfileError(new RentaDexException(view.getString(R.string.message_no_connection)));
            return;
        }
        // The request runs on the IO scheduler and reports on the main thread; the kind 0 consumer
        // shows the loader on subscribe, and both result paths hide it.
        disposableManager.add(rentaDexClient.disableTeamProfile(profileArguments.customerTeamId)
                .subscribeOn(RentaDexSchedulers.getIo())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ProfileDetailsConsumer(0, this))
                .subscribeWith(new DisableTeamProfileObserver(this)));
    }

    public final void onDisableTeamProfileError(RentaDexException rentaDexException) {
        ((IProfileDetailsView) getView()).hideLoadingIndicator();
        String message = rentaDexException.getMessage();
        // A message resource, when present, replaces the raw message; every error uses the
        // no-connection dialog title.
        if (rentaDexException.hasMessageResource()) {
            message = ((IProfileDetailsView) getView()).getString(rentaDexException.getMessageResId());
        }
        ((IProfileDetailsView) getView()).showErrorDialog(((IProfileDetailsView) getView()).getString(R.string.title_no_connection), message);
    }
}
