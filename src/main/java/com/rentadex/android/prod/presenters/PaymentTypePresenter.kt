/*
 * Presenter for the payment-method admin screen. It registers itself in init as listener of the
 * credit-card and Google Pay helpers, receives their nonces or errors, sends nonces to
 * PaymentsRepo and, on success, rewrites the cached account and the signed-in customer's team
 * profiles in the view's session. Setting a default and deleting a method each run through a
 * nested observer that updates session state and calls back the view. Each subscription is added
 * to disposableManager so release() can drop whatever is still pending.
 */
package com.rentadex.android.prod.presenters

import android.text.TextUtils
import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Country
import com.rentadex.android.prod.model.PaymentMethod
import com.rentadex.android.prod.model.PaymentType
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.model.UpdateDefaultPaymentBody
import com.rentadex.android.prod.networking.observables.RentaDexClientDisposableCompletableObserver
import com.rentadex.android.prod.payments.api.PaymentsRepo
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableObserver
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.NetworkConnectivityManager
import com.rentadex.android.prod.views.ICreditCardAdminView
import com.rentadex.lib_bug_reporting.model.HTException
import com.rentadex.lib_payments.model.PaymentNonce
import com.rentadex.lib_payments.utilities.CreditCardPaymentUtil
import com.rentadex.lib_payments.utilities.GooglePayPaymentListener
import com.rentadex.lib_payments.utilities.GooglePayPaymentUtil
import com.rentadex.lib_payments.utilities.PaymentListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class PaymentTypePresenter(view: ICreditCardAdminView, val schedulers: RentaDexSchedulers, val paymentsRepo: PaymentsRepo, val creditCardPaymentUtil: CreditCardPaymentUtil, val googlePayPaymentUtil: GooglePayPaymentUtil, val networkConnectivityManager: NetworkConnectivityManager) : Presenter<ICreditCardAdminView>(view), PaymentListener, GooglePayPaymentListener {
    /**
     * release() calls clear(), which disposes the held subscriptions but leaves the container
     * usable, so later actions can still add to it.
     */
    val disposableManager = CompositeDisposable()
    /**
     * Whether Google Pay is available does not change this screen, so the result is ignored.
     */
    override fun onGooglePayChecked(validPaymentMethods: Boolean) {
        // no - op
    }

    override fun onGooglePayError(e: Exception) {
        ErrorLogger.error(e)
        // The raw exception message is shown and may be null.
        view.showErrorDialog(e.message)

    }

    override fun onPaymentError(e: HTException) {
        e.notifyBugsnag()

        // The message is resolved against the view's context, so it is localized for display.
        view.showErrorDialog(e.getErrorMessage(view.context))
    }

    /**
     * Handles every nonce the helpers produce, card or Google Pay. It tracks "submitted", tells
     * the view an add is in progress, then adds the method to the "me" profile as default. The
     * view is updated only from the observer below, after the server replies.
     */
    override fun onPaymentMethodNonce(paymentMethodNonce: PaymentNonce) {
        val analyticsEvent = createAnalyticsEvent(paymentMethodNonce, "submitted")
        if (!TextUtils.isEmpty(analyticsEvent)) {
            Analytics.trackWithSource(analyticsEvent!!, view.source, view)
        }
        view.onAddingPaymentType()
        val disposableObservable = paymentsRepo.addPaymentMethod(
                paymentMethodNonce.paymentMethodNonce.string,
                "me",
                null,
                null,
                true
        )
        // The shared scheduler transformer sets the threads for both the request and its
        // callbacks, which touch the view and session.
        val scheduledObservable = disposableObservable.compose(schedulers.applyObservableSchedulers())
        val addPaymentObserver = object : HtRecaptchaDisposableObserver<PaymentType>() {
            override fun onError(e: RentaDexException) {
                // The server may send no message, so a fixed string resource is used instead.
                if (e.error == null) {
                    e.error = view.context.getString(R.string.payment_type_unable_to_add)
                }
                ErrorLogger.error(e)
                view.showErrorDialog(e.error)
                val analyticsEvent = createAnalyticsEvent(paymentMethodNonce, "failed")
                if (!TextUtils.isEmpty(analyticsEvent)) {
                    Analytics.trackWithSource(analyticsEvent!!, view.source, view)
                }
            }

            override fun onNext(paymentType: PaymentType) {
                val session = view.session
                // Throws if the session has no cached account.
                val account = session.account!!
                // The previous default is cleared on the cached object so the account ends with
                // only the new method marked default.
                if (account.defaultPayment != null) {
                    account.defaultPayment!!.setDefault(false)
                }
                // Any nonce type other than GOOGLE_PAY, PayPal included, sets CREDIT_CARD.
                if (paymentMethodNonce.type == PaymentNonce.Type.GOOGLE_PAY) {
                    session.paymentMethod = PaymentMethod.PAY_WITH_GOOGLE
                } else {
                    session.paymentMethod = PaymentMethod.CREDIT_CARD
                }
                // The server's object is copied through its Builder, so the instance passed to
                // onNext is not changed.
                val defaultBuilder = PaymentType.Builder(paymentType)
                defaultBuilder.isDefault = true
                account.paymentTypes.add(PaymentType(defaultBuilder))
                session.saveAccount(account)
                // Each team profile is rebuilt with new lists rather than edited in place.
                // Example: "me" holds [A default] and "t1" holds [B default]. Adding C gives "me"
                // [A not default, C default] and "t1" [B default, C not default].
                if (view.session.hasSignedInAccount()) {
                    val signedInCustomer = view.session.signedInCustomer
                    val teamProfiles = signedInCustomer!!.teamProfiles
                    val newTeamProfiles = ArrayList<TeamProfile>()
                    for (i in teamProfiles.indices) {
                        val profile = teamProfiles.get(i)
                        val paymentTypes = profile.paymentTypes
                        val newPaymentTypes = ArrayList<PaymentType>()
                        for (j in paymentTypes.indices) {
                            // The personal profile loses its previous default; other profiles keep theirs
                            val builder = PaymentType.Builder(paymentTypes.get(j))
                            if (profile.id == "me") {
                                builder.isDefault = false
                            }
                            newPaymentTypes.add(PaymentType(builder))
                        }
                        val newBuilder = PaymentType.Builder(paymentType)
                        // Only the "me" profile receives the new method as default.
                        newBuilder.isDefault = profile.id == "me"
                        newPaymentTypes.add(PaymentType(newBuilder))
                        // copy keeps every other profile field and swaps in the rebuilt list.
                        val newProfile = profile.copy(_paymentTypes = newPaymentTypes)
                        newTeamProfiles.add(newProfile)
                    }
                    signedInCustomer.teamProfiles = newTeamProfiles
                    view.session.saveCustomer(signedInCustomer)
                }
                view.onPaymentTypeAdded()
                val analyticsEvent = createAnalyticsEvent(paymentMethodNonce, "succeeded")
                if (!TextUtils.isEmpty(analyticsEvent)) {
                    Analytics.trackWithSource(analyticsEvent!!, view.source, view)
                }
            }
        }
        // The observer is added after subscribe so release() can dispose it while the request is
        // in flight.
        scheduledObservable.subscribe(addPaymentObserver)
        disposableManager.add(addPaymentObserver)
    }

    /**
     * A card entered or scanned on this screen: Braintree tokenizes it and the nonce comes back
     * to onPaymentMethodNonce, which adds it.
     */
    fun addCreditCard(cardNumber: String?, expirationMonth: Int, expirationYear: Int, securityCode: String?, postalCode: String?, country: Country) {
        if (!networkConnectivityManager.isConnectedToInternet()) {
            view.onNoConnection()
            return
        }
        // Returns at once. The outcome arrives later at onPaymentMethodNonce, or at onPaymentError
        // if the card cannot be tokenized.
        creditCardPaymentUtil.addCreditCard(expirationMonth, expirationYear, cardNumber, securityCode, postalCode, country.isUnitedStates)
    }

    /**
     * Makes a card the customer's default payment.
     */
    fun makeCreditCardDefault(paymentType: PaymentType) {
        if (!networkConnectivityManager.isConnectedToInternet()) {
            view.onNoConnection()
            return
        }
        // Throws if the payment type has no id. subscribeWith returns the observer itself, which
        // is what gets added for disposal.
        disposableManager.add(paymentsRepo.setDefaultPayment(paymentType.id!!, UpdateDefaultPaymentBody("me"))
                .compose(schedulers.applyObservableSchedulers())
                .subscribeWith(DefaultPaymentObserver(this, paymentType)))
    }

    /**
     * Removes a payment method from the customer's account.
     */
    fun deletePaymentType(paymentType: PaymentType) {
        if (!networkConnectivityManager.isConnectedToInternet()) {
            view.onNoConnection()
            return
        }
        val observer = DeletePaymentObserver(this, paymentType)
        // Threads are set explicitly here, with results delivered on the main thread because the
        // observer touches the view.
        paymentsRepo.deletePaymentMethod(paymentType.id!!)
                .subscribeOn(schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        disposableManager.add(observer)
    }

    /**
     * Drops the pending requests when the screen goes away.
     */
    fun release() {
        disposableManager.clear()
    }

    init {
        creditCardPaymentUtil.listener = this
        googlePayPaymentUtil.listener = this
    }

    companion object {

        /**
         * On success it removes the method from the cached account by equality, and from every
         * team profile by id. It saves both, then notifies the view.
         */
        class DeletePaymentObserver(val presenter: PaymentTypePresenter, val paymentType: PaymentType) : RentaDexClientDisposableCompletableObserver() {

            override fun onComplete() {
                val session = presenter.view.session
                val account = session.account!!
                account.paymentTypes.remove(paymentType)
                session.saveAccount(account)


                if (presenter.view.session.hasSignedInAccount()) {
                    val signedInCustomer = presenter.view.session.signedInCustomer
                    val teamProfileList = ArrayList<TeamProfile>()
                    // One buffer is reused for every profile. It is copied into a new ArrayList
                    // before clear(); otherwise every profile would share the same emptied list.
                    val paymentTypes = ArrayList<PaymentType>()
                    for (profile in signedInCustomer!!.teamProfiles) {
                        paymentTypes.addAll(profile.paymentTypes)
                        // The loop walks the profile's own list while removing from the buffer, so
                        // no list is changed while it is being iterated.
                        for (next in profile.paymentTypes) {
                            if (next.id.equals(paymentType.id)) {
                                paymentTypes.remove(next)
                            }
                        }
                        // A profile that never held the method is still copied, with its list
                        // unchanged.
                        teamProfileList.add(profile.copy(_paymentTypes = ArrayList(paymentTypes)))
                        paymentTypes.clear()
                    }

                    signedInCustomer.teamProfiles = teamProfileList

                    presenter.view.session.saveCustomer(signedInCustomer)

                }


                presenter.view.onPaymentTypeDeleted()
            }


            override fun onError(e: RentaDexException) {
                // Only the exception's localized message reaches the view.
                presenter.view.onDeletePaymentTypeFailed(e.localizedMessage)
            }
        }

        /**
         * On success it moves the default flag between the in-memory PaymentType objects. It saves
         * nothing and leaves team profiles as they are.
         */
        class DefaultPaymentObserver(val presenter: PaymentTypePresenter, val paymentType: PaymentType) : HtRecaptchaDisposableObserver<PaymentType>() {

            override fun onError(e: RentaDexException) {
                e.localizedMessage
                // The view is told of the failure without any message.
                presenter.view.onDefaultPaymentTypeFailed()
            }

            override fun onNext(t: PaymentType) {
                // Throws if the session has no cached account. If there is no current default,
                // nothing is cleared.
                val defaultPayment = presenter.view.session.account!!.defaultPayment
                if (defaultPayment != null) {
                    defaultPayment.setDefault(false)
                }
                // The object sent by the server is ignored; the instance the caller passed is the
                // one marked default.
                paymentType.setDefault(true)
                presenter.view.onDefaultPaymentTypeSet()
            }

        }
    }

    // Builds "app.<paypal|creditcard>.add.<state>"; other nonce types have no event
    private fun createAnalyticsEvent(paymentNonce: PaymentNonce, eventState: String): String? {
        // Google Pay nonces fall through to null, so their add flow records no analytics.
        var nonceName: String? = null
        if (paymentNonce.type == PaymentNonce.Type.PAYPAL) {
            nonceName = "paypal"
        } else if (paymentNonce.type == PaymentNonce.Type.CREDIT_CARD) {
            nonceName = "creditcard"
        }
        return if (nonceName == null) null else "app.$nonceName.add.$eventState"
    }
}
