/*
 * Drives the add-payment-method screen. It looks up the user's country to show or hide the postal
 * code and load a flag. It watches the typed card number to pick a brand icon, choose the digit
 * grouping and decide when to move on, and it sends payment nonces to the payments repository. A
 * typed or scanned card is tokenized by creditCardPaymentUtil, which reports back through the
 * PaymentListener methods; onPaymentMethodNonce hands the nonce to the view for a reCAPTCHA token,
 * and addCreditCard submits it. onViewWillShow must run before addCreditCard, because the success
 * path writes into mAccount, and a server demand for a challenge is answered through
 * RecaptchaFailureConsumer or RecaptchaBypassAction back into this presenter.
 */
package com.rentadex.android.prod.presenters

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Editable
import android.util.Log
import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.creditcard.AddCreditCardActivity
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.ViewSafeOperationCallback
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Country
import com.rentadex.android.prod.model.PaymentMethod
import com.rentadex.android.prod.model.PaymentType
import com.rentadex.android.prod.model.SettingsResponse
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.payments.api.PaymentsRepo
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableObserver
import com.rentadex.android.prod.recaptcha.api.RecaptchaRepo
import com.rentadex.android.prod.recaptcha.model.HTRecaptchaActionType
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.FraudUtil
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.NetworkConnectivityManager
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.views.IAddCreditCardView
import com.rentadex.lib_bug_reporting.model.HTException
import com.rentadex.lib_payments.model.PaymentNonce
import com.rentadex.lib_payments.utilities.CreditCardPaymentUtil
import com.rentadex.lib_payments.utilities.PaymentListener
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.subjects.BehaviorSubject
import java.util.ArrayList
import java.util.regex.Pattern

/**
 * fromScreen, countries, teamId and cardScanEnabled are only read during construction; a null
 * countries list makes the constructor fetch settings from the client instead of resolving the
 * country at once.
 */
class AddCreditCardPresenter(view: IAddCreditCardView, client: RentaDexClient, val rentaDexSchedulers: RentaDexSchedulers, val paymentsRepo: PaymentsRepo, @JvmField val mTrack: AnalyticsModel, val mPicasso: ImageModel, @JvmField val networkConnectivityManager: NetworkConnectivityManager, @JvmField val creditCardPaymentUtil: CreditCardPaymentUtil, fromScreen: String?, countries: List<Country>?, val mCountryCode: String?, cardScanEnabled: Boolean, teamId: String?, val shouldMakeDefault: Boolean, val recaptchaRepo: RecaptchaRepo) : Presenter<IAddCreditCardView>(view), PaymentListener {
    /**
     * Receives each change of the card number text. onViewWillShow attaches three subscribers to
     * it, and as a BehaviorSubject it replays the latest text to any subscriber added later.
     */
    @JvmField val mCreditCardNumber = BehaviorSubject.create<Editable>()
    var mAccount: Account? = null
    /**
     * Set by the card-type subscriber from the number's prefix, and read by the formatting and
     * completion subscribers to choose the grouping and the expected length.
     */
    var mIsAmexCard = false
    /**
     * A null or empty source screen is reported to analytics as "account".
     */
    @JvmField val mFromScreen: String = if (Utilities.isEmpty(fromScreen)) "account" else fromScreen!!
    /**
     * A null team id becomes "me", the value addCreditCard's success path treats as the user's own
     * account rather than a team profile.
     */
    val customerTeamId: String = if (teamId == null) "me" else teamId
    @JvmField var mCountry: Country? = null
    /**
     * Handles of the three number subscriptions made in onViewWillShow; they are kept here and are
     * not added to disposableManager.
     */
    @JvmField var mCardTypeAction: LambdaObserver<*>? = null
    @JvmField var mCardNumberFormatAction: LambdaObserver<*>? = null
    @JvmField var mCardNumberCompletionAction: LambdaObserver<*>? = null
    /**
     * Holds the add-payment and reCAPTCHA verification subscriptions made by addCreditCard.
     */
    @JvmField val disposableManager = CompositeDisposable()
    /**
     * Picasso keeps only a weak reference to a Target, so this field holds the latest one to keep
     * it from being collected before the flag bitmap arrives.
     */
    private var mFlagTarget: Target? = null

    init {
        // With countries supplied, the country is resolved at once; otherwise the same lookup runs
        // inside the settings response callback.
        if (countries != null) {
            mCountry = Utilities.getCountryForIsoCode(mCountryCode, countries)
            if (mCountry == null) {
                ErrorLogger.error("country shouldn't be null (ISO code: $mCountryCode)")
            } else {
                // Only the United States shows the postal code field; every other country hides
                // it.
                if (mCountry!!.isUnitedStates) {
                    view.displayPostalCode()
                } else {
                    view.hidePostalCode()
                }

                setCountryFlag(mCountry!!)
            }
        } else {
            // The settings response is stored on the session before the country lookup, and
            // onSettingsUpdateCompleted is called on success and on error alike.
            client.getSettings(object : ViewSafeOperationCallback<SettingsResponse>(view) {
                override fun onCompleted(response: SettingsResponse) {
                    val view = this@AddCreditCardPresenter.view
                    view!!.session.setLastSettingsResponse(response)
                    view.onSettingsUpdateCompleted()

                    if (response.countries != null) {
                        mCountry = Utilities.getCountryForIsoCode(mCountryCode, response.countries!!)
                        if (mCountry == null) {
                            ErrorLogger.error("country shouldn't be null (ISO code: $mCountryCode)")
                        } else {
                            if (mCountry!!.isUnitedStates) {
                                view.displayPostalCode()
                            } else {
                                view.hidePostalCode()
                            }

                            setCountryFlag(mCountry!!)
                        }
                    }
                }

                override fun onError(e: RentaDexException) {
                    mTrack.exception(e)
                    this@AddCreditCardPresenter.view!!.onSettingsUpdateCompleted()
                }
            })
        }


        /**
         * If card scan disabled, then hide the card scan action.
         */
        if (!cardScanEnabled) {
            view.hideCardScanAction()
        }

        // Registers this presenter to receive nonces and errors from creditCardPaymentUtil, for
        // typed and scanned cards alike.
        creditCardPaymentUtil.listener = this
    }

    /**
     * Submits a tokenized payment method for the account or team named by customerTeamId. Submit,
     * success and failure events are tracked only for PayPal and credit card nonces; other types,
     * such as Google Pay, are submitted without those events.
     */
    fun addCreditCard(paymentNonce: PaymentNonce, nonceType: String?, billingAddressId: String?) {
        when (paymentNonce.type) {
            PaymentNonce.Type.PAYPAL -> mTrack.trackPayPalAddSubmit(mFromScreen)
            PaymentNonce.Type.CREDIT_CARD -> mTrack.trackCreditCardAddSubmit(mFromScreen)
            else -> {}
        }

        val paymentMethodNonce = paymentNonce.paymentMethodNonce.string
        val observable = paymentsRepo.addPaymentMethod(paymentMethodNonce, customerTeamId, nonceType, billingAddressId, shouldMakeDefault)

        // The request runs on the IO schedulers. The loading state starts on subscribe, and the
        // loading dialog is dismissed on dispose and again on error.
        observable
                .compose(rentaDexSchedulers.forIOObservables())
                .doOnSubscribe { view!!.onPerformingAddCreditCard() }
                .doOnDispose { view!!.dismissLoadingDialog() }
                .subscribeWith(object : HtRecaptchaDisposableObserver<PaymentType>() {

                    override fun onError(e: RentaDexException) {
                        view!!.dismissLoadingDialog()
                        onAddCreditCardError(e, paymentNonce)
                    }

                    // The server asks for a challenge first: with its token the card is added
                    // again; without one (bypassed) it is added as it was; a failure refuses it.
                    override fun onFrictionRequired() {
                        view!!.trackRecaptchaEvent("app.captcha_friction",
                            HTRecaptchaActionType.CREDIT_CARD.type, null)
                        // userVerification is subscribed once per challenge. A token retries the
                        // same request with its nonce type and billing address, while the bypass
                        // action resubmits with both as null.
                        disposableManager.add(recaptchaRepo.userVerification!!.subscribe(
                            Consumer { token: String ->
                                view!!.trackRecaptchaEvent("app.captcha_friction.success",
                                    HTRecaptchaActionType.CREDIT_CARD.type, null)
                                addCreditCard(paymentNonce, nonceType, billingAddressId)
                            },
                            RecaptchaFailureConsumer(this@AddCreditCardPresenter, paymentNonce),
                            RecaptchaBypassAction(this@AddCreditCardPresenter, paymentNonce)))
                    }

                    // Runs on success and needs mAccount, which is set by onViewWillShow; if it
                    // was never set, the !! throws.
                    override fun onNext(paymentType: PaymentType) {
                        val view = view
                        val session = view!!.session

                        // This is not add from teams
                        if ("me" == customerTeamId) {

                            // Turn off old default card
                            if (shouldMakeDefault && mAccount!!.defaultPayment != null) {
                                mAccount!!.defaultPayment!!.setDefault(false)
                            }

                            // Set "Pay with Google" as default if that's the payment type used
                            if (paymentNonce.type == PaymentNonce.Type.GOOGLE_PAY) {
                                session.paymentMethod = PaymentMethod.PAY_WITH_GOOGLE
                            } else {
                                session.paymentMethod = PaymentMethod.CREDIT_CARD
                            }
                        }

                        // We should not mark the payment as default when
                        // (1) this is not the user's primary card or
                        // (2) this card is being added to a Team Profile.
                        val paymentTypeToSave = PaymentType.Builder(paymentType)
                                .isDefault(shouldMakeDefault && "me" == customerTeamId)
                                .build()

                        // The new type is added to the cached account and saved to the session for
                        // personal and team adds alike.
                        mAccount!!.paymentTypes.add(paymentTypeToSave)
                        session.saveAccount(mAccount)

                        // Update customer team profile payment
                        if (session.hasSignedInAccount()) {
                            val customer = session.signedInCustomer

                            // Every team profile's payment list is rebuilt, and the new type is
                            // appended to each one. Example with teamId "t1" and shouldMakeDefault
                            // true: in t1 the existing types are copied with isDefault false and
                            // the new one is default; in any other profile the existing types are
                            // copied unchanged and the new one is not default.
                            val teamProfiles = ArrayList<TeamProfile>()
                            for (teamProfile in customer.teamProfiles) {
                                val paymentTypes = ArrayList<PaymentType>()
                                for (paymentType1 in teamProfile.paymentTypes) {
                                    val pt: PaymentType = if (shouldMakeDefault && teamProfile.id.equals(customerTeamId)) {
                                        PaymentType.Builder(paymentType1).isDefault(false).build()
                                    } else {
                                        PaymentType.Builder(paymentType1).build()
                                    }
                                    paymentTypes.add(pt)
                                }
                                paymentTypes.add(PaymentType.Builder(paymentType)
                                        .isDefault(shouldMakeDefault && teamProfile.id.equals(customerTeamId))
                                        .build())
                                teamProfiles.add(teamProfile.copy(_paymentTypes = paymentTypes))
                            }

                            customer.teamProfiles = teamProfiles
                            view!!.session.saveCustomer(customer)
                        }

                        // The view is told first. trackCreditCardAdded then fires for every nonce
                        // type, while the success event is sent only for PayPal and credit card.
                        view.onCreditCardAdded(paymentType)
                        when (paymentNonce.type) {
                            PaymentNonce.Type.PAYPAL -> mTrack.trackPayPalAddSuccess(mFromScreen)
                            PaymentNonce.Type.CREDIT_CARD -> mTrack.trackCreditCardAddSuccess(mFromScreen)
                            else -> {}
                        }
                        mTrack.trackCreditCardAdded(mFromScreen)
                    }
                })
                .let { disposableManager.add(it) }
    }

    /**
     * Fraud errors go to their own display and skip the failure tracking. Any other error gets a
     * fallback error text if it carries none, and the user sees the exception's message resource
     * when it has one, else the generic card error.
     */
    fun onAddCreditCardError(e: RentaDexException, nonce: PaymentNonce) {
        mTrack.exception(e)

        when {
            FraudUtil.isFraudError(e) -> view!!.displayFraudError(e)
            else -> {
                if (e.error == null) {
                    e.setError(view!!.context.getString(R.string.payment_type_unable_to_add))
                }
                view!!
                        .onAddCreditCardFailed(if (e.hasMessageResource()) view!!.context.getString(e.messageResId) else view!!.context.getString(R.string.credit_card_default_error))

                when (nonce.type) {
                    PaymentNonce.Type.PAYPAL -> mTrack.trackPayPalAddFailure(mFromScreen)
                    PaymentNonce.Type.CREDIT_CARD -> mTrack.trackCreditCardAddFailure(mFromScreen)
                    else -> {}
                }
            }
        }
    }

    /**
     * The reCAPTCHA token for a card's nonce is ready: the card is added.
     */
    fun onRecaptchaTokenGenerated(paymentNonce: PaymentNonce, recaptchaToken: String?) {
        view!!.trackRecaptchaEvent("app.captcha.success", HTRecaptchaActionType.CREDIT_CARD.type, null)
        // Resubmits with no nonce type and no billing address.
        addCreditCard(paymentNonce, null, null)
    }

    /**
     * No reCAPTCHA token could be made: the card is refused with the generic card error.
     */
    fun onRecaptchaTokenFailed(throwable: Throwable) {
        view!!.dismissLoadingDialog()
        view!!.trackRecaptchaEvent("app.captcha.failure", HTRecaptchaActionType.CREDIT_CARD.type, throwable)
        view!!.onAddCreditCardFailed(view!!.context.getString(R.string.credit_card_default_error))
    }

    /**
     * A card scanned with card.io: its number and expiry are tokenized like a typed card.
     */
    fun onCardIOResult(intent: Intent?, recaptchaToken: String?) {
        // Returns without doing anything when there is no intent or no scan result extra.
        val scanResult = intent?.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT) ?: return
        view!!.onPerformingAddCreditCard()
        // An invalid expiry is sent as -1 for both month and year. The last argument is true only
        // when the resolved country is the United States, and false when no country is known.
        creditCardPaymentUtil.addCreditCard(
            if (scanResult.isExpiryValid) scanResult.expiryMonth else -1,
            if (scanResult.isExpiryValid) scanResult.expiryYear else -1,
            scanResult.cardNumber,
            scanResult.cvv,
            scanResult.postalCode,
            mCountry?.isUnitedStates ?: false)
    }

    /**
     * Reports a failed challenge for a scanned card without dismissing the loading dialog, unlike
     * onRecaptchaTokenFailed.
     */
    fun onCardIORecaptchaFailure() {
        view!!.trackRecaptchaEvent("app.captcha.failure", HTRecaptchaActionType.CREDIT_CARD.type, null)
        view!!.onAddCreditCardFailed(view!!.context.getString(R.string.credit_card_default_error))
    }

    /**
     * Any tokenization error is logged and then shown to the user as a no-connection dialog.
     */
    override fun onPaymentError(e: HTException) {
        mTrack.exception(e)
        view!!.dismissLoadingDialog()
        view!!.showErrorDialog(view!!.context.getString(R.string.title_no_connection), view!!.context.getString(R.string.message_no_connection))
    }


    /**
     * Each nonce from creditCardPaymentUtil goes to the view to obtain a reCAPTCHA token rather
     * than being submitted here.
     */
    override fun onPaymentMethodNonce(nonce: PaymentNonce) {
        view!!.generateRecaptchaToken(nonce)
    }

    /**
     * A missing account, or one without the required credentials, makes the view handle the
     * invalid state, and the throw stops the caller. Otherwise the account is stored and the three
     * number subscribers start.
     */
    @Throws(WillFinishActivityException::class)
    fun onViewWillShow(account: Account?) {
        if (account == null || !account.hasRequiredCredentials) {
            view!!.onInvalidState()
            throw WillFinishActivityException()
        }

        mAccount = account

        // One matcher is reused for every emission through reset. The pattern captures up to four
        // leading digits and fails on text that does not start with a digit, which leaves an empty
        // prefix.
        val PREFIX_MATCHER = Pattern.compile("(\\d{1,4}).*").matcher("")
        // Subscribed first, so for each emission it sets mIsAmexCard before the formatting and
        // completion subscribers read it.
        mCardTypeAction = mCreditCardNumber.subscribe(Consumer {
            val prefixMatch = PREFIX_MATCHER.reset(it)
            val prefix = if (prefixMatch.matches()) prefixMatch.group(1) else ""

            val num: Int
            // Fewer than four leading digits keep the generic icon. Example: "3782 8224" gives the
            // prefix 3782, which falls in 3700..3799 and shows the Amex icon; "4111" gives 4111
            // and the Visa icon.
            if (prefix.length < 4) {
                num = R.drawable.ic_creditcard
            } else {
                val prefixLong = Integer.parseInt("" + prefix.subSequence(0, Math.min(4, prefix.length)))
                num = if (prefixLong in 4000..4999) {
                    R.drawable.ic_visa
                } else if (prefixLong in 3400..3499 || prefixLong in 3700..3799) {
                    R.drawable.ic_amex
                } else if (prefixLong in 5100..5599 || prefixLong in 2221..2720) {
                    R.drawable.ic_mastercard
                } else if (prefixLong == 6011 || prefixLong in 6500..6599) {
                    R.drawable.ic_discover
                } else if (prefixLong == 1800 || prefixLong == 2131 || prefixLong in 3500..3599) {
                    R.drawable.ic_jcb
                } else {
                    R.drawable.ic_creditcard
                }
            }

            mIsAmexCard = num == R.drawable.ic_amex
            if (mIsAmexCard) {
                view!!.displayAmexCard(num)
            } else {
                view!!.displayDefaultCreditCard(num)
            }
        }) as LambdaObserver<*>

        mCardNumberFormatAction = mCreditCardNumber.subscribe(Consumer {
            // New spans will only be added for the specific interval.
            // We need to clear these old spans, so formatting is correct.
            val spans = it.getSpans(0, it.length, AddCreditCardActivity.CreditCardPartitionSpan::class.java)
            for (span in spans) {
                it.removeSpan(span)
            }

            view!!.addCreditCardFormatting(it, if (mIsAmexCard) AMEX_SPACE_INDICES else DEFAULT_SPACE_INDICES)
        }) as LambdaObserver<*>

        // The text length is compared with 15 for Amex and 16 otherwise, so focus moves on only at
        // exactly that length.
        mCardNumberCompletionAction = mCreditCardNumber.subscribe(Consumer {
            val digitCount = it.length
            if (digitCount == if (mIsAmexCard) 15 else 16) {
                view!!.advanceFromCreditCardInputField()
            }
        }) as LambdaObserver<*>
    }

    /**
     * Loads the country's icon at the flag dimensions with a crop. A United States bitmap goes to
     * the postal code field and any other country's to the country flag; failed loads are ignored.
     */
    fun setCountryFlag(country: Country) {
        val resources = view!!.context.resources
        val width = resources.getDimensionPixelSize(R.dimen.country_flag_width)
        val height = resources.getDimensionPixelSize(R.dimen.country_flag_height)

        val url = ImageUtils.formatImageryUrl(country.iconUrl, width, height, "crop")
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                with(view!!) {
                    if (country.isUnitedStates) {
                        updatePostalCodeCountry(bitmap)
                    } else {
                        updateCountryFlag(bitmap)
                    }
                }
            }

            override fun onBitmapFailed(errorDrawable: Drawable?) {
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            }
        }

        mFlagTarget = target
        // RGB_565 decodes without alpha, at two bytes per pixel.
        mPicasso.mPicasso.load(url).config(Bitmap.Config.RGB_565).into(target)
    }

    /**
     * Sends named analytics events tagged with the screen the user came from; each track method
     * maps to one fixed event name.
     */
    class AnalyticsModel(@JvmField val mView: IAddCreditCardView) {
        fun trackCreditCardAddSubmit(fromScreen: String) {
            Analytics.trackWithSource("app.creditcard.add.submitted", fromScreen, mView)
        }

        fun trackCreditCardAddSuccess(fromScreen: String?) {
            Analytics.trackWithSource("app.creditcard.add.succeeded", fromScreen, mView)
        }

        fun trackCreditCardAddFailure(fromScreen: String?) {
            Analytics.trackWithSource("app.creditcard.add.failed", fromScreen, mView)
        }

        fun trackCreditCardAdded(fromScreen: String?) {
            Analytics.trackWithSource("app.creditcard.added", fromScreen, mView)
        }

        fun trackPayPalAddSubmit(fromScreen: String) {
            Analytics.trackWithSource("app.paypal.add.submitted", fromScreen, mView)
        }

        fun trackPayPalAddSuccess(fromScreen: String?) {
            Analytics.trackWithSource("app.paypal.add.succeeded", fromScreen, mView)
        }

        fun trackPayPalAddFailure(fromScreen: String?) {
            Analytics.trackWithSource("app.paypal.add.failed", fromScreen, mView)
        }

        /**
         * Reports a handled exception and logs it, using a fallback text when the exception has no
         * message.
         */
        fun exception(e: Exception) {
            Analytics.trackHandledException(e)
            Log.e("RentaDex", e.message ?: "Exception thrown", e)
        }
    }

    companion object {
        /**
         * Positions passed to addCreditCardFormatting: 4, 8, 12 split a 16-digit number into four
         * groups of four, and 4, 10 split a 15-digit Amex number into groups of 4, 6 and 5 digits.
         */
        val DEFAULT_SPACE_INDICES = intArrayOf(4, 8, 12)
        val AMEX_SPACE_INDICES = intArrayOf(4, 10)
        val NON_DIGIT_MATCHER = Pattern.compile("[^\\d]+").matcher("")
    }
}
