/*
 * Runs the order summary screen for one room booking. It places a booking hold through the API,
 * stores the returned Booking, and pushes pricing, promo codes, upgrades, cancellation, fees and
 * guest and payment details to the view. Construction copies its inputs and session state, then
 * either checks Google Pay availability, whose callback onGooglePayChecked requests the hold, or
 * requests the hold directly. Each successful hold runs onBookingHoldSuccess, which refreshes the
 * fields and then calls the update methods in a fixed order. Promo and credit choices carry over
 * between holds through mPromoCodeState, mPromoCodesInUse, mHasUserSetPromoCodes and
 * mIsUsingCredits.
 */
package com.rentadex.android.prod.presenters

import android.content.Context
import android.location.Location
import android.text.TextUtils

import com.rentadex.android.prod.presenters.DateModel as Preconditions

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.credentials.IdentityProviders
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.internal.zabe
import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.authentication.api.AuthenticationRepo
import com.rentadex.android.prod.model.AdditionalNight
import com.rentadex.android.prod.model.AvailableRoomType
import com.rentadex.android.prod.model.BenefitsInfo
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.FraudPolicy
import com.rentadex.android.prod.model.Hotel
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.model.MandatoryFees
import com.rentadex.android.prod.model.PaymentMethod
import com.rentadex.android.prod.model.PaymentType
import com.rentadex.android.prod.model.Rate
import com.rentadex.android.prod.model.RefundableRoom
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.RoomType
import com.rentadex.android.prod.model.SpecialCheckInInstructions
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.model.Upgrade
import com.rentadex.android.prod.model.UsedPromoCode
import com.rentadex.android.prod.model.booking.GuestRoom
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.model.profile.GuestAccount
import com.rentadex.android.prod.model.v2.PromoCode
import com.rentadex.android.prod.model.v2.PromotionalModal
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.HtmlSpannableUtil
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.util.getPaymentTypeParameter
import com.rentadex.android.prod.util.serverNow
import com.rentadex.android.prod.views.IOrderSummaryView
import com.rentadex.lib_bug_reporting.model.BugSeverity
import com.rentadex.lib_bug_reporting.model.HTException
import com.rentadex.lib_bug_reporting.util.notifyBugsnag
import com.rentadex.lib_payments.model.PaymentNonce
import com.rentadex.lib_payments.utilities.GooglePayPaymentListener
import com.rentadex.lib_payments.utilities.GooglePayPaymentUtil

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.Period
import org.joda.time.PeriodType

import java.util.Locale

/**
 * Implements GooglePayPaymentListener so that googlePayPaymentUtil reports availability, nonces
 * and errors back here. initializePresenter registers this instance as the listener.
 */
class OrderSummaryPresenter constructor(
    view: IOrderSummaryView,
    room: Room?,
    nights: Int,
    roomCount: Int,
    currentCustomerPrice: Double,
    currentCustomerCurrency: String?,
    isAFavoriteHotel: Boolean,
    isAdditionalNightsFeatureEnabled: Boolean,
    isAdditionalNightModalEnabled: Boolean,
    cameFrom: String?,
    geoLocation: Location?,
    mGoogleApiClient: GoogleApiClient,
    mApi: RentaDexClient,
    rentaDexSchedulers: RentaDexSchedulers,
    googlePayPaymentUtil: GooglePayPaymentUtil,
    mDateModel: Preconditions,
    guestRooms: ArrayList<GuestRoom>,
    session: Session,
    authRepo: AuthenticationRepo,
    socialProof: HotelStats?
) : Presenter<IOrderSummaryView>(view), GooglePayPaymentListener {

    /**
     * Configuration
     */
    var mRoom: Room?
    var mHotel: Hotel? = null
    /**
     * Stays null until the first successful hold. Most update methods hide their section while it
     * is null, but continueToBookingConfirm unwraps it with !!, so it can only run after a hold.
     */
    var mBooking: Booking? = null
    var mNights: Int
    val roomCount: Int
    var mCurrentCustomerCurrency: String?
    val mIsAFavoriteHotel: Boolean
    val mIsAdditionalNightsFeatureEnabled: Boolean
    val mIsAdditionalNightModalEnabled: Boolean
    val mCameFrom: String?
    val mGeoLocation: Location?
    val mApi: RentaDexClient
    val rentaDexSchedulers: RentaDexSchedulers
    val googlePayPaymentUtil: GooglePayPaymentUtil
    val mDateModel: Preconditions
    /**
     * Holds the promo code list from the last hold response, with each code's selected flag. Each
     * successful hold replaces the whole list, and updatePricing and updatePromoCodes read it.
     */
    val mPromoCodeState: ArrayList<PromoCode> = ArrayList()
    /**
     * Holds the codes of the selected promo codes. It is rebuilt on each hold and sent as the
     * promoCodes argument of the next placeHoldOnRoom call.
     */
    val mPromoCodesInUse: ArrayList<String> = ArrayList()
    /**
     * Once this is true, the selections in mPromoCodeState override the suggested flags in later
     * hold responses. This class sets it when a requested code comes back as redeemed or used.
     */
    var mHasUserSetPromoCodes: Boolean = false
    var mAvailableRoomTypes: ArrayList<AvailableRoomType> = ArrayList(0)
    /**
     * Is true when the hold's gateway partner is "rapid". It is passed to most of the view's price
     * and section display calls.
     */
    var epsBooking: Boolean = false

    /**
     * Supplemental data
     */
    var mIsAdditionalNightEnabled: Boolean = false
    /**
     * While this is true, the next hold's usedCoupons are reported to the view one by one.
     * onBookingHoldSuccess clears it before reporting them.
     */
    var mUsingRequestedPromoCode: Boolean = false
    var mHasAdditionalNight: Boolean = false
    var mRoomId: String? = ""
    var mRoomTypeId: String? = ""
    val mGoogleApiClient: GoogleApiClient

    /**
     * Responses
     */
    var refundableRoomId: Int? = null
    /**
     * Stays null until the first hold, which sets it from creditsAppliedByDefault. Every hold then
     * ANDs it with creditsAllowed, and updatePricing forces it to false when the credits toggle is
     * hidden. Several methods unwrap it with !!.
     */
    var mIsUsingCredits: Boolean? = null

    /**
     * State
     */
    var mHasUpgrade: Boolean = false
    /**
     * Holds the id of the selected upgrade room; a value of 0 or less means no upgrade. It starts
     * from the session, is sent as upgradeRoomId on every hold, and is kept in step with the
     * session by updateUpgrade.
     */
    var mUpgradedRoomId: Int
    var mUpgrade: Upgrade?
    var mIsSavingForLater: Boolean = false
    /**
     * Sent as customerNetPricePaid on the next hold. Each hold overwrites it with the subtotal, or
     * with the net price when prices are not shown with tax.
     */
    var currentCustomerPrice = 0.0
    /**
     * Holds the Google Pay nonce. While it is null and a personal booking pays with Google Pay,
     * continueToBookingConfirm starts the Google Pay flow instead of navigating.
     */
    var mNonce: PaymentNonce? = null
    var mAccount: Account?

    /**
     * The team profile ID chosen for this booking. If no preselected profile, "me" is used (to distinguish payments from
     * personal vs team accounts).
     */
    var chosenTeamId: String?
    val session: Session
    /**
     * Replaced by the guest rooms of each held booking. requestBookingHold unwraps it with !!.
     */
    var guestRooms: List<GuestRoom>?
    val socialProof: HotelStats?
    lateinit var disposableManager: CompositeDisposable
    val authRepo: AuthenticationRepo


    /**
     * @param view - The view that is attached to the presenter and maintains the UI
     * @param room - This room that this (upcoming) booking is for
     * @param nights - Number of nights the user is reserving the room for
     * @param currentCustomerPrice - Price in currentCustomerCurrency
     * @param currentCustomerCurrency - Currency of currentCustomerPrice
     * @param mGoogleApiClient - A google API client used for SmartLock
     * @param mApi - The API through which most calls go
     * @param rentaDexSchedulers - Schedulers used to handle RXJava observable emissions from the api
     * @param googlePayPaymentUtil - A utility used to handle payments via google pay
     */
    init {
        this.mRoom = room
        this.mNights = nights
        this.roomCount = roomCount
        this.currentCustomerPrice = currentCustomerPrice
        this.mCurrentCustomerCurrency = currentCustomerCurrency
        this.mIsAFavoriteHotel = isAFavoriteHotel
        this.mIsAdditionalNightsFeatureEnabled = isAdditionalNightsFeatureEnabled
        this.mIsAdditionalNightModalEnabled = isAdditionalNightModalEnabled
        this.mCameFrom = cameFrom
        this.mGeoLocation = geoLocation
        this.mGoogleApiClient = mGoogleApiClient
        this.mApi = mApi
        this.rentaDexSchedulers = rentaDexSchedulers
        this.googlePayPaymentUtil = googlePayPaymentUtil
        this.mDateModel = mDateModel
        this.session = session
        // A signed-in account supplies its active team profile id; otherwise "me" marks a personal
        // payment. updateHotelGuest recomputes the value the same way.
        if (session.hasSignedInAccount()) {
            this.chosenTeamId = session.signedInAccount.activeTeamProfileId
        } else {
            this.chosenTeamId = "me"
        }
        this.authRepo = authRepo
        this.socialProof = socialProof

        // The upgrade selection and the account start from the session copies, which updateUpgrade
        // and the sign-in flow keep updated.
        this.mUpgradedRoomId = session.mUpgradeRoomId
        this.mUpgrade = session.mUpgrade
        this.mAccount = session.account

        this.guestRooms = guestRooms

        // This call must come last, because it may start a hold that reads every field assigned
        // above.
        initializePresenter(room)
    }


    private fun initializePresenter(room: Room?) {
        // Disposing the earlier manager cancels its subscriptions before a new manager replaces
        // it. On the first call the lateinit field is not yet initialized, so the check skips the
        // dispose.
        if (::disposableManager.isInitialized) {
            disposableManager.dispose()
        }
        disposableManager = CompositeDisposable()

        // A null room cannot be held, so the view is told the state is invalid and no hold is
        // requested.
        if (room == null) {
            getView()!!.onInvalidState()
            return
        }

        mRoomId = room.id
        mRoomTypeId = room.roomTypeId

        // Go through the motion of checking for Google Pay.
        // This will help with understanding whether a Complete Booking action
        // should trigger a Google Pay response request and how the Complete
        // Booking action text should be displayed to the user.
        googlePayPaymentUtil.listener = this
        if (getView()!!.session.paymentMethod!!.isPayWithGoogle) {
            getView()!!.onPerformingPayWithGoogleRequest()
            // this will also call requestBookingHold when complete
            googlePayPaymentUtil.checkIfGooglePayIsAvailable()
        } else {
            getView()!!.onPerformingBookingHold()
            requestBookingHold()
        }
    }

    /**
     * With Google Pay, a personal profile ("me" or null) and no nonce yet, this checks
     * availability and starts the Google Pay flow, then returns. onPaymentMethodNonce later stores
     * the nonce and calls back here, and that second pass goes on to navigation. Otherwise the
     * method gathers flags from the held booking and opens either phone verification or booking
     * confirmation.
     */
    fun continueToBookingConfirm() {
        val session: Session = this.session
        if (session.paymentMethod!!.isPayWithGoogle && mNonce == null && (("me" == chosenTeamId) || (chosenTeamId == null))) {
            googlePayPaymentUtil.checkIfGooglePayIsAvailable { ready: Boolean, error: HTException? ->
                if (ready) {
                    // The charge amount is the subtotal, plus creditsApplied only when credits are
                    // in use. For example, subtotal 120.0 with creditsApplied 20.0 gives 140.0
                    // with credits on, or 120.0 with credits off.
                    val amount: Double = mBooking!!.subtotal +
                            (if ((mIsUsingCredits!!)) mBooking!!.creditsApplied else 0.0)
                    val currency: String? = mBooking!!.currency!!.isoCode
                    googlePayPaymentUtil.startGooglePayFlow(amount, currency!!)
                } else if (error != null) {
                    getView()!!.onPlaceHoldFailure(
                        error.getErrorMessage(
                            getView()!!.context
                        )
                    )
                } else {
                    getView()!!.onPlaceHoldFailure(
                        getView()!!.getString(R.string.google_pay_is_not_ready)
                    )
                }
            }
            return
        }

        val mHasVerifiedPhoneNumber: Boolean = session.mFtuPhoneVerified
        val fraudPolicy: FraudPolicy? = mBooking!!.fraudPolicy
        // Phone verification is needed only when the booking has a fraud policy with a non-zero
        // status and the session has not recorded a verified phone number.
        val requiresPhoneVerification: Boolean =
            fraudPolicy != null && fraudPolicy.status != 0 && !mHasVerifiedPhoneNumber

        val includesAdditionalAccommodationNight: Boolean = mHasAdditionalNight

        // This counts as a post-booking upgrade when the booking has no tonightPlusOne offer, an
        // additional night is flagged, and the stay is exactly one night.
        val isPostBookingUpgrade: Boolean =
            mBooking!!.tonightPlusOne == null && mHasAdditionalNight && (mBooking!!.numberOfNights == 1)

        val additionalNightEnabled: Boolean = mIsAdditionalNightEnabled

        val upgradesEnabled: Boolean = mHasUpgrade

        val previouslyUpgraded: Boolean = mBooking!!.upgrade == null

        val isUpgraded: Boolean = mUpgradedRoomId > 0
        val now: DateTime = serverNow(session)
        // Seconds left until the featured deal expires, if there is one
        val countdown: Int? =
            if (mRoom!!.featuredDeal != null && (mRoom!!.featuredDeal!!.expiresAt != null)) {
                // The period is measured in whole seconds and clamped at 0, so a deal that expires
                // 90 s after now gives 90 and an expired deal gives 0.
                Math.max(
                    0,
                    Period(now, mRoom!!.featuredDeal!!.expiresAt, PeriodType.seconds())
                        .seconds
                )
            } else {
                null
            }
        val promoCodesInUse: ArrayList<String> = mPromoCodesInUse
        if (requiresPhoneVerification) {
            getView()!!.goToPhoneVerification(
                mBooking, mHotel, mRoom, mNights, promoCodesInUse,
                mIsAFavoriteHotel, mCameFrom, includesAdditionalAccommodationNight,
                isPostBookingUpgrade, additionalNightEnabled, upgradesEnabled,
                previouslyUpgraded, isUpgraded, mNonce, countdown, socialProof
            )
        } else {
            getView()!!.goToConfirmBooking(
                mBooking, mHotel, mRoom, mNights, promoCodesInUse,
                mIsAFavoriteHotel, mCameFrom, includesAdditionalAccommodationNight,
                isPostBookingUpgrade, additionalNightEnabled, upgradesEnabled,
                previouslyUpgraded, isUpgraded, mNonce, countdown, socialProof
            )
        }
    }

    /**
     * Stores a successful booking hold response
     *
     * @param booking - hydrated model as generated from the API
     */
    fun onBookingHoldSuccess(booking: Booking?) {
        // The booking must not be null, because every access below unwraps it with !!.
        mBooking = booking
        mHotel = booking!!.hotel
        mRoom = booking!!.room
        guestRooms = booking!!.guestRooms
        // When gatewayConfirmationDetails is missing, the comparison is against null, so
        // epsBooking becomes false.
        epsBooking = "rapid" == booking!!.gatewayConfirmationDetails?.partner
        mHasAdditionalNight = booking!!.tonightPlusOne != null

        // Sets the price sent on the next hold: the subtotal when prices are shown with tax,
        // otherwise customerNetPricePaid.
        currentCustomerPrice = if (booking!!.shouldDisplayPriceWithTax) {
            booking!!.subtotal
        } else {
            booking!!.customerNetPricePaid
        }
        mCurrentCustomerCurrency = booking!!.currency!!.isoCode
        // The OR keeps mHasUpgrade true once any hold has offered an upgrade, even if a later hold
        // offers none.
        mHasUpgrade = mHasUpgrade or (booking!!.upgrade != null)

        // Only the first hold takes the default from the booking. After that the current choice
        // persists, but any hold that disallows credits turns it off, since true AND false gives
        // false.
        if (mIsUsingCredits == null) {
            mIsUsingCredits = booking!!.creditsAppliedByDefault
        }
        mIsUsingCredits = mIsUsingCredits!! and (booking!!.creditsAllowed)

        val refundableRoom: RefundableRoom? = booking!!.refundableRoom
        // Only a selected refundable room updates refundableRoomId; an unselected one leaves the
        // earlier value in place.
        if (refundableRoom != null && refundableRoom.isSelected) {
            refundableRoomId = refundableRoom.roomId
        }

        val promoCodesInUse: ArrayList<String> = mPromoCodesInUse
        promoCodesInUse.clear()
        // Builds a new list of the booking's coupons, which replaces mPromoCodeState after the
        // loop.
        val bookingPromoCodes: ArrayList<PromoCode> = ArrayList(booking!!.applicableCoupons)

        // Until the user has changed promo codes, the hold response decides the selection; afterwards the
        // user's previous selection is carried over to the returned codes.
        val currentPromoCodes: ArrayList<PromoCode> = mPromoCodeState
        for (bookingPromoCode: PromoCode in bookingPromoCodes) {
            if (!mHasUserSetPromoCodes) {
                if (bookingPromoCode.suggested) {
                    bookingPromoCode.selected = true
                }
                if (bookingPromoCode.selected) {
                    promoCodesInUse.add(bookingPromoCode.code)
                }
            } else {
                // A code missing from the previous state keeps the selected flag from the response
                // but is not added to mPromoCodesInUse.
                for (currentPromoCode: PromoCode in currentPromoCodes) {
                    if (currentPromoCode.id == bookingPromoCode.id) {
                        bookingPromoCode.selected = currentPromoCode.selected
                        if (bookingPromoCode.selected) {
                            promoCodesInUse.add(currentPromoCode.code)
                        }
                        break
                    }
                }
            }
        }

        // The clear must come after the loop, because currentPromoCodes is the same list as
        // mPromoCodeState and the loop reads it.
        currentPromoCodes.clear()
        currentPromoCodes.addAll(bookingPromoCodes)

        mRoomId = mRoom!!.id
        mRoomTypeId = mRoom!!.roomTypeId
        mAvailableRoomTypes = ArrayList(booking!!.availableRoomTypes)

        // Passes whether an upgrade id is held. This has to follow the mRoom and
        // mAvailableRoomTypes updates above, because the room type lookup and the More info flag
        // read them.
        updateRoomInformation(mUpgradedRoomId > 0)
        updatePricing()

        // The additional-night offer appears only with the feature flag on. When there is no
        // offer, the section is hidden only for one-night bookings and left as it was for longer
        // stays.
        if (mBooking != null && mIsAdditionalNightsFeatureEnabled) {
            if (mBooking!!.tonightPlusOne != null) {
                val additionalNightCurrency: String? = booking!!.currency!!.isoCode
                val additionalNight: AdditionalNight = mBooking!!.tonightPlusOne!!
                val additionalNightCustomerPrice = additionalNight.customerPrice
                getView()!!.displayAdditionalNight(
                    additionalNightCustomerPrice,
                    additionalNightCurrency,
                    epsBooking
                )
                getView()!!.enableAdditionalNight()
                // The promotional modal also needs its own modal flag and a modal in the response.
                if (additionalNight.modal != null && (mIsAdditionalNightModalEnabled)) {
                    val originalPrice = additionalNight.originalPrice
                    val modal: PromotionalModal = additionalNight.modal!!
                    val additionalNightsTitle = modal.title
                    val additionalNightsAcceptLabel = modal.actionButton
                    val additionalNightsDenyLabel = modal.dismissalButton
                    var additionalNightsMessage = modal.bodyText
                    if (!Utilities.isEmpty(additionalNightsMessage)) {
                        // The placeholders become positional format arguments: original price as
                        // %1$s and customer price as %2$s, matching the order in which
                        // originalPrice and then the customer price are passed below.
                        additionalNightsMessage = additionalNightsMessage!!
                            .replace("{{ customer_price }}", "%2\$s")
                            .replace("{{ original_price }}", "%1\$s")
                    }
                    getView()!!.displayAdditionalNightModal(
                        additionalNightsTitle, additionalNightsMessage,
                        originalPrice, additionalNightCustomerPrice, additionalNightCurrency,
                        additionalNightsAcceptLabel, additionalNightsDenyLabel, epsBooking
                    )
                }
            } else if (mBooking!!.numberOfNights == 1) {
                getView()!!.hideAdditionalNight()
            }
        } else {
            getView()!!.hideAdditionalNight()
        }

        // These calls run after updatePricing, so the credits flag passed to displaySaveForLater
        // already reflects whether the credits toggle was hidden.
        updateUpgrade()
        updateCancellation()
        updatePromoCodes()
        updateHotelGuest()
        updateFinancialBreakdown()
        if (mBooking != null) {
            if (mBooking!!.saveForLater != null) {
                getView()!!.displaySaveForLater(
                    booking!!.isSavingForLater,
                    booking!!.saveForLaterNegativeOption,
                    booking!!.saveForLaterPositiveOption,
                    booking!!.saveForLaterAmount.toDouble(),
                    booking!!.currency!!.isoCode,
                    mIsUsingCredits ?: booking!!.creditsAppliedByDefault,
                    epsBooking
                )
            } else {
                getView()!!.hideSaveForLater()
            }
        }
        val benefitsInfo: BenefitsInfo? = booking!!.benefitsInfo
        if (benefitsInfo == null) {
            getView()!!.shouldShowBenefitInfo(false)
        } else {
            var iconRawResId: String? = null
            // The defaults cover "perks_savings" and any unknown type. For "level_up", the
            // potential perks level is passed as text for the icon when it is present.
            var backgroundResId: Int = R.color.order_summary_benefits_card_background_default
            var animation = "order_summary_benefit_savings.json"
            when (benefitsInfo.type) {
                "general_savings" -> backgroundResId = R.color.order_summary_benefits_card_background_general_savings
                "perks_savings" -> {}
                "level_up" -> {
                    if (benefitsInfo.potentialPerksLevel != null) {
                        iconRawResId = benefitsInfo.potentialPerksLevel.toString()
                    }
                    animation = "order_summary_benefit_level_up.json"
                }

                "credits" -> animation = "order_summary_benefit_credits.json"
            }
            getView()!!.shouldShowBenefitInfo(true)
            getView()!!.updateBenefitInfo(
                animation,
                getView()!!.getCompatColor(backgroundResId),
                iconRawResId,
                benefitsInfo.description
            )
        }
        updateEPSMandatoryFees()
        updateSpecialInstructions()
        // The success callback fires before any errorDetails are reported, so one held booking can
        // deliver both a success and an error to the view.
        getView()!!.onPlaceHoldSuccess(booking)
        if (booking!!.errorDetails != null) {
            getView()!!.onBookingHoldError(booking!!.errorDetails)
        }
        val promoErrors: List<UsedPromoCode>? = booking!!.usedCoupons
        // Promo results are reported once per request, because the flag is cleared before the
        // loop.
        if (mUsingRequestedPromoCode && (promoErrors != null)) {
            mUsingRequestedPromoCode = false
            for (err: UsedPromoCode in promoErrors) {
                // Any state other than "redeemed" or "used" counts as a failure. A success marks
                // the promo choice as user-set, so later holds keep it.
                if ((err.state != "redeemed") && (err.state != "used")) {
                    getView()!!.onPromoCodeRedemptionFailed(err)
                    // Only display promo failure errors when there is no global error from the response
                    if (booking!!.errorDetails == null) {
                        var errorMessage: String? = err.message
                        // Without a server message, the fallback text is formatted with the failed
                        // code.
                        if (errorMessage == null) {
                            errorMessage = getView()!!.context
                                .getString(R.string.promotions_redeemed_fail, err.code)
                        }
                        getView()!!.displayPromoCodeRedemptionError(errorMessage)
                    }
                } else {
                    mHasUserSetPromoCodes = true
                    if (booking!!.errorDetails == null) {
                        getView()!!.displayPromoCodeRedeemed()
                    }
                    getView()!!.onPromoCodeRedeemed(err)
                }
            }
        }
    }

    /**
     * Defines how this presenter responds to taps of the primary button in this view, which
     * will change from time to time depending on state.
     */
    fun onBottomButtonClicked() {
        // The checks run in order. A team profile goes to the profile chooser before sign-in is
        // checked, signed-out users get SmartLock or guest sign-in, and signed-in personal users
        // go to payment editing.
        if (("me" != chosenTeamId) && (chosenTeamId != null)) {
            getView()!!.trackTeamProfileCardClicked()
            getView()!!.navigateToChooseProfile()
        } else if (!isSignedInAccount(mAccount)) {
            if (mGoogleApiClient.isConnected) {
                // The hint picker offers only Google accounts, requests an ID token, and shows a
                // cancel button but no add-account button.
                val requestDetails: CredentialPickerConfig = CredentialPickerConfig.Builder()
                    .setShowAddAccountButton(false)
                    .setShowCancelButton(true)
                    .build()
                val hintRequest: HintRequest = HintRequest.Builder()
                    .setIdTokenRequested(true)
                    .setAccountTypes(IdentityProviders.GOOGLE)
                    .setHintPickerConfig(requestDetails)
                    .build()
                getView()!!.displaySmartLockSignIn(mGoogleApiClient, hintRequest)
            } else {
                // Without a connection to Google Play Services, fall back to the basic sign in screen.
                getView()!!.goToGuestSignIn()
            }
        } else {
            getView()!!.goToEditPaymentMethod()
        }
    }

    /**
     * Handler for edit button in the payment block
     */
    fun onEditActionInitiated() {
        if (!isSignedInAccount(mAccount)) {
            if (mGoogleApiClient.isConnected) {
                val requestDetails: CredentialPickerConfig = CredentialPickerConfig.Builder()
                    .setShowAddAccountButton(false)
                    .setShowCancelButton(true)
                    .build()
                val hintRequest: HintRequest = HintRequest.Builder()
                    .setIdTokenRequested(true)
                    .setAccountTypes(IdentityProviders.GOOGLE)
                    .setHintPickerConfig(requestDetails)
                    .build()
                getView()!!.displaySmartLockSignIn(mGoogleApiClient, hintRequest)
            } else {
                // Without a connection to Google Play Services, fall back to the basic sign in screen.
                getView()!!.goToGuestSignIn()
            }
        } else if (("me" != mAccount!!.activeTeamProfileId)) {
            val cachedProfiles: List<TeamProfile> = getView()!!.cachedTeamProfiles
            for (profile: TeamProfile in cachedProfiles) {
                if ((profile.id == chosenTeamId)) {
                    getView()!!.goToTeamProfilePayment(profile)
                    return
                }
            }
            getView()!!.goToEditPaymentMethod()
        } else {
            getView()!!.goToEditPaymentMethod()
        }
    }

    override fun onGooglePayChecked(isAvailable: Boolean) {
        // When Google Pay is unavailable, the session switches to credit card before the hold, so
        // the hold's payment parameter and the action button both use the card.
        if (!isAvailable) {
            // if Pay With Google is not available on this device,
            // automatically default to paying with credit card
            val newPaymentMethod: PaymentMethod = PaymentMethod.CREDIT_CARD
            session.paymentMethod = newPaymentMethod
        }
        getView()!!.onPerformingBookingHold()
        requestBookingHold()
        getView()!!.onPayWithGoogleRequestCompleted()
        // this will determine what button action to render based on all necessary information
        updateActionButton()
    }

    override fun onGooglePayError(exception: Exception) {
        // notify the view of the errors

        getView()!!.onPlaceHoldFailure(exception.message)
        // The exception is logged as well as shown to the user.
        ErrorLogger.error(exception)
    }

    override fun onPaymentError(e: HTException) {
        getView()!!.onPlaceHoldFailure(e.getErrorMessage(getView()!!.context))
        // The error message is shown and the exception is reported with notifyBugsnag.
        e.notifyBugsnag()
    }

    fun onPaymentMethodChanged() {
        val session: Session = this.session
        if (session.paymentMethod!!.isPayWithGoogle) {
            getView()!!.onPerformingPayWithGoogleRequest()

            // will call requestBookingHold() via onGooglePayChecked() when complete
            googlePayPaymentUtil.checkIfGooglePayIsAvailable()
        } else {
            // if this is another type of payment, we should simply rebook the room
            getView()!!.onPerformingBookingHold()
            requestBookingHold()
        }
    }

    override fun onPaymentMethodNonce(nonce: PaymentNonce?) {
        // Storing the nonce lets the call back into continueToBookingConfirm skip the Google Pay
        // branch and navigate.
        mNonce = nonce
        getView()!!.onPayWithGoogleRequestCompleted()
        continueToBookingConfirm()
    }

    /**
     * Prepares the necessary payload and requests Booking hold from the API
     */
    fun requestBookingHold() {
        // Takes a snapshot of the current state and sends it to placeHoldOnRoom. Results arrive on
        // the main thread: success goes through onBookingHoldSuccess and failure goes to the view.
        // Each call adds its own subscription to disposableManager.
        val session: Session = this.session
        // The payment argument is derived from the Google Pay flag, the chosen profile, the
        // account and the cached team profiles. updateActionButton treats a null result as no
        // usable payment.
        val payment: String? = getPaymentTypeParameter(
            session.paymentMethod!!.isPayWithGoogle,
            chosenTeamId,
            session.account,
            getView()!!.cachedTeamProfiles
        )
        val promoCodesInUse: ArrayList<String> = mPromoCodesInUse
        // An empty list sends null rather than an empty array. Otherwise toArray fills an array of
        // the same size, so ["A","B"] becomes [A, B].
        val promoCodes: Array<String?>? =
            if (Utilities.isEmpty(promoCodesInUse)) null else arrayOfNulls<String>(
                promoCodesInUse.size
            )
        promoCodes?.let({
            promoCodesInUse.toArray(it)
        })
        // Both mRoom and guestRooms must be set, because both are unwrapped with !!.
        val room: Room = mRoom!!
        val nights: Int = mNights
        val guestRooms: List<GuestRoom> = this.guestRooms!!
        val customerNetPricePaid: Double = currentCustomerPrice
        val customerCurrency: String? = mCurrentCustomerCurrency
        val upgradeRoomId: Int = mUpgradedRoomId
        val isSavingForLater: Boolean = mIsSavingForLater
        val refundableId: Int? = refundableRoomId

        val api: Single<*> = mApi.placeHoldOnRoom(
            room,
            nights,
            roomCount,
            guestRooms,
            promoCodes,
            mGeoLocation,
            payment,
            customerNetPricePaid,
            customerCurrency,
            upgradeRoomId,
            isSavingForLater,
            refundableId
        )
        val disposable: HtRecaptchaDisposableSingleObserver<Any> =
            object : HtRecaptchaDisposableSingleObserver<Any>() {
                override fun onError(e: RentaDexException) {
                    // Errors are shown in this order of priority: structured errorDetails, then
                    // the message resource, then the raw message, then a generic string when the
                    // message is empty.
                    if (e.errorDetails != null) {
                        getView()!!.onBookingHoldError(e.errorDetails)
                    } else if (e.hasMessageResource()) {
                        val errorResId: Int = e.messageResId
                        getView()!!.onPlaceHoldFailure(getView()!!.getString(errorResId))
                    } else {
                        var message: String? = e.message
                        if (TextUtils.isEmpty(message)) {
                            message = getView()!!.context
                                .getString(R.string.error_conditions_generic)
                        }
                        getView()!!.onPlaceHoldFailure(message)
                    }
                    // On failure the view is still told the summary was viewed, with every offer
                    // flag false and no resort fee.
                    getView()!!.onOrderSummaryViewed(false, false, false, null, false, socialProof)
                }

                override fun onSuccess(newBooking: Any) {
                    val booking: Booking =
                        newBooking as Booking
                    // The response's room is replaced with mRoom before processing, so
                    // onBookingHoldSuccess keeps the presenter's room.
                    booking.room = mRoom
                    // A response that is not a success changes no state and makes no view call.
                    if (booking.isSuccess) {
                        session.currentBooking = booking
                        onBookingHoldSuccess(booking)
                        getView()!!.onOrderSummaryViewed(
                            booking.tonightPlusOne != null,
                            booking.upgrade != null,
                            !Utilities.isEmpty(booking.financialBreakdown),
                            booking.resortFee,
                            booking.creditsAllowed,
                            socialProof
                        )
                    }
                }
            }
        // The request runs on the I/O scheduler, and its callbacks run on the main thread because
        // they update the view.
        api.subscribeOn(RentaDexSchedulers.getIo())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(disposable)
        disposableManager!!.add(disposable)
        getView()!!.dismissFinancialBreakdown()
        getView()!!.dismissHotelImposedFee()
    }

    /**
     * Update the action button to display the requisite action given subscription to services and sign in state
     */
    fun updateActionButton() {
        // The checks run in order: sign-in first, then personal Google Pay, which is resolved
        // asynchronously, then a valid default payment on a personal booking, then any payment
        // parameter that can be derived for the chosen profile. If none applies, the view is told
        // there is no payment method.
        if (!isSignedInAccount(mAccount)) {
            getView()!!.displayAddGuestInfoButton()
        } else if ((("me" == chosenTeamId) || (chosenTeamId == null)) && (session.paymentMethod!!.isPayWithGoogle)) {
            googlePayPaymentUtil.checkIfGooglePayIsAvailable { ready: Boolean, error: HTException? ->
                if (ready) {
                    getView()!!.displayCompleteBookingButton()
                } else if (error != null) {
                    getView()!!.onNoDefaultAccountPaymentMethod()
                } else {
                    getView()!!.onNoDefaultAccountPaymentMethod()
                }
            }
        } else if ((("me" == chosenTeamId) || (chosenTeamId == null)) && (mAccount!!.hasValidDefaultPaymentType)) {
            getView()!!.displayCompleteBookingButton()
        } else if ((getPaymentTypeParameter(
                session.paymentMethod!!.isPayWithGoogle,
                chosenTeamId,
                session.account,
                getView()!!.cachedTeamProfiles
            ) != null)
        ) {
            getView()!!.displayCompleteBookingButton()
        } else {
            getView()!!.onNoDefaultAccountPaymentMethod()
        }
    }

    fun updateCancellation() {
        if ((mBooking != null) && (mBooking!!.refundableRoom != null)) {
            val rate: Rate = mBooking!!.refundableRoom!!.rate

            // The refund price is the cost of the refundable rate over the non-refundable one,
            // gross or net according to shouldDisplayPriceWithTax. For example, 250.0 − 220.0 =
            // 30.0. A result of 0 or less becomes 0.0 and is reported with ERROR severity.
            var refundPrice: Double = 0.0
            val refundableRoom: RefundableRoom? = mBooking!!.refundableRoom
            if (refundableRoom != null) {
                val refundablePrice: Double
                val nonrefundablePrice: Double
                if (mBooking!!.shouldDisplayPriceWithTax) {
                    refundablePrice = refundableRoom.priceGrossPaid
                    nonrefundablePrice = refundableRoom.priceNonRefundableGross
                } else {
                    refundablePrice = refundableRoom.priceNetPaid
                    nonrefundablePrice = refundableRoom.priceNonRefundableNet
                }
                refundPrice = refundablePrice - nonrefundablePrice
                if (refundPrice <= 0) {
                    refundPrice = 0.0
                    Throwable("Refund price has been set to zero due to a negative result from the calculation").notifyBugsnag(
                        null,
                        BugSeverity.ERROR
                    )
                }
            }
            // The deadline date is parsed and shown with the hotel's local timezone.
            getView()!!.setCancellationDescription(
                rate.description, DateUtils.parseDate(
                    rate.deadlineDate
                ), mBooking!!.hotel.localTimezone
            )
            getView()!!.setCancellationTitle(
                rate.title,
                mBooking!!.currency!!.isoCode,
                refundPrice
            )
            getView()!!.displayCancellationRateToggle()
        } else {
            getView()!!.hideCancellationRateToggle()
        }
    }

    fun updateEPSMandatoryFees() {
        // The section is hidden when the booking, its profile information or its fees are missing.
        // An empty or missing description is passed as an empty string.
        val mandatoryFees: MandatoryFees? =
            if (mBooking == null || (mBooking!!.epsProfileInformation == null)) {
                null
            } else {
                mBooking!!.epsProfileInformation!!.mandatoryFees
            }
        if (mandatoryFees != null) {
            val title: String? = mandatoryFees.displayText
            val description: String =
                if (!Utilities.isEmpty(mandatoryFees.description)) mandatoryFees.description!! else ""
            getView()!!.updateEPSMandatoryFeesTitle(title)
            getView()!!.updateEPSMandatoryFeesDescription(description)
            getView()!!.shouldShowEPSMandatoryFees(true)
        } else {
            getView()!!.shouldShowEPSMandatoryFees(false)
        }
    }

    fun updateFinancialBreakdown() {
        val shouldShowButton: Boolean =
            ((mBooking != null) && !Utilities.isEmpty(mBooking!!.financialBreakdown))
        getView()!!.shouldShowFinancialBreakdownButton(shouldShowButton)
    }

    /**
     * Shows the resort fee when the booking reports one, hides it otherwise.
     */
    fun updateHotelFees() {
        if ((mBooking != null) && (mBooking!!.resortFee != null)) {
            val resortFee = mBooking!!.resortFee
            getView()!!.showResortFee(resortFee, epsBooking)
        } else {
            getView()!!.hideResortFee()
        }
    }

    /**
     * Updates the guest and payment information shown in the checkout card
     */
    fun updateHotelGuest() {
        // Guest accounts get their own display and skip names, promos, profiles and payment.
        if (mAccount is GuestAccount) {
            getView()!!.displayGuestAccount()
            return
        }
        val context: Context = getView()!!.context
        // The LinkedHashSet keeps room order and drops repeated names, so two rooms for the same
        // guest show a single name.
        val guestNames: LinkedHashSet<String> = LinkedHashSet()

        if ((mBooking != null) && mBooking!!.isBookedForGuest) {
            for (guestRoom: GuestRoom in guestRooms!!) {
                guestNames.add(
                    context.getString(
                        R.string.guest_profile_name_format,
                        guestRoom.guest.firstName,
                        guestRoom.guest.lastName
                    )
                )
            }
        } else {
            guestNames.add(mAccount!!.fullName)
        }
        getView()!!.displayGuestInfo(guestNames)
        getView()!!.displayPromos()
        val session: Session = this.session
        // chosenTeamId is recomputed from the session here and replaces any earlier value.
        this.chosenTeamId = if (session.hasSignedInAccount()) session.signedInAccount
            .activeTeamProfileId else "me"
        // When team profiles are cached, the profile card replaces the payment line. The loop over
        // active profiles runs only when the session's activeTeamProfileId is null.
        if (!Utilities.isEmpty(getView()!!.cachedTeamProfiles)) {
            val chosenTeamId: String? = this.chosenTeamId
            if (chosenTeamId != null) {
                updateProfilesView(chosenTeamId)
                return
            }
            for (profile: TeamProfile in getView()!!.cachedTeamProfiles) {
                if (profile.isCurrentlyActiveProfile) {
                    updateProfilesView(profile.id)
                    return
                }
            }
        }
        val paymentMethodDescription: String
        var enabled = true
        // The payment line shows one of four cases: Google Pay; no default payment (disabled); a
        // valid card as card type plus last four digits, or another type as the paypal_prescript
        // text with its email; or an expired default (disabled).
        if ((session.paymentMethod!!.isPayWithGoogle)) {
            getView()!!.displayPayWithGoogleLogo()
            paymentMethodDescription = context.getString(R.string.google_pay)
        } else if (!mAccount!!.hasValidDefaultPaymentType) {
            getView()!!.hidePayWithGoogleLogo()
            paymentMethodDescription =
                context.getString(R.string.order_summary_no_payment_method)
            enabled = false
        } else if (!mAccount!!.isDefaultPaymentTypeExpired) {
            val payment: PaymentType = mAccount!!.defaultPayment!!
            getView()!!.hidePayWithGoogleLogo()
            paymentMethodDescription = if ("CreditCard" == payment.type) {
                payment.cardType + " " + payment.lastFourNumbers
            } else {
                context.getString(R.string.paypal_prescript, payment.email)
            }
        } else {
            getView()!!.hidePayWithGoogleLogo()
            paymentMethodDescription =
                context.getString(R.string.order_summary_credit_card_expired)
            enabled = false
        }

        getView()!!.displayPaymentInfo(paymentMethodDescription, enabled)
    }

    /**
     * Update the various pricing values when the api responds with an updated mBooking object.
     */
    fun updatePricing() {
        // The due-now price starts from the subtotal, minus the potential credits when credits are
        // in use, and then each selected coupon's discount is taken off, with every step clamped
        // at 0. For example, subtotal 100, balance 10 and creditsApplied 30 give potentialCredits
        // 40; with credits on and one coupon of 15, due now is 60 − 15 = 45, the total is 85, and
        // the credits shown are min(85, 40) = 40.
        if (mBooking != null) {
            val customerNetPricePaid: Double = mBooking!!.customerNetPricePaid
            val customerTaxPaid: Double = mBooking!!.customerTaxAmountPaid
            val currencyCode: String? = mBooking!!.currency!!.isoCode
            val areCouponsAllowed: Boolean = mBooking!!.couponsAllowed
            val areCreditsAllowed: Boolean = mBooking!!.creditsAllowed
            // The account balance counts only when the booking allows credits, so mAccount must be
            // set in that case.
            val userCredits: Double = if (mBooking!!.creditsAllowed)
                mAccount!!.creditBalanceInDisplayCurrency.toDouble()
            else 0.0
            // abs() treats creditsApplied as a size, whatever its sign.
            val creditsApplied: Double = Math.abs(mBooking!!.creditsApplied)
            // The creditsApplied value is added only when the balance is smaller than it. For
            // example, a balance of 10 with 30 applied gives 40, while a balance of 50 with 30
            // applied stays 50.
            val potentialCredits: Double = userCredits + (if (userCredits < creditsApplied) creditsApplied else 0.0)
            var mBookingTotal: Double = mBooking!!.subtotal
            var newHotelPrice: Double = Math.max(
                mBookingTotal -
                        (if ((mIsUsingCredits!!)) potentialCredits else 0.0),
                0.0
            )
            var newNetPaidPrice: Double = Math.max(mBookingTotal, 0.0)

            if (areCouponsAllowed) {
                for (coupon: PromoCode in mPromoCodeState) {
                    if (coupon.selected) {
                        newHotelPrice = Math.max(
                            newHotelPrice - coupon.discountAmount,
                            0.0
                        )
                        newNetPaidPrice = Math.max(
                            newNetPaidPrice - coupon.discountAmount,
                            0.0
                        )
                        mBookingTotal = Math.max(mBookingTotal - coupon.discountAmount, 0.0)
                    }
                }
            }

            // Credits that can be applied to the discounted total
            val hotelPrice: Double = Math.min(mBookingTotal, potentialCredits)
            getView()!!.displayItemizedPricing(
                mNights, mBooking!!.roomCount,
                customerNetPricePaid,
                customerTaxPaid,
                currencyCode,
                epsBooking
            )
            getView()!!.displayDueNowPrice(
                newHotelPrice, currencyCode,
                epsBooking
            )
            updateHotelFees()
            updateTotal()

            // Simple check to toggle credit switch visibility and applied state
            if (potentialCredits > 0 && (areCreditsAllowed) && (newNetPaidPrice > 0)) {
                val creditCurrency: String? = mAccount!!.displayCurrency!!.isoCode
                getView()!!.displayCredits(
                    hotelPrice, creditCurrency, mIsUsingCredits ?: mBooking!!.creditsAppliedByDefault,
                    epsBooking
                )
            } else {
                mIsUsingCredits = false
                getView()!!.hideCreditsToggle()
            }
        }
    }

    /**
     * Finds the cached profile for chosenTeamId, or the "me" profile when the id is null, and
     * shows its name with a payment. A personal Google Pay booking shows Google Pay, other
     * personal bookings show the account default, and team profiles show their first default
     * payment type or none. A non-"me" id with no matching profile displays nothing.
     */
    fun updateProfilesView(chosenTeamId: String?) {
        val cachedProfiles: List<TeamProfile> = getView()!!.cachedTeamProfiles
        var targetProfile: TeamProfile? = null
        for (profile: TeamProfile in cachedProfiles) {
            if (chosenTeamId == null) {
                if ("me" == profile.id) {
                    targetProfile = profile
                    break
                }
            } else if (profile.id == chosenTeamId) {
                targetProfile = profile
                break
            }
        }
        val choseMe: Boolean = "me" == chosenTeamId
        val isPayingWithGoogle: Boolean =
            session.paymentMethod!!.isPayWithGoogle
        if (choseMe && isPayingWithGoogle) {
            // targetProfile is unwrapped here, so a cached profile with the id "me" must exist.
            getView()!!.displayPayWithGoogleLogo()
            getView()!!.displayProfileInfo(
                targetProfile!!.name,
                PaymentType.Builder()
                    .type("AndroidPay")
                    .build()
            )
        } else {
            if (choseMe) {
                getView()!!.displayProfileInfo(
                    targetProfile!!.name,
                    session.account!!.defaultPayment
                )
            } else if (targetProfile != null) {
                val paymentTypes: List<PaymentType> = targetProfile.paymentTypes
                for (type: PaymentType in paymentTypes) {
                    if (type.isDefault) {
                        // The Google Pay logo is hidden only for defaults that are not Google Pay;
                        // a Google Pay default leaves it as it was.
                        if (PaymentMethod.getPaymentMethodFromPaymentType(type) != PaymentMethod.PAY_WITH_GOOGLE) {
                            getView()!!.hidePayWithGoogleLogo()
                        }
                        getView()!!.displayProfileInfo(targetProfile.name, type)
                        return
                    }
                }
                getView()!!.displayProfileInfo(targetProfile.name, null as PaymentType?)
            }
        }
    }

    /**
     * Updates the UI to reflect promo codes we have available
     */
    fun updatePromoCodes() {
        // Promo codes are hidden for signed-out users, and when coupons are disallowed by the
        // booking or, before any hold, by the room.
        if (!isSignedInAccount(mAccount)) {
            getView()!!.hidePromoCodes()
            return
        }
        if (((mBooking != null && (!mBooking!!.couponsAllowed)) || ((mBooking == null && (mRoom != null) && (!mRoom!!.couponsAllowed))))) {
            getView()!!.hidePromoCodes()
            return
        }
        val availablePromoCodes: ArrayList<PromoCode> = mPromoCodeState
        val selectedPromoCodes = ArrayList<PromoCode>(availablePromoCodes.size)
        for (promoCode: PromoCode in availablePromoCodes) {
            if (promoCode.selected) {
                selectedPromoCodes.add(promoCode)
            }
        }
        // With nothing selected, the view offers the picker button. Otherwise it lists the
        // selected codes in the booking currency, which reads mBooking!!, so selected codes must
        // come from a held booking.
        if (Utilities.isEmpty(selectedPromoCodes)) {
            getView()!!.displayPromoCodeButton(availablePromoCodes)
        } else {
            val chargeCurrency: String? = mBooking!!.currency!!.isoCode
            getView()!!.displaySelectedPromoCodes(
                selectedPromoCodes, availablePromoCodes,
                chargeCurrency, epsBooking
            )
        }
    }

    fun updateRoomInformation(isUpgrade: Boolean) {
        if (mBooking != null) {
            val checkInTime: LocalDate =
                mBooking!!.localCheckInTime.toLocalDate()
            val checkOutTime: LocalDate =
                mBooking!!.localCheckOutTime.toLocalDate()
            // 98322 = FORMAT_SHOW_DATE | FORMAT_SHOW_WEEKDAY | FORMAT_ABBREV_WEEKDAY | FORMAT_ABBREV_MONTH
            val formattedCheckInTime: String = net.danlew.android.joda.DateUtils.formatDateTime(
                null as Context?, checkInTime,
                98322
            )
            val formattedCheckOutTime: String = net.danlew.android.joda.DateUtils.formatDateTime(
                null as Context?, checkOutTime,
                98322
            )
            val formattedRoomType: String
            var showMoreInfo: Boolean = false
            // An upgraded room shows the upgrade type lowercased in the default locale, so "Suite"
            // becomes "suite", and mUpgrade must be set. Otherwise the name comes from the
            // session's room-type map, blank when the type is absent, and More info appears only
            // when two or more room types are available.
            if (isUpgrade) {
                formattedRoomType = getView()!!.context.getString(
                    R.string.order_summary_room_type_upgraded,
                    this.mUpgrade!!.type.lowercase(Locale.getDefault())
                )
            } else {
                var roomTypeForBooking: RoomType? = null
                if (session.mRoomTypesById!!.containsKey(mRoom!!.roomTypeId)) {
                    roomTypeForBooking = session.mRoomTypesById!!.get(
                        mRoom!!.roomTypeId
                    ) as RoomType?
                }
                formattedRoomType = if ((roomTypeForBooking != null)) {
                    roomTypeForBooking.name
                } else {
                    ""
                }
                showMoreInfo = mAvailableRoomTypes.size > 1
            }
            getView()!!.displayRoomInformation(
                formattedCheckInTime, formattedCheckOutTime,
                mBooking!!.roomCount, formattedRoomType, showMoreInfo
            )
        }
    }

    fun updateSpecialInstructions() {
        val specialCheckInInstructions: SpecialCheckInInstructions? =
            if (mBooking == null || (mBooking!!.epsProfileInformation == null)) {
                null
            } else {
                mBooking!!.epsProfileInformation!!.specialCheckInInstructions
            }
        if (specialCheckInInstructions != null) {
            val displayText = specialCheckInInstructions.displayText
            // The description passes through limited HTML formatting before display; a missing
            // section hides the block.
            val html: String =
                if (!Utilities.isEmpty(specialCheckInInstructions.description)) specialCheckInInstructions.description!! else ""
            getView()!!.shouldShowSpecialInstructions(true)
            getView()!!.updateSpecialInstructionsInfo(
                displayText,
                HtmlSpannableUtil.displayLimitedHtmlFormatting(html)
            )
        } else {
            getView()!!.shouldShowSpecialInstructions(false)
        }
    }

    /**
     * Displays the estimated total of the booking/reservation
     */
    fun updateTotal() {
        if ((mBooking != null) && (mBooking!!.estimatedTotal != null)) {
            val estimatedTotalPrice: Double = mBooking!!.estimatedTotal!!
            val billCurrency: String? = mBooking!!.currency!!.isoCode
            getView()!!.showTotalPrice(estimatedTotalPrice, billCurrency, epsBooking)
        } else {
            getView()!!.hideTotalPrice()
        }
    }

    /**
     * Updates the state of the upgrade
     */
    fun updateUpgrade() {
        if (mBooking != null) {
            if (mBooking!!.upgrade != null) {
                val upgrade: Upgrade = mBooking!!.upgrade!!
                // The booking's upgrade is copied to the presenter and to the session, and the
                // constructor of the next presenter reads the session copies.
                mUpgrade = upgrade
                session.mUpgrade = upgrade
                // Deselecting clears both mUpgradedRoomId and the session copy.
                if (upgrade.isSelected) {
                    mUpgradedRoomId = upgrade.id
                    session.mUpgradeRoomId = mUpgradedRoomId
                } else {
                    mUpgradedRoomId = 0
                    session.mUpgradeRoomId = 0
                }
                getView()!!.displayUpgrade(
                    upgrade.upgradePrice,
                    upgrade.strikethroughUpgradePrice,
                    upgrade.isFixedUpgradePrice,
                    upgrade.description,
                    upgrade.secondaryDescription,
                    upgrade.type,
                    upgrade.isSelected,
                    upgrade.photo,
                    mBooking!!.currency!!.isoCode,
                    mNights,
                    epsBooking
                )
                // The second argument tells the view whether the upgrade has a photo.
                getView()!!.enableUpgrade(
                    upgrade.secondaryDescription,
                    !TextUtils.isEmpty(upgrade.photo)
                )
            } else {
                // With a booking but no upgrade offer, the upgrade is hidden and disabled, and
                // mUpgrade and mUpgradedRoomId keep their earlier values. Before any booking it is
                // only hidden.
                getView()!!.hideUpgrade()
                getView()!!.disableUpgrade()
            }
        } else {
            getView()!!.hideUpgrade()
        }
    }

    companion object {
        @JvmField
        val TWO_AM: LocalTime =
            LocalTime(2, 0)

        @JvmField
        val FIVE_AM: LocalTime =
            LocalTime(5, 0)

        /**
         * An account counts as signed in only when it is non-null and has the required
         * credentials. Guest accounts are handled separately in updateHotelGuest.
         */
        @JvmStatic
        fun isSignedInAccount(account: Account?): Boolean {
            return (account != null && (account.hasRequiredCredentials))
        }
    }
}
