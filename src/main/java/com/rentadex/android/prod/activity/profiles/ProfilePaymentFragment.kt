/*
 * Shows a payment picker inside a profile setup flow: a list of the customer's saved payment
 * types, followed by entries to add a credit card or PayPal. The host activity must implement
 * IProfileArgumentContract. The host is bound in onAttach, the presenter and its item list are
 * built in onCreate from ProfileArguments, and the views are wired in onCreateView. The presenter
 * drives the screen through the IProfilePaymentView methods below, and the adapter reports taps
 * back to the presenter. Results from the add-card and PayPal activities return through
 * onActivityResult. The choice is handed to the host once the list finishes animating an added
 * item of the type the presenter waits for.
 */
package com.rentadex.android.prod.activity.profiles

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.account.IProfileArgumentContract
import com.rentadex.android.prod.activity.creditcard.AddCreditCardActivity
import com.rentadex.android.prod.activity.profiles.adapter.PaymentAdapter
import com.rentadex.android.prod.activity.profiles.adapter.PaymentDiffUtilCallback
import com.rentadex.android.prod.activity.profiles.model.PaymentAddItem
import com.rentadex.android.prod.activity.profiles.model.PaymentItem
import com.rentadex.android.prod.activity.profiles.model.PaymentListItem
import com.rentadex.android.prod.activity.profiles.model.PaymentSectionTitleItem
import com.rentadex.android.prod.activity.profiles.model.ProfileDetailsItem
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.PaymentMethod
import com.rentadex.android.prod.model.PaymentType
import com.rentadex.android.prod.payments.activity.ExternalPaymentVendor
import com.rentadex.android.prod.payments.activity.PaymentsBrowserSwitchActivity
import com.rentadex.android.prod.payments.api.PaymentsRepo
import com.rentadex.android.prod.presenters.ProfilePaymentPresenter
import com.rentadex.android.prod.views.IProfilePaymentView
import com.rentadex.lib_bug_reporting.model.HTException
import com.rentadex.lib_payments.model.PaymentNonce

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Lifecycle order matters for the lateinit fields: conductorListener is set in onAttach, presenter
 * and adapter in onCreate, and the view fields in onCreateView. Touching a view field before
 * onCreateView throws UninitializedPropertyAccessException.
 */
class ProfilePaymentFragment : RentaDexFragment(), IProfilePaymentView {
    lateinit var presenter: ProfilePaymentPresenter
    lateinit var conductorListener: IProfileArgumentContract
    lateinit var headerView: View
    lateinit var header: TextView
    lateinit var secondaryHeader: TextView
    lateinit var paymentRecyclerView: RecyclerView
    lateinit var adapter: PaymentAdapter
    /**
     * Holds only the error subscription added by the latest onResume, so onPause can remove just
     * that one from the presenter's CompositeDisposable.
     */
    private var resumeErrorDisposable: Disposable? = null

    /**
     * Binds the host activity as the flow contract. A host that does not implement it fails at
     * attach time with a message naming the context, not later on first use.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            conductorListener = context as IProfileArgumentContract
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement IProfileArgumentContract")
        }
    }

    /**
     * Builds the presenter and the initial list once for each fragment instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val latestArguments =
            if (arguments != null && arguments?.containsKey("arguments") == true) {
            arguments?.getParcelable<ProfileArguments>("arguments") as ProfileArguments?
        } else {
            null
        }
        // Saved state wins over the fragment arguments, so a recreated fragment resumes with the
        // arguments last written by onSaveInstanceState. For example, if both bundles hold
        // "arguments", the saved one is used.
        val latestState = if (savedInstanceState != null && savedInstanceState.containsKey("arguments")) {
            savedInstanceState.getParcelable<ProfileArguments>("arguments") as ProfileArguments?
        } else {
            latestArguments
        }
        val dependencyProvider = PaymentsRepo.Dependencies(
                rentaDexApplication.api.retrofit(),
                rentaDexApplication
        )
        val paymentsRepo = PaymentsRepo.getInstance(dependencyProvider)
        // latestState!! requires at least one bundle to hold "arguments". With neither, this
        // throws NullPointerException.
        presenter = ProfilePaymentPresenter(this, latestState!!, RentaDexSchedulers(), paymentsRepo, conductorListener)
        adapter = PaymentAdapter(presenter)
        presenter.run {
            // Saved payment types are listed only for a signed-in account with at least one type.
            // Otherwise the list holds just the add section.
            val signedIn = view.hasSignedInAccount()
            val paymentItemList = paymentItemList
            if (signedIn) {
                if (paymentTypes.isNotEmpty()) {
                    paymentItemList.add(PaymentSectionTitleItem(
                        if (mode == 2)
                            view.getString(R.string.profiles_select_default_payment_method)
                        else
                            view.getString(R.string.payment_type_select_method)
                    ))
                    for (paymentType in paymentTypes) {
                        val paymentMethod = PaymentMethod
                            .getPaymentMethodFromPaymentType(paymentType)
                        // A type with no known PaymentMethod is still listed. Only types whose
                        // method reports isPayWithGoogle are skipped.
                        if (paymentMethod == null || !paymentMethod.isPayWithGoogle) {
                            val existingPaymentItem = PaymentItem(paymentType)
                            paymentItemList.add(existingPaymentItem)
                            // Preselects the row whose id matches the presenter's chosen id, so
                            // the adapter can draw it checked on first bind.
                            if (paymentType.id == chosenPaymentTypeId) {
                                view.updateLastChosenItem(existingPaymentItem)
                            }
                        }
                    }
                    paymentItemList.add(paymentsAddedDivider)
                }
            }
            // The add section is always appended, signed in or not: a title, then credit card,
            // then PayPal, in that order.
            paymentItemList.add(PaymentSectionTitleItem(view.getString(R.string.payment_type_add_method)))
            paymentItemList.add(PaymentAddItem(PaymentMethod.CREDIT_CARD))
            paymentItemList.add(PaymentAddItem(PaymentMethod.PAYPAL))
            // A fresh manager per presenter. onDestroyView only clears it, so it remains usable
            // for later resumes.
            disposableManager = CompositeDisposable()
        }
    }

    /**
     * Inflates the layout, binds the header and list views, and attaches an item animator that
     * doubles as the completion trigger for the flow.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val payment_fragment_layout = inflater.inflate(R.layout.profile_payment_fragment_layout, container, false)
        val headerBodyLayout = payment_fragment_layout.findViewById<View>(R.id.profile_header_body_layout)
        headerView = headerBodyLayout
        header = payment_fragment_layout.findViewById<TextView>(R.id.profiles_setup_header)
        secondaryHeader = payment_fragment_layout.findViewById<TextView>(R.id.profiles_setup_secondary_header)
        val profilePaymentRecyclerView = payment_fragment_layout.findViewById<RecyclerView>(R.id.payment_list)
        paymentRecyclerView = profilePaymentRecyclerView
        // Set here as well as in the adapter's constructor because onDestroyView nulls it, and a
        // recreated view must restore it.
        adapter.listener = presenter
        profilePaymentRecyclerView.layoutManager = LinearLayoutManager(context)
        paymentRecyclerView.adapter = adapter
        paymentRecyclerView.itemAnimator = object : DefaultItemAnimator() {
            // Runs after each add animation. Only an item whose view type equals
            // presenter.waitingForItemType ends the flow, so unrelated inserts are ignored.
            override fun onAddFinished(item: RecyclerView.ViewHolder) {
                presenter.run {
                    if (waitingForItemType == item.itemViewType) {
                        var paymentType: PaymentType? = null
                        // The loop does not break, so if ids repeat, the last matching type is the
                        // one tracked.
                        for (existing in paymentTypes) {
                            if (existing.id == chosenPaymentTypeId) {
                                paymentType = existing
                            }
                        }
                        if (paymentType != null) {
                            view.trackPaymentSubmitted(paymentType)
                        }
                        // Maps the current mode to the value sent back to the host: 1 gives 3, 0
                        // gives 1, 2 gives 0, and any other mode gives -1.
                        val returnMode = when (mode) {
                            1 -> 3
                            0 -> 1
                            2 -> 0
                            else -> -1
                        }
                        // Copies the current arguments but swaps in the presenter's chosen id and
                        // payment types. returnMode goes in the same position that
                        // onActivityResult fills with nextStep.
                        val updatedArguments = profileArguments.run {
                            ProfileArguments(
                                presenter.chosenPaymentTypeId,
                                chosenTeamProfileId,
                                customerTeamId,
                                email,
                                errorMessage,
                                expenseMethod,
                                mode,
                                returnMode,
                                presenter.paymentTypes,
                                profileType,
                                startingStep,
                                status,
                                teamId,
                                teamMemberCount,
                                teamName,
                                updatedAttributes.toList()
                            )
                        }
                        conductorListener.onDoneClicked(updatedArguments)
                    }
                }
            }
        }

        presenter.run {
            // Only mode 1 shows the header block with its texts. Every other mode hides it with
            // GONE.
            if (mode != 1) {
                view.shouldShowHeaderContainer(false)
            } else {
                view.shouldShowHeaderContainer(true)
                view.setHeaderText(view.getString(R.string.profiles_payment_header))
                view.setSecondaryHeaderText(view.getString(R.string.profiles_payment_body))
            }
            // Pushes the list built in onCreate into the adapter through the diffing path, so the
            // first display also goes through DiffUtil.
            view.setPaymentItems(paymentItemList)
        }
        return payment_fragment_layout
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * CompositeDisposable.remove also disposes the subscription, so no error dialog can open while
     * paused. Clearing the field keeps a later pause from removing a stale reference.
     */
    override fun onPause() {
        resumeErrorDisposable?.let { presenter.disposableManager.remove(it) }
        resumeErrorDisposable = null
        super.onPause()
    }

    /**
     * Drops the adapter's link to the presenter and disposes every subscription, since the views
     * they touch are going away. clear() is used rather than dispose(), so onResume can add to the
     * same manager again.
     */
    override fun onDestroyView() {
        adapter.listener = null
        presenter.disposableManager.clear()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key that onCreate reads first, so the presenter's current
        // arguments survive recreation.
        outState.putParcelable("arguments", presenter.profileArguments)
    }

    /**
     * Each resume logs a view event, subscribes to the host's argument stream for errors, and sets
     * the action bar title for the current mode.
     */
    override fun onResume() {
        super.onResume()
        presenter.run {
            view.trackPaymentViewed()
            disposableManager.run {
                // A new subscription is added on every resume and is removed from the manager
                // in onPause.
                add(
                        conductorListener.profileArgumentsObservable
                            .subscribe { pair ->
                                val errorContainer = pair.errorMessage
                                // A null errorMessage shows nothing. An empty one still shows a
                                // dialog, with a generic message in place of the empty text.
                                errorContainer?.run {
                                    if (isNotEmpty()) {
                                        view.showErrorDialog(view.getString(R.string.title_no_connection), this)
                                    } else {
                                        view.showErrorDialog(view.getString(R.string.title_no_connection), "Unknown error. Please try again later")
                                    }
                                }
                            }.also { resumeErrorDisposable = it }
                )
            }
            // Mode 1 and any unknown mode share the plain payment method title. Modes 0 and 2 get
            // their own titles.
            val headerText = when (mode) {
                1 -> {
                    view.getString(R.string.payment_method)
                }
                0 -> {
                    view.getString(R.string.profiles_payment_method_action_bar_title)
                }
                2 -> {
                    view.getString(R.string.profiles_default_payment)
                }
                else -> {
                    view.getString(R.string.payment_method)
                }
            }
            conductorListener.run {
                setActionBarTitle(headerText)
                setActionBarBackEnabled(true)
            }
        }
    }

    /**
     * Dispatches on the request codes from the companion object. Any other request code, and any
     * result that does not match a branch, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_ADD_CREDIT_CARD -> {
                // A card is accepted only when the result is OK, data is present and it carries
                // the card extra. A cancelled add leaves the list unchanged.
                if (resultCode == Activity.RESULT_OK && null != data && data.hasExtra("credit_card_extra_key")) {
                    val paymentType = data.getParcelableExtra<PaymentType>("credit_card_extra_key")
                    val newPaymentItem = PaymentItem(paymentType)
                    presenter.run {
                        val attributes = profileArguments.updatedAttributes.toMutableList()
                        // in mode 2 the new card also counts as an updated payment method
                        if (mode == 2 && !attributes.contains(ProfileDetailsItem.Attribute.PAYMENT_METHOD)) {
                            attributes.add(ProfileDetailsItem.Attribute.PAYMENT_METHOD)
                        }
                        val updatedArguments = ProfileArguments(
                            chosenPaymentTypeId,
                            profileArguments.chosenTeamProfileId,
                            profileArguments.customerTeamId,
                            profileArguments.email,
                            profileArguments.errorMessage,
                            profileArguments.expenseMethod,
                            profileArguments.mode,
                            profileArguments.nextStep,
                            paymentTypes,
                            profileArguments.profileType,
                            profileArguments.startingStep,
                            profileArguments.status,
                            profileArguments.teamId,
                            profileArguments.teamMemberCount,
                            profileArguments.teamName,
                            attributes.toList()
                        )
                        // The host receives the updated arguments before the new item is inserted
                        // into the list.
                        conductorListener.setProfileArguments(updatedArguments)
                        updatePaymentListWithNewPaymentItem(newPaymentItem)
                    }
                }
            }
            REQUEST_ADD_PAYPAL -> {
                // Without data, neither success nor failure reaches the presenter.
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (data.hasExtra("PAYMENT_NONCE_KEY")) {
                            val paymentNonce = data.getParcelableExtra<PaymentNonce>("PAYMENT_NONCE_KEY")
                            presenter.onPaymentMethodNonce(paymentNonce)
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        // Only a cancellation that carries an error is reported. A cancel without
                        // the error extra is silent, and so is any result code other than OK or
                        // CANCELED.
                        if (data.hasExtra("PAYMENT_ERROR_KEY")) {
                            val error = data.getParcelableExtra<HTException>("PAYMENT_ERROR_KEY")
                            presenter.onPaymentError(error!!)
                        }
                    }
                }
            }
        }
    }

    /**
     * findViewHolderForLayoutPosition returns null for a position that is not laid out, or a
     * holder of another type; then the method returns at once, and lastChosenItem is left
     * unchanged.
     */
    override fun selectView(position: Int, item: PaymentItem?) {
        val existingPaymentItemViewHolder: PaymentAdapter.ExistingPaymentItemViewHolder =
                paymentRecyclerView.findViewHolderForLayoutPosition(position) as? PaymentAdapter.ExistingPaymentItemViewHolder
                        ?: return
        existingPaymentItemViewHolder.setChecked(true)
        adapter.lastChosenItem = item
    }

    /**
     * Same early return as selectView: an off-screen position is neither unchecked nor clears
     * lastChosenItem.
     */
    override fun deselectView(position: Int) {
        val existingPaymentItemViewHolder: PaymentAdapter.ExistingPaymentItemViewHolder =
                paymentRecyclerView.findViewHolderForLayoutPosition(position) as? PaymentAdapter.ExistingPaymentItemViewHolder
                        ?: return
        existingPaymentItemViewHolder.setChecked(false)
        adapter.lastChosenItem = null
    }

    /**
     * Comes from the adapter, so it reflects the last successful select, deselect or
     * updateLastChosenItem call.
     */
    override fun getCurrentlyCheckedItem(): PaymentItem? =
        adapter.lastChosenItem

    /**
     * Builds the general metrics properties for this screen, adds the payment kind and sends the
     * selection event. Google Pay and Android Pay both report as "pay_with_google", and a card
     * reports its cardType.
     */
    override fun trackPaymentSubmitted(paymentType: PaymentType) {
        try {
            val nullSafeProperties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
            val paymentMethod = PaymentMethod.getPaymentMethodFromPaymentType(paymentType)
            // An unknown method makes the !! throw. That exception is caught below like any other,
            // so the event is logged as an error and never sent.
            val type = when (paymentMethod!!) {
                PaymentMethod.CREDIT_CARD -> paymentType.cardType
                PaymentMethod.PAY_WITH_GOOGLE -> "pay_with_google"
                PaymentMethod.ANDROID_PAY -> "pay_with_google" // reported under the same type as Google Pay
                PaymentMethod.PAYPAL -> "paypal"
                else -> ""
            }
            nullSafeProperties.run {
                put(type, "type")
                Analytics.trackEvent("biz_bookers.create_flow.choose_payment.selected", this)
            }
        } catch (e: Exception) {
            reportError("biz_bookers.create_flow.choose_payment.selected", e)
        }

    }

    /**
     * Failures are only written to logcat under the "Analytics" tag, with the event name as the
     * message.
     */
    private fun reportError(eventName: String, e: Exception) {
        Log.e("Analytics", eventName, e)
    }

    override fun updateLastChosenItem(item: PaymentItem?) {
        adapter.lastChosenItem = item
    }

    override fun trackPaymentEventWithSource(paymentEvent: String, source: String) {
        Analytics.trackWithSource(paymentEvent, source, this)
    }

    override fun trackPaymentViewed() {
        Analytics.track(this, "biz_bookers.create_flow.choose_payment.viewed")
    }

    override fun hasNetworkConnection(): Boolean {
        return rentaDexApplication.mNetworkConnectivityManager.isConnectedToInternet
    }

    override fun getCachedCustomer(): Customer =
        rentaDexApplication.session.signedInCustomer

    override fun updateCachedCustomer(customer: Customer) {
        rentaDexApplication.session.saveCustomer(customer)
    }

    /**
     * For a team that does not yet exist: no team id is passed, and the card is not marked
     * default.
     */
    override fun startNewTeamAddCreditCardActivityForResult() {
        val addCreditCardIntent = Intent(activity, AddCreditCardActivity::class.java).apply {
            putExtra("should_be_default_key", false)
            putExtra("SHOW_OPTIONS_MENU_EXTRA", true)
            putExtra("ADD_CREDIT_CARD_ACTION", 1)
        }
        startActivityForResult(addCreditCardIntent, REQUEST_ADD_CREDIT_CARD)
    }

    /**
     * For an existing team: the team id is passed, and the card is requested as default. Both
     * paths share one request code, so onActivityResult treats their results the same way.
     */
    override fun startExistingTeamAddCreditCardActivityForResult(customerTeamId: String) {
        val addCreditCardIntent = Intent(activity, AddCreditCardActivity::class.java).apply {
            putExtra("customer_team_id", customerTeamId)
            putExtra("should_be_default_key", true)
            putExtra("SHOW_OPTIONS_MENU_EXTRA", true)
            putExtra("ADD_CREDIT_CARD_ACTION", 1)
        }
        startActivityForResult(addCreditCardIntent, REQUEST_ADD_CREDIT_CARD)
    }

    /**
     * The diff must be computed against the old contents before paymentList is cleared, then
     * dispatched after the new items are in. Dispatching is what fires the add animations that
     * onAddFinished listens for. The cast assumes every element is a PaymentListItem.
     */
    override fun setPaymentItems(paymentItems: java.util.ArrayList<*>) {
        adapter.run {
            val paymentDiffUtilCallback = PaymentDiffUtilCallback(paymentList, paymentItems)
            val diffResult = DiffUtil.calculateDiff(paymentDiffUtilCallback)
            paymentList.clear()
            paymentList.addAll(paymentItems as Collection<PaymentListItem>)
            diffResult.dispatchUpdatesTo(this)
        }
    }

    override fun hasSignedInAccount(): Boolean {
        return super.hasSignedInAccount()
    }

    override fun setHeaderText(text: String?) {
        header.text = text
    }

    override fun setSecondaryHeaderText(text: String?) {
        secondaryHeader.text = text
    }

    /**
     * GONE removes the header from layout, so the list takes its space.
     */
    override fun shouldShowHeaderContainer(shouldShow: Boolean) {
        headerView.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * The isAdded check avoids starting an activity from a fragment that is not attached, which
     * would throw IllegalStateException.
     */
    override fun startAddPayPal() {
        if (!isAdded) {
            return
        }
        val vendor = ExternalPaymentVendor.PAYPAL
        val externalVendorIntent = Intent(activity, PaymentsBrowserSwitchActivity::class.java).apply {
            putExtra("PAYMENT_VENDOR_KEY", vendor)
        }
        startActivityForResult(externalVendorIntent, REQUEST_ADD_PAYPAL)
    }

    override fun showLoadingDialog() {
        showProgressDialog(R.string.loading)
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. The OK button has no listener and
     * only closes it.
     */
    override fun showErrorDialog(title: String, error: String) {
        val builder = AlertDialog.Builder(activity)
        builder
                .setTitle(title)
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton(R.string.okay, null)
                .show()
    }

    /**
     * Request codes that tell the card and PayPal results apart in onActivityResult.
     */
    companion object {
        const val REQUEST_ADD_CREDIT_CARD = 5
        const val REQUEST_ADD_PAYPAL = 26
    }
}
