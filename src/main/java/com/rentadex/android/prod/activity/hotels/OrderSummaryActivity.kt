/*
 * Drives the hotel order summary screen. onCreate builds an OrderSummaryPresenter from the session
 * and the launch extras, and the presenter then calls back into the IOrderSummaryView methods here
 * to show, hide, enable or disable the price, promo, upgrade, extra-night, credits, guest and
 * payment rows. onStart seeds the presenter's current price and currency. onResume compares the
 * room, account, display currency and payment method with the session, asks for a new booking hold
 * when any of them changed, and then reruns the presenter's update calls. Child screens report
 * back through the registered result launchers, while the Smart Lock hint picker and Google Pay
 * report back through onActivityResult. State is shared through the session, the presenter's
 * fields and this activity's flag fields, and the analytics events read from all three.
 */
package com.rentadex.android.prod.activity.hotels

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.rentadex.android.prod.presenters.DateModel
import androidx.preference.PreferenceManager
import com.adjust.sdk.Adjust
import com.braintreepayments.api.GooglePayException
import com.braintreepayments.api.UserCanceledException
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.credentials.IdentityProviders
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.rentadex.android.databinding.ListItemAppliedPromoBinding
import com.rentadex.android.databinding.OrderSummaryActivityBinding
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.DispatchingClickListener
import com.rentadex.android.prod.activity.SummaryClickListener
import com.rentadex.android.prod.activity.account.EditAccountActivity
import com.rentadex.android.prod.activity.account.PhoneVerifyActivity
import com.rentadex.android.prod.activity.creditcard.PaymentTypeListActivity
import com.rentadex.android.prod.activity.hotels.elaborate.AdditionalInfoDialogFragment
import com.rentadex.android.prod.activity.hotels.elaborate.model.FinancialBreakdownItem
import com.rentadex.android.prod.activity.hotels.elaborate.model.SummaryAdditionalInfoItem
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.activity.profiles.TeamProfileActivity
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.authentication.api.AuthenticationRepo
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.cancellation.details.activity.BookingCancellationDetailsActivity
import com.rentadex.android.prod.cancellation.details.arguments.BookingCancellationDetailsArguments
import com.rentadex.android.prod.checkout.activity.ConfirmBookingActivity
import com.rentadex.android.prod.checkout.room_guests.activity.BookingRoomGuestActivity
import com.rentadex.android.prod.checkout.room_guests.activity.guestRooms
import com.rentadex.android.prod.controls.VisibilitySpan
import com.rentadex.android.prod.dp
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.AvailableRoomType
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.ErrorDetails
import com.rentadex.android.prod.model.FinancialBreakdownInfo
import com.rentadex.android.prod.model.Hotel
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.model.PaymentMethod
import com.rentadex.android.prod.model.PaymentType
import com.rentadex.android.prod.model.ResortFee
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.RoomType
import com.rentadex.android.prod.model.SettingsResponseV3
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.model.UsedPromoCode
import com.rentadex.android.prod.model.booking.GuestRoom
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.model.profile.GuestAccount
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.model.v2.PromoCode
import com.rentadex.android.prod.presenters.OrderSummaryPresenter
import com.rentadex.android.prod.presenters.SignUpTrackingObserver
import com.rentadex.android.prod.presenters.SmartLockSignUpObserver
import com.rentadex.android.prod.util.AccessibilityRole
import com.rentadex.android.prod.util.BugsnagUtils
import com.rentadex.android.prod.util.CenteredImageSpan
import com.rentadex.android.prod.util.CreditCardHelper
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.FontManager
import com.rentadex.android.prod.util.HtmlSpannableUtil
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.StringFormatUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.util.serverNow
import com.rentadex.android.prod.util.setAccessibilityRole
import com.rentadex.android.prod.views.IOrderSummaryView
import com.rentadex.android.prod.webview.models.RentaDexUrl
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.FloodgateUtil
import com.rentadex.lib_payments.model.PaymentNonce
import com.rentadex.lib_payments.utilities.GooglePayPaymentUtil
import io.branch.referral.Branch
import io.reactivex.android.schedulers.AndroidSchedulers
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.Period
import org.joda.time.PeriodType
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat
import java.util.Date

/**
 * Implements IOrderSummaryView for OrderSummaryPresenter and owns the screen's views through
 * viewBinding. mPresenter exists only after onCreate finds a selected room in the session, so any
 * lifecycle method that can run without it has to check first.
 */
class OrderSummaryActivity : RentaDexActivity(), IOrderSummaryView {

    /**
     * Kept so that dismissFinancialBreakdown and dismissHotelImposedFee can close the dialog
     * later. Each show method replaces the field with a new fragment, so a dismiss reaches only
     * the most recently shown one.
     */
    var financialBreakdownDialogFragment: AdditionalInfoDialogFragment? = null
    var hotelImposedFeeDialogFragment: AdditionalInfoDialogFragment? = null
    /**
     * Assigned near the end of onCreate, and only when the session has a selected room. finish and
     * onDestroy test isInitialized because onCreate can call finish before this is set.
     */
    lateinit var mPresenter: OrderSummaryPresenter
    /**
     * Built by displayUpgrade, which puts the price, nights, description, photo and type into its
     * arguments; nothing in this class shows it.
     */
    var mUpgradeModal: UpgradeDialogFragment? = null

    /**
     * Created in onCreate, passed to the presenter and registered as a lifecycle observer. Its
     * googlePayClient receives PAY_WITH_GOOGLE_REQUEST results in onActivityResult.
     */
    lateinit var googlePayPaymentUtil: GooglePayPaymentUtil

    lateinit var viewBinding: OrderSummaryActivityBinding

    /**
     * Result launchers must be registered before the activity reaches STARTED, so they are created
     * as field initializers. Each one hands its result to a callback class that holds this
     * activity.
     */
    val editAccountLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        EditAccountResultCallback(this))

    val paymentTypeListLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        PaymentTypeListResultCallback(this))

    /**
     * Used by both goToConfirmBooking and goToPhoneVerification. A result from the phone
     * verification screen and a result from the confirm screen therefore reach the same callback.
     */
    val confirmBookingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        ConfirmBookingResultCallback(this))

    val bookingRoomGuestLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        BookingRoomGuestResultCallback(this))

    val teamProfileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        TeamProfileResultCallback(this))

    val promotionsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        PromotionsResultCallback(this))

    /**
     * Span over the amount at the end of the credits label. displayCredits creates a new one for
     * each label it builds, and displaySaveForLater sets its alpha to 0 while save-for-later is on
     * and to 255 otherwise.
     */
    var mCreditsAmountVisibility: VisibilitySpan? = null

    /**
     * The booking-hold error dialog currently tracked. onBookingHoldError dismisses it before
     * creating the next one, so repeated errors never stack dialogs.
     */
    var mErrorDialog: AlertDialog? = null

    /**
     * Makes onOrderSummaryViewed send its event at most once per activity instance. Nothing in
     * this class resets it.
     */
    var mIsViewTracked = false
    /**
     * Set by onPerformingBookingHold and onPerformingSignIn. It is cleared by a hold success, a
     * hold failure, a sign-in error, or a Google sign-in whose name lacks two parts. While it is
     * true, onPayWithGoogleRequestCompleted leaves the progress dialog showing.
     */
    var mIsBookingHoldRunning = false

    /**
     * Availability, disabled and selection state of the extra-night and upgrade rows.
     * onPlaceHoldSuccess sends them with the booking_hold event; mAdditionalNightAvailable,
     * mUpgradeAvailable and mUpgradeDisabled follow the display, hide, enable and disable methods
     * below.
     */
    var mAdditionalNightAvailable = false
    var mAdditionalNightSelected = false
    var mUpgradeAvailable = false
    var mUpgradeDisabled = false
    var mUpgradeSelected = false
    /**
     * Mirrors the argument of shouldShowFinancialBreakdownButton, which also decides whether the
     * taxes label shows its icon.
     */
    var mHasFinancialBreakdownInfo = false

    override fun getCompatColor(colorRes: Int): Int {
        return ContextCompat.getColor(this, colorRes)
    }

    /**
     * Records the disabled state so that the booking_hold event reports it. enableUpgrade reverses
     * all three changes and replaces the description text.
     */
    override fun disableUpgrade() {
        mUpgradeDisabled = true
        viewBinding.upgradeToggleButton.isEnabled = false
        viewBinding.upgradeDescription.setText(R.string.order_summary_upgrade_not_available)
    }

    override fun dismissFinancialBreakdown() {
        financialBreakdownDialogFragment?.dismiss()
    }

    override fun dismissHotelImposedFee() {
        hotelImposedFeeDialogFragment?.dismiss()
    }

    /**
     * The bottom button's text, click listener and analytics tag change together.
     * displayCompleteBookingButton and onNoDefaultAccountPaymentMethod reuse the same button, so
     * whichever of these ran last decides what a tap does.
     */
    override fun displayAddGuestInfoButton() {
        viewBinding.bottomButton.setText(R.string.button_add_guest_info)
        viewBinding.bottomButton.setOnClickListener(OrderSummaryBottomClickListener(0, this))
        viewBinding.bottomButton.setTag(R.id.viewAnalyticsTag, "app.order_summary.add_guest_info")
    }

    override fun displayAdditionalNight(averageNightlyRate: Double, currencyCode: String?,
                                        shouldShowCurrencySymbol: Boolean) {
        // The viewed event fires on every call, not only on the first one.
        Analytics.track(this, "order_summary.second_night_toggle.viewed")

        mAdditionalNightAvailable = true
        viewBinding.additionalNightLabel.visibility = View.VISIBLE
        viewBinding.additionalNightDescription.visibility = View.VISIBLE
        viewBinding.additionalNightToggleButton.visibility = View.VISIBLE
        viewBinding.additionalNightDivider.visibility = View.VISIBLE

        // The average nightly rate is shown only in the label. The description text is set
        // separately by enableAdditionalNight.
        val formattedAverageNightlyRate = StringFormatUtils.formatPrice(averageNightlyRate, this,
            currencyCode, shouldShowCurrencySymbol, true)
        viewBinding.additionalNightLabel.text = getString(R.string.order_summary_additional_night_label,
            formattedAverageNightlyRate)
    }

    override fun displayAdditionalNightModal(nightOneHeading: String?, contentFormat: String?,
                                             nightOnePrice: Double, nightTwoPrice: Double,
                                             countryCode: String?, positiveButtonText: String?,
                                             negativeButtonText: String?,
                                             shouldShowCurrencySymbol: Boolean) {
        Analytics.track(this, "order_summary.second_night_modal.shown")
        // True only when both prices are whole numbers. For example, 120.0 and 95.0 give true, but
        // 120.0 and 95.5 give false, because 95.5.toInt() is 95. Both prices are then formatted
        // with the same flag, so they stay consistent with each other.
        val shouldFormatWithoutCents = nightOnePrice.toInt().toDouble() == nightOnePrice && nightTwoPrice.toInt().toDouble() == nightTwoPrice
        val nightOne = StringFormatUtils.formatPrice(nightOnePrice, this, countryCode, shouldShowCurrencySymbol, shouldFormatWithoutCents)
        val nightTwo = StringFormatUtils.formatPrice(nightTwoPrice, this, countryCode, shouldShowCurrencySymbol, shouldFormatWithoutCents)

        val scrollView = layoutInflater.inflate(R.layout.fragment_another_night_dialog,
            null, false)
        val textView: TextView = scrollView.findViewById(R.id.message)
        val priceView: TextView = scrollView.findViewById(R.id.price)
        val titleView: TextView = scrollView.findViewById(R.id.title)

        titleView.text = nightOneHeading
        // The large price view shows only the second night's price. The first night's price
        // appears inside the message text.
        priceView.text = nightTwo
        // contentFormat needs two format slots, which are filled with night one and then night
        // two. A null format throws NullPointerException at the !!.
        textView.text = String.format(contentFormat!!, nightOne, nightTwo)

        val onClickListener = SecondNightDialogClickListener(this)

        // Both buttons share one SecondNightDialogClickListener. Cancelling the dialog by back
        // press or an outside tap goes to SecondNightDialogCancelListener instead.
        AlertDialog.Builder(this)
            .setView(scrollView)
            .setPositiveButton(positiveButtonText, onClickListener)
            .setNegativeButton(negativeButtonText, onClickListener)
            .setOnCancelListener(SecondNightDialogCancelListener(this))
            .setCancelable(true)
            .show()
    }

    /**
     * Shared by the yesterday, tomorrow and midnight-tomorrow warnings. source is the
     * dismissed-event name, and it goes to the Continue listener and the cancel listener. The
     * Cancel button's CancelBookingListener is built without it.
     */
    fun displayBookingConfirmationDialog(title: String?, message: String?, source: String) {
        val alertBuilder = AlertDialog.Builder(this)
        alertBuilder.setTitle(title)
        alertBuilder.setMessage(message)

        alertBuilder.setPositiveButton(R.string.continue_button, BookingWarningClickListener(this, source))
        alertBuilder.setNegativeButton(R.string.cancel, CancelBookingListener())
        alertBuilder.setOnCancelListener(BookingWarningCancelListener(this, source))

        alertBuilder.show()
    }

    override fun displayCancellationRateToggle() {
        viewBinding.cancellationRateGroup.visibility = View.VISIBLE
    }

    override fun displayCompleteBookingButton() {
        viewBinding.bottomButton.setText(R.string.order_summary_button_confirm_booking)
        viewBinding.bottomButton.setOnClickListener(CompleteBookingClickListener(this))
    }

    /**
     * Shows the credits switch and a label with the formatted amount. It also rebuilds the span
     * that displaySaveForLater later uses to hide or show that amount.
     */
    override fun displayCredits(amount: Double, currencyCode: String?, isEnabled: Boolean, shouldShowCurrencySymbol: Boolean) {
        viewBinding.creditToggleButton.visibility = View.VISIBLE
        viewBinding.creditsLabel.visibility = View.VISIBLE
        viewBinding.creditToggleButton.isChecked = isEnabled
        val formattedAmount = StringFormatUtils.formatPrice(amount, this, currencyCode, shouldShowCurrencySymbol, false)

        val creditsLabelText = SpannableString(getString(R.string.order_summary_credits, formattedAmount))
        // A rebuilt label needs a fresh span, but the old hidden or shown state carries over. An
        // old alpha of 0 stays 0, and any other value becomes 255.
        if (mCreditsAmountVisibility != null) {
            val alpha = mCreditsAmountVisibility!!.alpha
            val mVisibleSpan = VisibilitySpan()
            mVisibleSpan.alpha = if (alpha == 0) 0 else 255
            mCreditsAmountVisibility = mVisibleSpan
        } else {
            mCreditsAmountVisibility = VisibilitySpan()
        }
        // The span covers the last formattedAmount.length + 2 characters of the label. For a
        // 30-character label with a 6-character amount, it runs from index 22 to 30.
        creditsLabelText.setSpan(mCreditsAmountVisibility, creditsLabelText.length - (formattedAmount.length + 2),
            creditsLabelText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        viewBinding.creditsLabel.text = creditsLabelText
    }

    /**
     * Persists the presenter's currency under currencyPref. A null code, or a code equal to the
     * stored one, writes nothing.
     */
    override fun displayCurrencyUpdated(currencyCode: String?) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val oldCurrencyCode = sharedPreferences.getString("currencyPref", null)

        if (currencyCode != null && currencyCode != oldCurrencyCode) {
            sharedPreferences.edit().putString("currencyPref", currencyCode).apply()
        }
    }

    override fun displayDueNowPrice(subtotal: Double, currencyCode: String?, shouldShowCurrencySymbol: Boolean) {
        viewBinding.dueNowPrice.text = StringFormatUtils.formatPrice(subtotal, this, currencyCode, shouldShowCurrencySymbol, true)
    }

    /**
     * For a guest account, the guest, payment, profile and promo sections are hidden together, so
     * only the booking details and prices remain.
     */
    override fun displayGuestAccount() {
        viewBinding.guestBlock.visibility = View.GONE
        viewBinding.paymentBlock.visibility = View.GONE
        viewBinding.paymentLabel.visibility = View.GONE
        viewBinding.paymentValue.visibility = View.GONE
        viewBinding.profileBlock.visibility = View.GONE
        viewBinding.promoCodes.visibility = View.GONE
    }

    /**
     * Rebuilds the guest block from scratch on each call. It adds one label and one right-aligned,
     * single-line, end-ellipsized name per guest, then wires them with a ConstraintSet. The set
     * keeps insertion order and holds each name once, so the rows follow that order.
     */
    override fun displayGuestInfo(guestList: LinkedHashSet<String>) {
        viewBinding.guestBlock.visibility = View.VISIBLE
        viewBinding.guestBlockContainer.visibility = View.VISIBLE
        viewBinding.guestBlockContainer.removeAllViews()
        val resources = resources
        val displayMetrics = resources.displayMetrics

        val guestLabel = TextView(this, null,
            R.style.HT_Body2, R.style.HT_Body2)
        // ConstraintSet connects views by id, so every view added here needs a generated id.
        guestLabel.id = View.generateViewId()
        val guestLabelLayoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        guestLabelLayoutParams.setMargins(0, 0, 8.dp(displayMetrics), 0)
        // The guest count picks only the plural form; no count is formatted into the text.
        guestLabel.text = resources.getQuantityString(R.plurals.order_summary_guest_label,
            guestList.size)
        viewBinding.guestBlockContainer.addView(guestLabel, guestLabelLayoutParams)
        val guestViews = ArrayList<TextView>()

        for (guest in guestList) {
            val guestName = TextView(this, null,
                R.style.HT_TextButton, R.style.HT_TextButton)
            guestName.id = View.generateViewId()
            val guestNameLayoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            guestNameLayoutParams.constrainedWidth = true
            guestName.maxLines = 1
            guestName.ellipsize = TextUtils.TruncateAt.END
            guestName.gravity = Gravity.END
            guestName.text = guest
            guestName.layoutParams = guestNameLayoutParams
            viewBinding.guestBlockContainer.addView(guestName)
            guestViews.add(guestName)
        }

        // clone copies the constraints of the container's current children, including the views
        // just added. The connections below stay in the set until applyTo writes them to the
        // views.
        val set = ConstraintSet()
        set.clone(viewBinding.guestBlockContainer)
        set.connect(guestLabel.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(guestLabel.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(guestLabel.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(guestLabel.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        // The label's constraints span the whole parent, and biases of 0 pin it to the top-left
        // corner.
        set.getConstraint(guestLabel.id).layout.verticalBias = 0f
        set.getConstraint(guestLabel.id).layout.horizontalBias = 0f
        set.getConstraint(guestLabel.id).layout.horizontalChainStyle = ConstraintSet.CHAIN_SPREAD_INSIDE
        var currentTop = guestLabel.id
        var currentBottom: Int
        var guestIsFirst: Boolean
        var guestIsLast: Boolean
        // With guests A, B and C: A's start links to the label's end and its top to the label's
        // top, so A shares the first row. B's top links to A's bottom, and C's top links to B's
        // bottom. C's bottom links to the parent's bottom. Every name is tied to the parent's end
        // with horizontal bias 1, so the names sit on the right.
        for (guest in guestViews) {
            // indexOf compares view objects, and each view is distinct, so it returns the loop
            // position. With a single guest, that guest counts as both first and last.
            guestIsFirst = guestViews.indexOf(guest) == 0
            guestIsLast = guestViews.indexOf(guest) == guestViews.size - 1
            if (guestIsLast) {
                currentBottom = ConstraintSet.PARENT_ID
            } else {
                currentBottom = guestViews[guestViews.indexOf(guest) + 1].id
            }
            if (guestIsFirst) {
                // The label and the first name link to each other, which forms a horizontal chain
                // styled by the label's spread-inside setting. The names' mutual top and bottom
                // links form a vertical chain, packed and pushed to the top by bias 0.
                set.connect(currentTop, ConstraintSet.END, guest.id, ConstraintSet.START)
                // isVertical bias representing weighted center of chain of things
                set.getConstraint(guest.id).layout.verticalBias = 0f
                set.getConstraint(guest.id).layout.verticalChainStyle = ConstraintSet.CHAIN_PACKED
            }
            set.connect(guest.id, ConstraintSet.START, currentTop, if (guestIsFirst) ConstraintSet.END else ConstraintSet.START)
            set.connect(guest.id, ConstraintSet.TOP, currentTop, if (guestIsFirst) ConstraintSet.TOP else ConstraintSet.BOTTOM)
            set.connect(guest.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(guest.id, ConstraintSet.BOTTOM, currentBottom, if (guestIsLast) ConstraintSet.BOTTOM else ConstraintSet.TOP)
            if (!guestIsLast) {
                // Leaves a gap below every name except the last one, whose bottom sits on the
                // parent.
                set.setMargin(guest.id, ConstraintSet.BOTTOM, 8.dp(displayMetrics))
            }
            set.getConstraint(guest.id).layout.horizontalBias = 1f
            currentTop = guest.id
        }

        set.applyTo(viewBinding.guestBlockContainer)
    }

    override fun displayItemizedPricing(nightCount: Int, roomCount: Int, roomPrice: Double, taxes: Double,
                                        countryCode: String?, shouldShowCurrencySymbol: Boolean) {
        val resources = resources
        // The room count and the night count each pick a plural form and fill in their number, and
        // the two phrases are joined with one space. The taxes value is set here, but its row's
        // visibility is left unchanged.
        val label = resources.getQuantityString(R.plurals.order_summary_price_room_label, roomCount, roomCount) +
            " " +
            resources.getQuantityString(R.plurals.order_summary_nights, nightCount, nightCount)
        viewBinding.roomPriceLabel.text = label
        viewBinding.roomPriceValue.text = StringFormatUtils.formatPrice(roomPrice, this, countryCode, shouldShowCurrencySymbol, false)
        viewBinding.taxesValue.text = StringFormatUtils.formatPrice(taxes, this, countryCode, shouldShowCurrencySymbol, false)

        viewBinding.roomPriceLabel.visibility = View.VISIBLE
        viewBinding.roomPriceValue.visibility = View.VISIBLE
    }

    /**
     * Same dialog as displayTomorrowWarning. Only the analytics event names differ, and the viewed
     * event is tracked after the dialog is shown.
     */
    override fun displayMidnightTomorrowWarning(displayDate: String?, bookDate: String?) {
        val alertExplanation = getString(R.string.order_summary_checkin_dialog_booking_late_or_early, displayDate)
        displayBookingConfirmationDialog(getString(R.string.order_summary_checkin_dialog_title, bookDate),
            alertExplanation,
            "app.booking.order_summary.12am_tomorrow_warning.dismissed")
        Analytics.track(this, "app.booking.order_summary.12am_tomorrow_warning.viewed")
    }

    override fun displayPayWithGoogleLogo() {
        val payWithGoogleLogo = ContextCompat.getDrawable(this, R.drawable.ic_google_pay)
        // Puts the logo at the start of the payment row. The tag matches a normal card's, so
        // tapping a Google Pay row is tracked as select_card_tapped. hidePayWithGoogleLogo removes
        // the logo but leaves the tag.
        viewBinding.paymentValue.setCompoundDrawablesWithIntrinsicBounds(payWithGoogleLogo, null,
            null, null)
        viewBinding.paymentValue.setTag(R.id.viewAnalyticsTag, "app.booking.order_summary.select_card_tapped")
    }

    override fun displayPaymentInfo(paymentDisplayString: String?, isNormalCard: Boolean) {
        viewBinding.paymentLabel.visibility = View.VISIBLE
        viewBinding.paymentValue.visibility = View.VISIBLE
        viewBinding.paymentBlock.visibility = View.VISIBLE

        viewBinding.paymentValue.text = paymentDisplayString
        // The tag chosen here is what handleOnClickAnalytics sends when the row is tapped: select
        // for a normal card, add otherwise.
        viewBinding.paymentValue.setTag(R.id.viewAnalyticsTag,
            if (isNormalCard) "app.booking.order_summary.select_card_tapped" else "app.booking.order_summary.add_card_tapped")
    }

    override fun displayProfileInfo(name: String?, paymentType: PaymentType?) {
        viewBinding.profileBlock.visibility = View.VISIBLE
        viewBinding.profileValue.text = name
        viewBinding.profilePaymentValue.visibility = View.VISIBLE

        // With no payment type, the profile row still shows, with a no-payment-method message.
        if (paymentType == null) {
            viewBinding.profilePaymentValue.text = getString(R.string.order_summary_no_payment_method)
        } else {
            // Picked by the payment method's position in PaymentMethod
            val displayString: String = when (PaymentMethod.getPaymentMethodFromPaymentType(paymentType).ordinal) {
                3 -> getString(PaymentMethod.getLabelForPaymentMethod(PaymentMethod.getPaymentMethodFromPaymentType(paymentType)))
                4 -> getString(R.string.paypal)
                else -> CreditCardHelper.getDisplayStringWithPaymentMethodPrefix(this,
                    paymentType)
            }
            viewBinding.profilePaymentValue.text = displayString
        }
    }

    override fun displayPromoCodeButton(selectedPromoCodes: ArrayList<PromoCode>) {
        // The promo area is cleared before the single select-coupon row is added. The click
        // listener is given the current selection so it can pass that selection on.
        val selectCoupon = ListItemAppliedPromoBinding
            .inflate(LayoutInflater.from(this), viewBinding.promoCodes)
        viewBinding.promoCodes.removeAllViews()
        viewBinding.promoCodes.addView(selectCoupon.rootView)
        val listener = OrderSummaryActivityPromotionsClickListener(this, selectedPromoCodes)
        selectCoupon.promoCodeValue.setOnClickListener(listener)
    }

    override fun displayPromoCodeRedeemed() {
        MessageUtils.showLongToast(this, getString(R.string.promotions_selected))
    }

    override fun displayPromoCodeRedemptionError(errorMessage: String?) {
        MessageUtils.showLongToast(this, errorMessage)
    }

    override fun displayPromoCodeSelected() {
        MessageUtils.showLongToast(this, getString(R.string.promotions_selected))
    }

    override fun displayPromos() {
        viewBinding.promoCodes.visibility = View.VISIBLE
    }

    override fun displayRoomInformation(displayCheckInDate: String?, displayCheckOutDate: String?,
                                        roomCount: Int, roomTypeName: String?, isRoomFlowEnabled: Boolean) {
        viewBinding.checkInValue.text = displayCheckInDate
        viewBinding.checkOutValue.text = displayCheckOutDate
        viewBinding.roomTypeValue.text = roomTypeName
        viewBinding.roomCountValue.text = roomCount.toString()
        viewBinding.roomCountGroup.visibility = if (roomCount == 1) View.GONE else View.VISIBLE
        viewBinding.roomTypeValue.isEnabled = isRoomFlowEnabled
        viewBinding.roomTypeSelectorView.isEnabled = isRoomFlowEnabled
    }

    override fun displaySaveForLater(isSaveForLaterOn: Boolean, offLabel: String?, onLabel: String?,
                                     congratulatoryInfoMessageAmount: Double, currencyCode: String?,
                                     shouldEnableCredits: Boolean, shouldShowCurrencySymbol: Boolean) {
        viewBinding.bankableSavingsOptions.visibility = View.VISIBLE
        viewBinding.bankableSavingsDivider.visibility = View.VISIBLE
        viewBinding.saveForLaterInfo.visibility = View.VISIBLE
        viewBinding.bankableSavings.visibility = if (isSaveForLaterOn) View.VISIBLE else View.GONE
        viewBinding.creditToggleButton.isChecked = viewBinding.creditToggleButton.isChecked && !isSaveForLaterOn
        viewBinding.creditToggleButton.isEnabled = !isSaveForLaterOn
        mCreditsAmountVisibility?.let {
            it.alpha = if (!isSaveForLaterOn) 255 else 0
            viewBinding.creditsLabel.text = viewBinding.creditsLabel.text
        }

        val formattedCongratulatoryInfoMessageAmount = StringFormatUtils.formatPrice(congratulatoryInfoMessageAmount, this, currencyCode,
            shouldShowCurrencySymbol, false)

        viewBinding.negativeOption.text = offLabel
        viewBinding.positiveOption.text = onLabel
        viewBinding.bankableSavings.text = formattedCongratulatoryInfoMessageAmount
        viewBinding.positiveOption.isChecked = isSaveForLaterOn
        viewBinding.negativeOption.isChecked = !isSaveForLaterOn
        viewBinding.negativeOption.setOnClickListener(NegativeOptionClickListener(this, shouldEnableCredits))
        viewBinding.positiveOption.setOnClickListener(PositiveOptionClickListener(this, shouldEnableCredits))
    }

    override fun displaySelectedPromoCodes(enabledRegularPromoCodes: ArrayList<PromoCode>,
                                           selectedPromoCodes: ArrayList<PromoCode>,
                                           currencyCode: String?,
                                           shouldShowCurrencySymbol: Boolean) {
        // One listener handles every code row and carries the full selected list, not just the
        // tapped code.
        val listener = OrderSummaryClickListener(0, this, selectedPromoCodes)
        viewBinding.promoCodes.removeAllViews()
        for (promoCode in enabledRegularPromoCodes) {
            // Deferred campaigns use their own row layout with the code and a description. Every
            // other campaign type gets an applied-promo row whose value shows the discount after
            // the minus-sign string.
            when (promoCode.campaignType) {
                "deferred" -> {
                    val deferredPromoCodeRowLayout = layoutInflater.inflate(R.layout.deferred_promo_code_row_layout, viewBinding.promoCodes, false)
                    val promoCodeText = deferredPromoCodeRowLayout.findViewById<TextView>(R.id.deferred_promo_code_code)
                    val promoCodeDescription = deferredPromoCodeRowLayout.findViewById<TextView>(R.id.deferred_promo_code_description)
                    viewBinding.promoCodes.addView(deferredPromoCodeRowLayout)
                    promoCodeText.text = promoCode.code
                    promoCodeDescription.text = promoCode.description
                    promoCodeText.setOnClickListener(listener)
                }
                else -> {
                    val promoCodeViewBinding = ListItemAppliedPromoBinding.inflate(layoutInflater, viewBinding.promoCodes)
                    viewBinding.promoCodes.addView(promoCodeViewBinding.rootView)

                    val labels = getString(R.string.promo_code_display, "")
                    val codeName = promoCode.displayCode
                    // The discount is formatted as a positive amount and then prefixed with the
                    // minus-sign resource, so a 10.0 discount reads as the minus sign followed by
                    // the formatted 10.
                    val amount = getString(R.string.minus_sign) +
                        StringFormatUtils.formatPrice(promoCode.discountAmount.toDouble(), this, currencyCode, shouldShowCurrencySymbol, false)

                    promoCodeViewBinding.promoCodeLabel.text = labels
                    promoCodeViewBinding.promoCodeName.text = codeName
                    with(promoCodeViewBinding.promoCodeValue) {
                        setOnClickListener(listener)
                        text = amount
                    }
                }
            }
        }
    }

    override fun displaySmartLockSignIn(googleApiClient: GoogleApiClient?, hintRequest: HintRequest?) {
        // The progress dialog shown here is dismissed in onActivityResult when the hint picker
        // returns under SIGN_IN_REQUEST. The shown event is tracked only when launching the picker
        // did not throw.
        showProgressDialog(R.string.please_wait)
        try {
            startIntentSenderForResult(Auth.CredentialsApi.getHintPickerIntent(googleApiClient,
                    hintRequest).intentSender, SIGN_IN_REQUEST, null, 0, 0, 0)
            Analytics.trackWithSource("smart_lock.modal.shown", "order_summary", this)
        } catch (e: IntentSender.SendIntentException) {
            ErrorLogger.error(e)
        }

    }

    override fun displayTomorrowWarning(displayDate: String?, bookDate: String?) {
        val alertMessage = getString(R.string.order_summary_checkin_dialog_booking_late_or_early, displayDate)
        displayBookingConfirmationDialog(getString(R.string.order_summary_checkin_dialog_title, bookDate),
            alertMessage,
            "app.booking.order_summary.tomorrow_warning.dismissed")
        Analytics.track(this, "app.booking.order_summary.tomorrow_warning.viewed")
    }

    override fun displayUpgrade(upgradeCustomerDisplayPrice: Double, upgradeHotelPrice: Double?, shouldShowTotal: Boolean,
                                displayDescription: String?, amenitiesHeading: String?, desc: String?, isUpgradeSelected: Boolean,
                                imageUrl: String?, currencyCode: String?, nightsCount: Int, shouldShowCurrencySymbol: Boolean) {
        // Shows the upgrade row and prepares its detail modal; the modal itself is not shown here.
        mUpgradeAvailable = true
        viewBinding.upgradeDivider.visibility = View.VISIBLE
        viewBinding.upgradeLabel.visibility = View.VISIBLE
        viewBinding.upgradeDescription.visibility = View.VISIBLE
        viewBinding.upgradeToggleButton.visibility = View.VISIBLE

        val labelRes = if (shouldShowTotal) R.plurals.order_summary_upgrade_label else R.plurals.order_summary_average_upgrade_label
        // The label shows the total divided by the nights. A 300.0 upgrade over 3 nights shows
        // 100.0. With nightsCount 0, the Double division gives Infinity instead of throwing.
        val formattedPrice = StringFormatUtils.formatPrice(upgradeCustomerDisplayPrice / nightsCount, this, currencyCode,
            shouldShowCurrencySymbol, true)

        // shouldShowTotal picks between the fixed-price and the average-price plural resource.
        // Either way, the nights count picks the plural form and the per-night price fills the
        // slot.
        viewBinding.upgradeLabel.text = String.format(resources.getQuantityString(labelRes, nightsCount), formattedPrice)
        viewBinding.upgradeDescription.text = amenitiesHeading
        // This only ever checks the toggle; a false value leaves its current state in place.
        if (isUpgradeSelected) {
            viewBinding.upgradeToggleButton.isChecked = true
        }

        mUpgradeModal = UpgradeDialogFragment()
        val args = Bundle()
        args.putString("CURRENCY", currencyCode)
        args.putDouble("CUSTOMER_PRICE", upgradeCustomerDisplayPrice)
        args.putBoolean("IS_FIXED_UPGRADE_PRICE", shouldShowTotal)
        args.putInt("NIGHTS_COUNT", nightsCount)
        // When no hotel price is known, the key is left out entirely, so HOTEL_PRICE is absent
        // from the bundle rather than set to a default.
        if (upgradeHotelPrice != null) {
            args.putDouble("HOTEL_PRICE", upgradeHotelPrice)
        }
        args.putString("DESCRIPTION", displayDescription)
        args.putString("PHOTO", imageUrl)
        args.putString("TYPE", desc)
        mUpgradeModal!!.arguments = args
    }

    override fun displayYesterdayWarning(date: String?) {
        val dialogTitle = getString(R.string.order_summary_checkin_dialog_title, date)
        // Unlike the tomorrow warnings, the message has no date; the date goes into the title
        // only.
        val alertMessage = getString(R.string.order_summary_checkin_dialog_booking_late_yesterday)
        displayBookingConfirmationDialog(dialogTitle,
            alertMessage,
            "app.booking.order_summary.yesterday_warning.dismissed")
        Analytics.track(this, "app.booking.order_summary.yesterday_warning.viewed")
    }

    override fun enableAdditionalNight() {
        viewBinding.additionalNightDescription.setText(R.string.order_summary_additional_night_description)
        viewBinding.additionalNightToggleButton.isEnabled = true
    }

    override fun enableUpgrade(upgradeRate: String?, isGuestAccount: Boolean) {
        mUpgradeDisabled = false
        viewBinding.upgradeToggleButton.isEnabled = true
        // The clickable span is attached before the rate is inserted. Inserting at index 0 shifts
        // it right, so only the learn-more text is clickable. For a rate "20" the insertion is "20
        // " (3 characters), which moves the span from [0, n) to [3, n + 3).
        val descriptionMessage = SpannableStringBuilder(getString(R.string.order_summary_upgrade_learn_more))
        descriptionMessage.setSpan(UpgradeDetailsSpan(this, isGuestAccount), 0,
            descriptionMessage.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        descriptionMessage.insert(0, "$upgradeRate ")
        viewBinding.upgradeDescription.text = descriptionMessage
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        viewBinding.upgradeDescription.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * On leaving the screen, the booking price is sent back to the caller, but only when neither
     * the extra night nor an upgrade is in play. The session's upgrade state is then cleared.
     */
    override fun finish() {
        if (::mPresenter.isInitialized) mPresenter.let { presenter ->
            if (!presenter.mIsAdditionalNightEnabled && presenter.mUpgradedRoomId == 0) {
                val hotel = presenter.mHotel
                if (hotel != null) {
                    val booking = presenter.mBooking
                    if (booking != null) {
                        // Active coupons are taken off the total only when the hotel allows
                        // discount pricing; otherwise the empty list leaves the total unchanged.
                        // The result then goes to onBackPropagateBookingPrice.
                        booking.subtractActiveCouponsFromTotal(if (hotel.allowDiscountPricing)
                            presenter.mPromoCodeState else emptyList())
                        presenter.view.onBackPropagateBookingPrice(presenter.mBooking)
                    }
                }
            }
            // This runs on every finish once the presenter exists, whatever the condition above
            // decided. A later order summary therefore starts outside the upgrade flow, which
            // onCreate detects through mUpgradeRoomId.
            val presenterSession = presenter.session
            presenterSession.mUpgradeRoomId = 0
            presenterSession.mUpgrade = null
        }
        super.finish()
    }

    /**
     * Returns nothing for a signed-out session. Otherwise it returns the customer's team profiles,
     * headed by a personal "me" entry whenever at least one team profile exists.
     */
    override fun getCachedTeamProfiles(): List<TeamProfile> {
        if (!session.hasSignedInAccount()) {
            return emptyList()
        }

        val customer = session.signedInCustomer
        // A copy, so inserting the personal entry does not change the customer's own list.
        val teamProfiles = ArrayList(customer.teamProfiles)

        // With 2 team profiles the result has 3 entries, the personal one first. With none, the
        // empty copy is returned without a personal entry.
        if (!Utilities.isEmpty(teamProfiles)) {
            val account = customer.account
            // The second argument is true when the account has no active team profile id. This
            // matches navigateToChooseProfile, which falls back to the same "me" id.
            val defaultTeamProfile = TeamProfile("me",
                account.activeTeamProfileId == null,
                account.fullName,
                account.email,
                null,
                account.paymentTypes,
                "accepted",
                true,
                1,
                "me",
                getString(R.string.personal),
                true)
            teamProfiles.add(0, defaultTeamProfile)
        }
        return teamProfiles
    }

    override fun goToConfirmBooking(booking: Booking, hotel: Hotel, selectedRoom: Room, nightsCount: Int,
                                    selectedPromoCodes: ArrayList<String>?, isFavorite: Boolean,
                                    cameFrom: String?, isAdditionalNightAvailable: Boolean, isAdditionalNightDisabled: Boolean,
                                    isAdditionalNightSelected: Boolean, isUpgradeAvailable: Boolean,
                                    isUpgradeDisabled: Boolean, isUpgradeSelected: Boolean,
                                    braintreeNonce: PaymentNonce?, marketId: Int?,
                                    socialProofStats: HotelStats?) {
        // The confirm-booking event is tracked before launch. goToPhoneVerification sends the same
        // event with the same arguments.
        Analytics.track("app.booking.confirm_booking", this, booking, hotel, nightsCount, selectedRoom, hotel.marketCityId, marketId)

        val intent = createConfirmBookingIntent(selectedRoom, booking, selectedPromoCodes,
            isFavorite, cameFrom, isAdditionalNightAvailable, isAdditionalNightDisabled,
            isAdditionalNightSelected, isUpgradeAvailable, isUpgradeDisabled, isUpgradeSelected,
            booking.creditsAllowed, braintreeNonce, socialProofStats)

        confirmBookingLauncher.launch(intent)
    }

    override fun goToEditPaymentMethod() {
        val intent = Intent(this, PaymentTypeListActivity::class.java)
        intent.putExtra("SHOW_OPTIONS_MENU_EXTRA", false)
        intent.putExtra("FROM_ORDER_SUMMARY", true)
        paymentTypeListLauncher.launch(intent)
        Analytics.track(this, "app.order_summary.add_payment_info")
    }

    override fun goToGuestSignIn() {
        val intent = Intent(this, EditAccountActivity::class.java)
        intent.putExtra("SHOW_OPTIONS_MENU_EXTRA", true)
        intent.putExtra("SHOW_DISPLAY_CURRENCY_EXTRA", false)
        intent.putExtra("FROM_ORDER_SUMMARY", true)
        intent.putExtra("IS_GUEST", true)
        editAccountLauncher.launch(intent)
        Analytics.track(this, "app.booking.edit_user_window")
    }

    /**
     * Builds the same confirm-booking intent as goToConfirmBooking, but hands it to
     * PhoneVerifyActivity as next_intent and launches that screen through the confirm-booking
     * launcher.
     */
    override fun goToPhoneVerification(booking: Booking, hotel: Hotel, selectedRoom: Room, nightsCount: Int, selectedPromoCodes: ArrayList<String>?, isFavorite: Boolean, cameFrom: String?, isAdditionalNightAvailable: Boolean, isAdditionalNightDisabled: Boolean, isAdditionalNightSelected: Boolean, isUpgradeAvailable: Boolean, isUpgradeDisabled: Boolean, isUpgradeSelected: Boolean, braintreeNonce: PaymentNonce?, marketId: Int?, socialProofStats: HotelStats?) {
        Analytics.track("app.booking.confirm_booking", this, booking, hotel, nightsCount, selectedRoom, hotel.marketCityId, marketId)

        val intent = createConfirmBookingIntent(selectedRoom, booking, selectedPromoCodes,
            isFavorite, cameFrom, isAdditionalNightAvailable, isAdditionalNightDisabled,
            isAdditionalNightSelected, isUpgradeAvailable, isUpgradeDisabled, isUpgradeSelected,
            booking.creditsAllowed, braintreeNonce, socialProofStats)

        val phoneVerificationIntent = Intent(this, PhoneVerifyActivity::class.java)
        phoneVerificationIntent.putExtra("next_intent", intent)

        confirmBookingLauncher.launch(phoneVerificationIntent)
    }

    override fun goToRoomTypePicker(account: Account, availableRoomTypes: ArrayList<AvailableRoomType>?, roomCount: Int) {
        // No result is registered for the room type picker. Instead, onResume compares the
        // session's selected room with the presenter's room and requests a new hold when the room
        // or the room type differs.
        val intent = Intent(this, RoomTypePickerActivity::class.java)
        intent.putExtra("ACCOUNT", account)
        intent.putExtra("ADDITIONAL_ROOM_TYPES_EXTRA", availableRoomTypes)
        intent.putExtra("ROOM_COUNT_EXTRA", roomCount)
        startActivity(intent)
    }

    override fun goToSelectGuestRooms(guestRooms: List<GuestRoom>) {
        val intent = Intent(this, BookingRoomGuestActivity::class.java)
        intent.guestRooms = guestRooms
        bookingRoomGuestLauncher.launch(intent)
    }

    override fun goToTaxesTermsOfUse(hotel: Hotel?, selectedRoom: Room?, nightsCount: Int) {
        RentaDexUrl.TAXES_AND_FEES.launchUrl(this, null)
        Analytics.track("app.booking.order_summary.taxes_fees_tapped", this, hotel!!, nightsCount, selectedRoom!!, hotel.marketCityId)
    }

    override fun goToTeamProfilePayment(selectedTeamProfile: TeamProfile?) {
        // If several payment types are flagged as default, the last one in list order wins. If
        // none is flagged, the chosen id stays null.
        var chosenPaymentTypeId: String? = null
        for (paymentType in selectedTeamProfile!!.paymentTypes) {
            if (paymentType.isDefault) {
                chosenPaymentTypeId = paymentType.id
            }
        }
        val builder = ProfileArguments.Builder()
        builder.nextStep = 4
        builder.startingStep = 4
        builder.customerTeamId = selectedTeamProfile.id
        builder.paymentTypes = selectedTeamProfile.paymentTypes
        builder.chosenPaymentTypeId = chosenPaymentTypeId
        builder.teamId = selectedTeamProfile.teamId
        builder.mode = 3
        val profileArguments = builder.build()

        val intent = Intent(this, TeamProfileActivity::class.java)
            .putExtra("profile_arguments_key", profileArguments)
            .putExtra("source_key", "order_summary")

        teamProfileLauncher.launch(intent)
    }

    override fun navigateToChooseProfile() {
        val builder = ProfileArguments.Builder()
        builder.nextStep = 1
        builder.startingStep = 1
        // A null active team profile id falls back to "me", the id getCachedTeamProfiles gives the
        // personal entry.
        builder.chosenTeamProfileId = session.account!!.activeTeamProfileId ?: "me"
        builder.mode = 0
        val profileArguments = builder.build()

        val intent = Intent(this, TeamProfileActivity::class.java)
            .putExtra("profile_arguments_key", profileArguments)
            .putExtra("source_key", "order_summary")

        teamProfileLauncher.launch(intent)
    }

    /**
     * Sends the event name stored in the view's analytics tag. Views without a tag send nothing.
     */
    fun handleOnClickAnalytics(view: View) {
        val prop: String? = view.getTag(R.id.viewAnalyticsTag) as String?
        if (prop != null) {
            Analytics.track(this, prop)
        }
    }

    /**
     * Clears mAdditionalNightAvailable together with the views, so onPlaceHoldSuccess reports the
     * row as unavailable.
     */
    override fun hideAdditionalNight() {
        mAdditionalNightAvailable = false
        viewBinding.additionalNightLabel.visibility = View.GONE
        viewBinding.additionalNightDescription.visibility = View.GONE
        viewBinding.additionalNightToggleButton.visibility = View.GONE
        viewBinding.additionalNightDivider.visibility = View.GONE
    }

    override fun hideCancellationRateToggle() {
        viewBinding.cancellationRateGroup.visibility = View.GONE
    }

    override fun hideCreditsToggle() {
        viewBinding.creditToggleButton.visibility = View.GONE
        viewBinding.creditsLabel.visibility = View.GONE
    }

    override fun hidePayWithGoogleLogo() {
        // Uses setCompoundDrawables with all nulls, which removes the logo. The analytics tag set
        // with it stays on the view.
        viewBinding.paymentValue.setCompoundDrawables(null, null, null, null)
    }

    override fun hidePromoCodes() {
        viewBinding.promoCodes.visibility = View.GONE
    }

    override fun hideResortFee() {
        viewBinding.orderSummaryResortFeeRow.visibility = View.GONE
    }

    override fun hideSaveForLater() {
        viewBinding.bankableSavingsOptions.visibility = View.GONE
        viewBinding.bankableSavings.visibility = View.GONE
        viewBinding.bankableSavingsDivider.visibility = View.GONE
        viewBinding.saveForLaterInfo.visibility = View.GONE
    }

    override fun hideTotalPrice() {
        viewBinding.orderSummaryTotalRow.visibility = View.GONE
    }

    override fun hideUpgrade() {
        mUpgradeAvailable = false
        viewBinding.upgradeLabel.visibility = View.GONE
        viewBinding.upgradeDescription.visibility = View.GONE
        viewBinding.upgradeToggleButton.visibility = View.GONE
        viewBinding.upgradeDivider.visibility = View.GONE
    }

    override fun launchCancellationsTooltip(cancellationDetailsArguments: BookingCancellationDetailsArguments) {
        startActivity(
            Intent(this, BookingCancellationDetailsActivity::class.java)
                .putExtra("BOOKING_CANCELLATION_DETAILS_ARGUMENTS_KEY",
                    cancellationDetailsArguments))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // The hint picker started in displaySmartLockSignIn returns here. Its progress dialog
            // is dismissed first, whatever the result.
            SIGN_IN_REQUEST -> {
                dismissProgressDialog()
                if (resultCode == Activity.RESULT_OK) {
                    // A RESULT_OK result is expected to carry a Credential; a null data intent
                    // throws at the !!.
                    val credential = data!!.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
                    if (!networkConnectivityManager.isConnectedToInternet()) {
                        MessageUtils.showAlertDialog(this,
                            getString(R.string.unable_to_connect_to_internet_dialog_message), false)
                    } else {
                        // Goes through the view so that onPerformingSignIn sets the hold flag and
                        // shows the logging-in progress dialog.
                        mPresenter!!.view.onPerformingSignIn()
                        val accountType = credential!!.accountType ?: ""
                        val runtimeInfo = mPresenter!!.session.runtimeInformation
                        // A Google credential with at least one id token signs in with that token.
                        // Every other credential falls through to the sign-up path below.
                        if (accountType == IdentityProviders.GOOGLE && !Utilities.isEmpty(credential.idTokens)) {
                            var fullName: Array<String>? = null
                            val name = credential.name
                            if (!TextUtils.isEmpty(name)) {
                                // split with a limit of 2 cuts at the first space only, so "first
                                // middle last" becomes ["first", "middle last"].
                                fullName = name!!.split(" ".toRegex(), 2).toTypedArray()
                            }

                            // The first id token is sent with the first and last name. The call
                            // runs on the io scheduler, its result is observed on the main thread,
                            // and it is added to the presenter's disposables, which onDestroy
                            // clears.
                            if (fullName != null && fullName.size == 2) {
                                val firstName = fullName[0]
                                val lastName = fullName[1]
                                val authToken = credential.idTokens[0].idToken
                                with(mPresenter!!.disposableManager) {
                                    add(mPresenter!!.authRepo.signInWithSmartLock(
                                        authToken,
                                        firstName,
                                        lastName,
                                        runtimeInfo.countryCode,
                                        runtimeInfo.appVersionName,
                                        runtimeInfo.hardwareId,
                                        runtimeInfo.mAndroidId)
                                        .subscribeOn(mPresenter!!.rentaDexSchedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(SmartLockSignUpObserver(mPresenter!!)))
                                }
                            } else {
                                // A single-word or empty name skips the Google sign-in altogether;
                                // only the flag and the progress dialog are reset.
                                mIsBookingHoldRunning = false
                                dismissProgressDialog()
                            }
                            // Keeps the Google path from falling into the password sign-up below.
                            return
                        }

                        val name = credential.name
                        val firstName: String
                        var lastName = ""
                        var fullName: Array<String>? = null
                        if (!TextUtils.isEmpty(name)) {
                            fullName = name!!.split(" ".toRegex(), 2).toTypedArray()
                        }
                        // A name without a space leaves lastName empty, and firstName takes the
                        // whole name.
                        if (fullName != null && fullName.size == 2) {
                            firstName = fullName[0]
                            lastName = fullName[1]
                        } else {
                            firstName = name ?: ""
                        }
                        // The credential id is sent as the email address, together with the stored
                        // password, to signUp.
                        val email = credential.id
                        val password = credential.password

                        with(mPresenter!!.disposableManager) {
                            add(mPresenter!!.authRepo.signUp(
                                firstName,
                                lastName,
                                email,
                                password,
                                null,
                                runtimeInfo.countryCode,
                                runtimeInfo.appVersionName,
                                runtimeInfo.hardwareId,
                                runtimeInfo.mAndroidId,
                                null,
                                null)
                                .subscribeOn(mPresenter!!.rentaDexSchedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(SignUpTrackingObserver(mPresenter!!)))
                        }
                    }
                } else if (resultCode == SIGN_IN_WITH_OTHER_ACCOUNT) {
                    mPresenter!!.view.goToGuestSignIn()
                    Analytics.trackWithSource("smart_lock.none_of_the_above.tapped", "order_summary", this)
                } else {
                    Analytics.trackWithSource("smart_lock.modal.dismissed", "order_summary", this)
                }
            }
            PAY_WITH_GOOGLE_REQUEST -> {
                // When the Google Pay client is null, the result is dropped without any callback.
                googlePayPaymentUtil.googlePayClient?.let {
                    val resultListener = GooglePayResultListener(googlePayPaymentUtil)
                    // The client's own result handling (inlined here before) logs the
                    // authorization event and hands the nonce or the error to the listener.
                    it.onActivityResult(resultCode, data, resultListener)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Only sets the result intent carrying the booking; it does not finish the activity.
     */
    override fun onBackPropagateBookingPrice(booking: Booking?) {
        val result = Intent()
        result.putExtra("BOOKING_EXTRA", booking)
        setResult(Activity.RESULT_OK, result)
    }

    override fun onBookingHoldError(errorDetails: ErrorDetails) {
        // A rate mismatch in either direction makes the hotel list reload the next time it loads.
        // Every error code is tracked, with a null code sent as an empty string.
        if ("RATE_MISMATCH_HIGHER" == errorDetails.error_code ||
            "RATE_MISMATCH_LOWER" == errorDetails.error_code) {
            session.shouldForceLoadHotelList = true
        }
        Analytics.trackBookingAlertShown("app.booking.booking_hold.alert.shown",
            errorDetails.error_code ?: "", this)

        if (mErrorDialog != null) {
            mErrorDialog!!.dismiss()
        }
        mErrorDialog = MessageUtils.displayErrorDetails(this, errorDetails,
            OrderSummaryErrorDialogListener(this, errorDetails))
    }

    /**
     * Tracks the confirm booking tap along with the phone verification and collection state.
     */
    override fun onCompleteBookingTapped(isPhoneNumberVerified: Boolean, popPostBookingPhoneEnabled: Boolean) {
        // Phone collection counts as shown only when the remote flag and the caller's
        // popPostBookingPhoneEnabled are both true.
        val displayPhoneCollect = FloodgateUtil.getValue(DynamicBoolean.SHOW_COLLECT_PHONE_POST_BOOKING) && popPostBookingPhoneEnabled
        try {
            Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
                .run {
                    put(isPhoneNumberVerified, "phone_verification")
                    put(displayPhoneCollect, "phone_collection")

                    Analytics.trackEvent("app.booking.order_summary.confirm_booking_tapped", this)
                }
        } catch (e: Exception) {
            Analytics.logException("app.booking.order_summary.confirm_booking_tapped", e)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is set before the room check. When the session has no selected room, finish
        // runs and onCreate returns before any listener or the presenter exists.
        viewBinding = OrderSummaryActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.rootView)

        if (!session.hasSelectedRoom()) {
            finish()
            return
        }

        setSupportActionBar(viewBinding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = session.selectedRoom!!.hotel.name

        viewBinding.roomTypeSelectorView.setOnClickListener(RoomTypePickerClickListener(this))
        viewBinding.roomTypeValue.setOnClickListener(RoomTypePickerClickListener(this))
        // mIsBookingHoldRunning is still false at this point, so the button starts clickable.
        // onPerformingBookingHold turns that off while a hold request is running.
        viewBinding.bottomButton.isClickable = !mIsBookingHoldRunning
        viewBinding.taxesLabel.setOnClickListener(DispatchingClickListener(1, this))
        viewBinding.creditToggleButton.setSwitchTypeface(FontManager.getRobotoLight())
        viewBinding.creditToggleButton.setOnCheckedChangeListener(OrderSummaryActivityCreditsToggleListener(this))

        viewBinding.guestBlock.setOnClickListener(SummaryClickListener(1, this))
        viewBinding.paymentBlock.setOnClickListener(OrderSummaryActivityClickHandler(0, this))
        viewBinding.profileBlock.setOnClickListener(OrderSummaryActivityTeamAndEmailClickHandler(0, this))
        viewBinding.additionalNightToggleButton.setOnCheckedChangeListener(
            OrderSummaryActivityNightToggleListener(this))
        viewBinding.upgradeToggleButton.setOnCheckedChangeListener(OrderSummaryActivityUpgradeToggleListener(this))
        viewBinding.saveForLaterInfo.setOnClickListener(SaveForLaterInfoClickListener(this))
        viewBinding.cancellationRateToggleButton
            .setOnCheckedChangeListener(RefundableRoomCheckedListener(this))

        // Guest rooms come back from the saved state on recreation, and start empty on a fresh
        // launch.
        val guestRooms = savedInstanceState?.getParcelableArrayList<GuestRoom>(ORDER_SUMMARY_PRESENTER_GUEST_ROOMS) ?: ArrayList()

        val selectedRoom = if (session.hasSelectedRoom()) session.selectedRoom else null
        val nightCount = session.selectedNumberOfNights
        val roomCount = session.chosenRoomCount
        // When the extra is missing, Double.MIN_VALUE stands for "no initial price"; getIntent
        // uses the same value.
        val initialPrice = intent.getDoubleExtra(BOOKING_INITIAL_PRICE, Double.MIN_VALUE)
        val initialCurrency = if (intent.hasExtra(BOOKING_INITIAL_CURRENCY)) intent.getStringExtra(BOOKING_INITIAL_CURRENCY) else ""

        val socialProofStats: HotelStats? = intent.getParcelableExtra(SOCIAL_PROOF_STATS_KEY)

        val isFavorite = intent.getBooleanExtra(EXTRA_IS_FAVORITE, false)
        val isAdditionalNightEnabled = FloodgateUtil.getValue(DynamicBoolean.ADDITIONAL_NIGHT_ENABLED)
        val showAdditionalNightPopup = FloodgateUtil.getValue(DynamicBoolean.SHOW_ADDITIONAL_NIGHT_POPUP)
        val cameFrom = intent.getStringExtra(EXTRA_CAME_FROM)

        val location = lastLocation

        val googleApiClient = GoogleApiClient.Builder(this)
            .addApi(Auth.CREDENTIALS_API)
            .build()

        // Make sure not to pass an initialPrice if in an upgrade flow
        val actualInitialPrice = if (session.mUpgradeRoomId <= 0) initialPrice else Double.MIN_VALUE

        val authRepo = AuthenticationRepo.getInstance(AuthenticationRepo.Dependencies(
            rentaDexApplication,
            apiClient,
            session
        ))

        googlePayPaymentUtil = GooglePayPaymentUtil(this)

        mPresenter = OrderSummaryPresenter(this,
            selectedRoom,
            nightCount,
            roomCount,
            actualInitialPrice,
            initialCurrency,
            isFavorite,
            isAdditionalNightEnabled,
            showAdditionalNightPopup,
            cameFrom,
            location,
            googleApiClient,
            apiClient,
            RentaDexSchedulers(),
            googlePayPaymentUtil,
            DateModel(),
            guestRooms,
            session,
            authRepo,
            socialProofStats)
        // Registered after the presenter is built, so the utility follows this activity's
        // lifecycle from then on.
        lifecycle.addObserver(googlePayPaymentUtil)

        // On recreation, the saved booking and account are put back into the presenter. The
        // hold-success path is replayed only when both were saved, so the screen is refilled
        // without a new hold request.
        if (savedInstanceState != null) {
            mPresenter!!.mBooking = savedInstanceState.getParcelable(ORDER_SUMMARY_PRESENTER_BOOKING)

            mPresenter!!.mAccount = savedInstanceState.getParcelable(ORDER_SUMMARY_PRESENTER_ACCOUNT)

            if (mPresenter!!.mBooking != null && mPresenter!!.mAccount != null) {
                mPresenter!!.onBookingHoldSuccess(mPresenter!!.mBooking!!)
            }
        }
    }

    override fun onCreateDialog(id: Int): Dialog {
        // DIALOG_NETWORK_ERROR and DIALOG_NETWORK_ERROR_V2 start with an empty message.
        // onPrepareDialog fills it in before each show.
        when (id) {
            DIALOG_NETWORK_ERROR -> return createDialog(R.string.error, "")
            DIALOG_NETWORK_ERROR_V2 -> return createDialog(0, "")
            DIALOG_RATE_CHANGED_ERROR -> return createDialog(R.string.order_summary_rate_changed_title,
                getString(R.string.order_summary_rate_changed_message))
            else -> return super.onCreateDialog(id)
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.support_options_menu, menu)
        // Only the customer support item is forced visible and enabled. An id missing from the
        // inflated menu is skipped.
        for (id in intArrayOf(R.id.menu_customer_support)) {
            val menuItem = menu.findItem(id)
            if (menuItem != null) {
                menuItem.isEnabled = true
                menuItem.isVisible = true
            }
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        // onCreate may have finished the activity before the presenter was assigned, and then
        // there is nothing to release.
        if (!::mPresenter.isInitialized) {
            return
        }

        // Detaches the presenter's Google Pay listener and drops its pending subscriptions, so no
        // result reaches this destroyed activity.
        mPresenter!!.googlePayPaymentUtil.listener = null

        mPresenter!!.disposableManager.clear()
    }


    override fun onNoDefaultAccountPaymentMethod() {
        // The button turns into an add-payment action, and its tag makes handleOnClickAnalytics
        // send add_card_tapped.
        viewBinding.bottomButton.setOnClickListener(OrderSummaryBottomButtonListener(this))
        viewBinding.bottomButton.setText(R.string.order_summary_button_add_payment)
        viewBinding.bottomButton.setTag(R.id.viewAnalyticsTag, "app.booking.order_summary.add_card_tapped")

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return buildCustomerSupportAndOptionsMenu(item)
    }

    override fun onOrderSummaryStarted(selectedRoom: Room, nightCount: Int) {
        try {
            val application = Analytics.getAnalyticsOwner(this)
            val properties = Analytics.getCheckOutProperties(this, selectedRoom)
            val adjustEvent = Analytics.mAdjustTracker.adjustEvent(R.string.adjust_order_summary)
            // Every checkout property is copied onto the Adjust event as a callback parameter
            // before the partner parameters are added.
            for (key in properties.keys) {
                adjustEvent.addCallbackParameter(key, properties.getString(key))
            }

            // Check-out is check-in plus nightCount days. Check-in on day 10 with 3 nights gives
            // day 13. Both dates are printed with ISODateTimeFormat.date(), which is
            // year-month-day.
            val startDate = DateTime(application.session.checkInDate)
            val dateFormatter = DateUtils.DATE_FORMATS
            val checkInDate = ISODateTimeFormat.date().print(startDate)
            val endDate = startDate.plusDays(nightCount)
            val checkOutDate = ISODateTimeFormat.date().print(endDate)

            adjustEvent.addPartnerParameter("fb_content_type", "hotel")
            adjustEvent.addPartnerParameter("fb_content_id", selectedRoom.hotelId)
            adjustEvent.addPartnerParameter("fb_checkin_date", checkInDate)
            adjustEvent.addPartnerParameter("fb_checkout_date", checkOutDate)
            properties.putValue("hotel", "fb_content_type")
            properties.putValue(selectedRoom.hotelId, "fb_content_id")
            properties.putValue(checkInDate, "fb_checkin_date")
            properties.putValue(checkOutDate, "fb_checkout_date")

            // The same properties, now including the four fb_ values, go to Adjust, the main
            // analytics tracker and Firebase. Any exception skips all three and is logged instead.
            Adjust.trackEvent(adjustEvent)
            Analytics.trackEvent(application.getString(R.string.adjust_order_summary), properties)
            Analytics.trackFirebaseEvent(properties, application.getString(R.string.firebase_order_summary))
        } catch (e: Exception) {
            Analytics.logException("trackOrderSummary", e)
        }

    }

    override fun onOrderSummaryViewed(isAdditionalNightAvailableProp: Boolean, isUpgradeAvailableProp: Boolean, isTaxesFeesAvailableProp: Boolean,
                                      resortFee: ResortFee?, creditEnabled: Boolean, socialProofStats: HotelStats?) {
        // Called by the presenter, possibly more than once. The flag makes sure the viewed event
        // is sent only the first time.
        if (!mIsViewTracked) {
            mIsViewTracked = true

            val guestCount: Int
            val uniqueGuestsCount: Int
            val isRoomTypeSelectable: Boolean
            val isCancellationPolicyVisible: Boolean
            val roomType: RoomType?
            val roomTypeName: String
            val isSaveForLaterVisible: Boolean
            val isTierBenefitVisible: Boolean
            val tierBenefitType: String?
            val featuredDealTimeLeft: Int?

            with(session) {
                // Evaluate the number of guests
                guestCount = if (hasSignedInAccount()) account!!.guests.size + 1 else 0

                // Evaluate the number of unique guest names for the current booking
                val uniqueGuestNamesLocal = HashSet<String>()
                // Guests are counted by id. Three guest-room entries with ids a, a and b give 2.
                if (hasCurrentBooking()) {
                    for (guestWithRoom in currentBooking!!.guestsWithRoom!!) {
                        uniqueGuestNamesLocal.add(guestWithRoom.id)
                    }
                }
                uniqueGuestsCount = uniqueGuestNamesLocal.size
                // The room type counts as selectable only when the booking offers more than one
                // available type.
                isRoomTypeSelectable = hasCurrentBooking() && currentBooking!!.availableRoomTypes.size > 1
                isCancellationPolicyVisible = hasCurrentBooking() && currentBooking!!.cancellationPolicy != null
            }

            val roomTypeId = session.selectedRoom!!.roomTypeId
            // A room type id missing from the session map leaves the room type name empty.
            roomType = if (session.mRoomTypesById!!.containsKey(roomTypeId)) session.mRoomTypesById!![roomTypeId] else null
            roomTypeName = if (roomType != null) roomType.name else ""
            isSaveForLaterVisible = session.hasCurrentBooking() && session.currentBooking!!.saveForLater != null
            isTierBenefitVisible = session.hasCurrentBooking() && session.currentBooking!!.benefitsInfo != null
            tierBenefitType = if (session.hasCurrentBooking() && session.currentBooking!!.benefitsInfo != null) session.currentBooking!!.benefitsInfo!!.type else null

            // Seconds until the featured deal expires, from the server's clock. An expiry 90
            // seconds ahead gives 90. A passed expiry gives a negative period, which is clamped to
            // 0. Without the extra, the property is left out.
            val featuredDealExpiration: DateTime? = intent.getSerializableExtra(FEATURED_DEAL_EXPIRATION_KEY) as DateTime?
            val now = serverNow(session)
            featuredDealTimeLeft =
                if (featuredDealExpiration == null) {
                    null
                } else {
                    val period = Period(now, featuredDealExpiration, PeriodType.seconds())
                    Math.max(0, period.seconds)
                }

            val checkInDate = session.checkInDate
            val nights = session.selectedNumberOfNights
            val selectedRoom = session.selectedRoom!!
            val excludedExceptionClasses = Analytics.EXCLUDED_EXCEPTION_CLASSES

            try {
                val hotel = selectedRoom.hotel
                val marketCityId = hotel.marketCityId
                val localTimezone = hotel.localTimezone
                // Without a stored check-in date, today in the hotel's own time zone is used.
                val checkInLocalDate = if (checkInDate != null) LocalDate.fromDateFields(checkInDate)
                    else LocalDate.now(DateTimeZone.forID(localTimezone))
                val properties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
                properties.put(hotel.id, "hotel_id")
                properties.put(hotel.name, "hotel_name")
                properties.put(nights, "number_of_nights")
                properties.put(marketCityId, "market_id")
                properties.put(selectedRoom.id, "room_id")
                properties.put(guestCount, "num_guest_profiles")
                properties.put(uniqueGuestsCount, "num_unique_guest_names")
                properties.put(selectedRoom.dealType, "deal_type")
                properties.put(selectedRoom.dealId, "deal_id")
                properties.put(isAdditionalNightAvailableProp, "additional_night_available")
                properties.put(isUpgradeAvailableProp, "upgrade_available")
                properties.put(hotel.marketCityName, "market_name")
                properties.put(hotel.categoryString, "category")
                properties.put(hotel.id, "product_id")
                properties.put(isRoomTypeSelectable, "room_type_selectable")
                properties.put(selectedRoom.roomTypeId, "room_type_id")
                properties.put(roomTypeName, "room_type")
                properties.put(isTaxesFeesAvailableProp, "tax_details_available")
                properties.put(isSaveForLaterVisible, "save_for_later_available")
                properties.put(isTierBenefitVisible, "perks_module_shown")
                // Any exception while building these properties is caught below, including a null
                // socialProofStats or hotel_details at the !!. The viewed event is then not sent,
                // and only the exception is logged.
                properties.put(
                    socialProofStats!!.hotel_details!!.stat_type,
                    "social_proof.hotel.stat_type")

                if (tierBenefitType != null) {
                    properties.put(tierBenefitType, "perks_module_type")
                }
                properties.put(isCancellationPolicyVisible, "cancelable")
                // A room without a cancellation policy reports the literal string "null".
                properties.put(if (selectedRoom.cancellation == null) "null" else selectedRoom.cancellation.type, "cancellation_policy")
                if (featuredDealTimeLeft != null) {
                    properties.put(featuredDealTimeLeft, "featured_deal_time_left")
                }
                properties.put(creditEnabled, "credits_allowed")
                Analytics.setDaysToCheckIn(checkInLocalDate, localTimezone, properties)

                if (resortFee != null) {
                    properties.put(true, "resort_fee")
                    properties.put(resortFee.typeIdentifier ?: "", "resort_fee_type")
                } else {
                    properties.put(false, "resort_fee")
                }

                Analytics.trackEvent("app.booking.order_summary.viewed", properties)
            } catch (e: Exception) {
                Analytics.logException("app.booking.order_summary.viewed", e)
            }

            // Runs inside the first-view branch, so Branch records the order_summary action once
            // per activity instance, even when the analytics event failed.
            Branch.getAutoInstance(applicationContext, true).userCompletedAction("order_summary", null as org.json.JSONObject?)
        }
    }

    override fun onPayWithGoogleRequestCompleted() {
        // While a booking hold or sign-in is still running, the progress dialog stays up for that
        // request to dismiss.
        if (!mIsBookingHoldRunning) {
            dismissProgressDialog()
        }
    }

    override fun onPerformingBookingHold() {
        mIsBookingHoldRunning = true
        viewBinding.bottomButton.isClickable = false
        showProgressDialog(R.string.please_wait)
    }

    override fun onPerformingPayWithGoogleRequest() {
        // Do not register a show request if already shown
        if (progressDialog == null || !progressDialog!!.isShowing) {
            showProgressDialog(R.string.please_wait)
        }
    }

    override fun onPerformingSignIn() {
        // Sign-in reuses the hold flag, so a Google Pay completion during sign-in does not dismiss
        // the logging-in dialog.
        mIsBookingHoldRunning = true
        showProgressDialog(R.string.plus_logging_in)
    }

    /**
     * Without a room there is nothing to hold: the screen closes.
     */
    override fun onInvalidState() {
        finish()
    }

    override fun onError(exception: RentaDexException) {
        onPlaceHoldFailure(exception.message)
    }

    override fun onPlaceHoldFailure(message: String?) {
        // The flag is cleared before onPayWithGoogleRequestCompleted runs, so that call now
        // dismisses the progress dialog.
        mIsBookingHoldRunning = false
        viewBinding.bottomButton.isClickable = true

        onPayWithGoogleRequestCompleted()

        val extras = Bundle()
        extras.putString(DIALOG_BOOKING_FAILED_MESSAGE_KEY, message)
        // showDialog is skipped while the activity is finishing. The hotel list reload is still
        // forced either way.
        if (!isFinishing) {
            showDialog(DIALOG_NETWORK_ERROR, extras)
        }
        session.shouldForceLoadHotelList = true
    }

    override fun onPlaceHoldSuccess(booking: Booking) {
        mIsBookingHoldRunning = false
        viewBinding.bottomButton.isClickable = true
        dismissProgressDialog()

        val bookingId = booking.id
        val isAdditionalNightEnabled = mAdditionalNightAvailable
        val isUpgradeEnabled = mUpgradeAvailable
        // Always false here: the extra night is never reported as disabled in the hold event.
        val isAdditionalNightDisabled = false
        val isUpgradeDisabled = mUpgradeDisabled
        val isAdditionalNightSelected = mAdditionalNightSelected
        val isUpgradeSelected = mUpgradeSelected

        try {
            Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
                .run {
                    put(bookingId, "booking_id")
                    put(isAdditionalNightEnabled, "additional_night_available")
                    put(isUpgradeEnabled, "upgrade_available")
                    put(isAdditionalNightDisabled, "additional_night_disabled")
                    put(isUpgradeDisabled, "upgrade_disabled")
                    put(isAdditionalNightSelected, "additional_night_selected")
                    put(isUpgradeSelected, "upgrade_selected")
                    Analytics.trackEvent("app.booking.hold", this)
                }
        } catch (e: Exception) {
            Analytics.logException("app.booking.hold", e)
        }

    }

    override fun onPrepareDialog(id: Int, dialog: Dialog, args: Bundle?) {
        super.onPrepareDialog(id, dialog)

        // The failure message passed through showDialog is used when present. Without args, or
        // without that key, the generic server message is used.
        val booking_error_message = if (args != null) {
            if (args.containsKey(DIALOG_BOOKING_FAILED_MESSAGE_KEY))
                args.getString(DIALOG_BOOKING_FAILED_MESSAGE_KEY)
            else
                getString(R.string.unable_to_connect_to_server_dialog_message)
        } else {
            getString(R.string.unable_to_connect_to_server_dialog_message)
        }

        when (id) {
            DIALOG_NETWORK_ERROR, DIALOG_NETWORK_ERROR_V2 -> {
                val adialog = dialog as AlertDialog
                adialog.setMessage(booking_error_message)
                // OK on either network error dialog goes to GoBackDialogClickListener.
                adialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), GoBackDialogClickListener(this))
            }
            FLAGS_DIALOG_MESSAGE_ERROR -> {
                // Without args, the login error dialog keeps whatever message it already had.
                val adialog = dialog as AlertDialog
                if (args != null) {
                    adialog.setMessage(args.getString(DIALOG_LOGIN_FAILED_MESSAGE_KEY))
                }
            }
        }
    }

    override fun onPromoCodeChanged(message: String?) {
        Analytics.trackPromoCode("app.promos.changed", this, "order_summary", message)
    }

    override fun onPromoCodeRedeemed(usedPromoCode: UsedPromoCode) {
        Analytics.trackPromoCode("app.promos.redeem_succeeded", this, "order_summary",
            usedPromoCode.code)
    }

    override fun onPromoCodeRedemptionFailed(usedPromoCode: UsedPromoCode) {
        Analytics.trackPromoCode("app.promos.redeem_failed", this, "order_summary",
            usedPromoCode.code)
    }

    override fun onResume() {
        super.onResume()
        val account = session.account
        val selectedRoom = if (session.hasSelectedRoom()) session.selectedRoom else null
        val inventory = session.memoryCache.lastRoomResponse

        var needsBookingHold = false

        // Captured before mAccount is replaced below. The condition underneath can then spot a
        // guest who has just signed in.
        val isGuestAccount = mPresenter!!.mAccount is GuestAccount
        val context = mPresenter!!.view.context
        mPresenter!!.mAccount = if (OrderSummaryPresenter.isSignedInAccount(account)) account else
            GuestAccount(context.getString(R.string.button_add_guest_info))

        // && binds tighter than ||, so this reads as (a room is loaded, a room is selected, and
        // its id or room type changed) OR (the session is now signed in but the presenter held a
        // guest account). Either case requests a new hold.
        if (mPresenter!!.mRoom != null && selectedRoom != null &&
            (mPresenter!!.mRoomId != selectedRoom.id || mPresenter!!.mRoomTypeId !=
                selectedRoom.roomTypeId) || OrderSummaryPresenter.isSignedInAccount(account) && isGuestAccount) {

            // Update prices if signed in and a new room switching only room types has been selected
            if (mPresenter!!.mBooking != null && selectedRoom != null && inventory != null) {
                // Looks up the newly selected room type among the presenter's available types and
                // takes its gross or net customer price. Which one depends on whether the booking
                // displays prices with tax.
                for (type in mPresenter!!.mAvailableRoomTypes!!) {
                    if (selectedRoom.roomTypeId == type.roomTypeId) {
                        mPresenter!!.currentCustomerPrice = if (mPresenter!!.mBooking!!
                            .shouldDisplayPriceWithTax) type
                            .customerGrossPrice
                        else
                            type.customerNetPrice

                        mPresenter!!.mCurrentCustomerCurrency = mPresenter!!.mBooking!!.currency.isoCode

                        // Save off the new refundable rate id
                        if (mPresenter!!.mBooking!!.refundableRoom != null &&
                            mPresenter!!.mBooking!!.refundableRoom!!.isSelected &&
                            !Utilities.isEmpty(type.refundableRoomId)) {
                            mPresenter!!.refundableRoomId = Integer.valueOf(type.refundableRoomId)
                        }
                    }
                }
            }

            needsBookingHold = true
        }

        // The presenter's room fields are updated only after the comparison above, so the
        // comparison still sees the previous room.
        if (selectedRoom != null) {
            mPresenter!!.mRoom = selectedRoom
            mPresenter!!.mHotel = selectedRoom.hotel
            mPresenter!!.mRoomId = selectedRoom.id
            mPresenter!!.mRoomTypeId = selectedRoom.roomTypeId
        }

        if (OrderSummaryPresenter.isSignedInAccount(mPresenter!!.mAccount)) {
            val booking = mPresenter!!.mBooking
            // A held booking priced in a currency other than the account's display currency needs
            // a new hold in the new currency.
            if (booking != null && !booking.currency.equals(mPresenter!!.mAccount!!.displayCurrency)) {
                needsBookingHold = true
            }
        }

        var paymentMethodChanged = false
        if (OrderSummaryPresenter.isSignedInAccount(mPresenter!!.mAccount)) {
            val session = mPresenter!!.session
            val promoCodes = session.promoCodeList
            // Google Pay cannot be combined with a selected promo code that lacks
            // integrated-payments support. When such a code is found, the session switches to
            // credit card and a new hold is requested.
            if (!Utilities.isEmpty(promoCodes) && session.paymentMethod!!.isPayWithGoogle) {
                var hasRegularPromoCode = false
                for (promoCode in promoCodes!!) {
                    if (promoCode.selected && !promoCode.supportsIntegratedPayments) {
                        hasRegularPromoCode = true
                        break
                    }
                }
                if (hasRegularPromoCode) {
                    session.paymentMethod = PaymentMethod.CREDIT_CARD
                    paymentMethodChanged = true
                }
            }
        }

        // A single hold request covers any combination of the reasons found above.
        if (needsBookingHold || paymentMethodChanged) {
            mPresenter!!.view.onPerformingBookingHold()
            mPresenter!!.requestBookingHold()
        }

        // Every section is refreshed on each resume, whether or not a hold was requested. The
        // upgrade flag passed here is derived from mUpgradedRoomId.
        mPresenter!!.updateHotelGuest()
        mPresenter!!.updateRoomInformation(mPresenter!!.mUpgradedRoomId > 0)
        mPresenter!!.updateUpgrade()
        mPresenter!!.updateCancellation()
        mPresenter!!.updatePricing()
        mPresenter!!.updatePromoCodes()
        mPresenter!!.updateActionButton()
        mPresenter!!.updateFinancialBreakdown()
        mPresenter!!.updateEPSMandatoryFees()
        mPresenter!!.updateSpecialInstructions()
        BugsnagUtils.breadcrumb("Order Summary onResume for room $selectedRoom")
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Guest rooms, the booking and the account go into the same bundle, and onCreate reads
        // them back under the same keys. A hold-in-progress state is not saved.
        savedInstanceState.putParcelableArrayList(ORDER_SUMMARY_PRESENTER_GUEST_ROOMS,
            ArrayList(mPresenter!!.guestRooms))
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putParcelable(ORDER_SUMMARY_PRESENTER_BOOKING, mPresenter!!.mBooking)
        savedInstanceState.putParcelable(ORDER_SUMMARY_PRESENTER_ACCOUNT, mPresenter!!.mAccount)
    }

    override fun onSignInError(e: RentaDexException) {
        // Resets the hold flag and makes the button clickable again, then shows the login error
        // dialog with the exception's error text.
        ErrorLogger.error(e)
        mIsBookingHoldRunning = false
        viewBinding.bottomButton.isClickable = true
        onPayWithGoogleRequestCompleted()
        val extras = Bundle()
        extras.putString(DIALOG_LOGIN_FAILED_MESSAGE_KEY, e.error)
        showDialog(FLAGS_DIALOG_MESSAGE_ERROR, extras)
        session.shouldForceLoadHotelList = true
        dismissProgressDialog()
    }

    override fun onSignInSuccess(customer: Customer) {
        // Only closes the progress dialog and records the identity and registration events. The
        // screen's rows refresh on the next onResume.
        dismissProgressDialog()
        Analytics.identifyUser(this, customer, session.mPerksStatus)
        Analytics.trackRegistration(this, null, session.currentMarket, null)
    }

    override fun onStart() {
        super.onStart()
        val selectedRoom = if (session.hasSelectedRoom()) session.selectedRoom else null
        val inventory = session.memoryCache.lastRoomResponse
        // Without a cached room response or a selected room, onStart does nothing. That includes
        // not connecting the Google API client and not tracking the started event.
        if (inventory == null || selectedRoom == null) {
            return
        }
        if (mPresenter!!.mBooking != null) {
            // With a held booking, its subtotal or net price paid is used, depending on how it
            // displays tax. Without one, the room's total price is used, or Double.MIN_VALUE when
            // the room has no total.
            mPresenter!!.currentCustomerPrice = if (mPresenter!!.mBooking!!.shouldDisplayPriceWithTax) {
                mPresenter!!.mBooking!!.subtotal
            } else {
                mPresenter!!.mBooking!!.customerNetPricePaid
            }
            mPresenter!!.mCurrentCustomerCurrency = mPresenter!!.mBooking!!.currency.isoCode
        } else {
            mPresenter!!.currentCustomerPrice = if (selectedRoom.totalCustomerPrice != null)
                selectedRoom.totalCustomerPrice.toDouble()
            else
                Double.MIN_VALUE

            val currency = inventory.currency
            // A null inventory currency leaves the presenter's currency as it was and only reports
            // a warning.
            if (currency == null) {
                BugsnagUtils.warnBugsnag("Inventory response has a null currency. " +
                    "Request UUID: " + inventory.requestUuid + "; " +
                    "Current Customer Price: " + mPresenter!!.currentCustomerPrice)
            } else {
                mPresenter!!.mCurrentCustomerCurrency = currency.isoCode
            }
        }

        // Only signed-out users need the credentials client, which backs the Smart Lock hint
        // picker; onStop disconnects it.
        if (!OrderSummaryPresenter.isSignedInAccount(mPresenter!!.mAccount)) {
            mPresenter!!.mGoogleApiClient.connect()
        }

        // Sent on every onStart that gets this far, unlike the once-only viewed event.
        mPresenter!!.view.onOrderSummaryStarted(selectedRoom, mPresenter!!.mNights)
    }

    override fun onStop() {
        super.onStop()
        // Disconnects whenever the presenter holds a client, even when onStart returned early
        // without connecting it.
        if (mPresenter?.mGoogleApiClient != null) {
            mPresenter!!.mGoogleApiClient.disconnect()
        }
    }

    override fun setCancellationDescription(text: String, date: Date, hotelLocalTimezoneCode: String) {
        // The timestamp is placed in the hotel's own time zone, so the deadline reads in
        // hotel-local time with the zone abbreviation from the "zz" pattern.
        val adjustedDate = LocalDateTime(date.time, DateTimeZone.forID(hotelLocalTimezoneCode))
            .toDateTime(DateTimeZone.forID(hotelLocalTimezoneCode))
        val dateTimeString = String.format(getString(R.string.cancel_reservation_in_between_day_and_time_at_format),
            adjustedDate.toString(DateTimeFormat.forPattern("MMMM dd")),
            adjustedDate.toString(DateTimeFormat.forPattern("h:mm a zz")))
        // Replaces every "{{ deadline }}" in the server text with the formatted day and time.
        val instructionsText = text.replace("{{ deadline }}", dateTimeString)

        val drawable = CenteredImageSpan(this, R.drawable.ic_taxes_fees_default)
        val spannable = SpannableStringBuilder(instructionsText)
        // Three spaces are appended and the icon span covers only the last one, leaving two spaces
        // between the text and the icon.
        spannable.append("   ")
        spannable.setSpan(drawable, spannable.length - 1, spannable.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // The click target is the icon's own range, so only the icon opens the cancellation
        // details, not the text.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                mPresenter!!.view.trackCancellationTooltipClicked()
                val cachedSettings: SettingsResponseV3? = mPresenter!!.session.memoryCache.lastSettingsResponseV3
                val cancellationPolicies = cachedSettings?.cancellationPolicies

                // The details screen opens only when the held booking's room has a cancellation
                // policy and the cached settings include cancellation policies. Otherwise the tap
                // is tracked but nothing opens.
                if (mPresenter!!.mBooking!!.room != null && mPresenter!!.mBooking!!.room!!.cancellation !=
                        null && cancellationPolicies != null) {
                    mPresenter!!.view.launchCancellationsTooltip(
                        BookingCancellationDetailsArguments(
                            mPresenter!!.mBooking!!.room!!.cancellation!!, mPresenter!!.mBooking!!.hotel.localTimezone,
                            cancellationPolicies, mPresenter!!.mBooking!!.currency.isoCode))
                }
            }
        }, spannable.getSpanStart(drawable), spannable.getSpanEnd(drawable),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        viewBinding.cancellationRateDescription.text = spannable
        viewBinding.cancellationRateDescription.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun setCancellationTitle(title: String, currencyCode: String?, amount: Double) {
        val formattedAmount = StringFormatUtils.formatPrice(amount, this, currencyCode)
        // Replaces every "{{ amount }}" in the title with the formatted amount.
        viewBinding.cancellationRateLabel.text = title.replace("{{ amount }}", formattedAmount)
    }

    fun setCreditToggleAndSendAnalytics(creditsEnabled: Boolean) {
        // With save-for-later on, credits are forced off and locked. With it off, the credits
        // switch is both checked and enabled exactly when creditsEnabled is true.
        if (viewBinding.positiveOption.isChecked) {
            viewBinding.creditToggleButton.isChecked = false
            viewBinding.creditToggleButton.isEnabled = false
            Analytics.track(this, "app.booking.order_summary.save_for_later_on")
        } else {
            viewBinding.creditToggleButton.isChecked = creditsEnabled
            viewBinding.creditToggleButton.isEnabled = creditsEnabled
            Analytics.track(this, "app.booking.order_summary.save_for_later_off")
        }

        with(mPresenter!!) {
            mIsSavingForLater = viewBinding.positiveOption.isChecked
            // Resetting the price to Double.MIN_VALUE before the hold request makes the next hold
            // result set the price, instead of it being compared with the old one.
            currentCustomerPrice = Double.MIN_VALUE
            view.onPerformingBookingHold()
            requestBookingHold()
        }
    }

    override fun shouldShowBenefitInfo(show: Boolean) {
        viewBinding.benefitCardBlock.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun shouldShowEPSMandatoryFees(show: Boolean) {
        viewBinding.epsMandatoryFeesBlock.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun shouldShowFinancialBreakdownButton(shouldShow: Boolean) {
        mHasFinancialBreakdownInfo = shouldShow
        // A resource id of 0 clears the end drawable, so the icon disappears when there is no
        // breakdown to show.
        val arrowRes = if (shouldShow) R.drawable.ic_taxes_fees_default else 0
        viewBinding.taxesLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowRes, 0)
    }

    override fun shouldShowSpecialInstructions(show: Boolean) {
        viewBinding.specialInstructionsBlock.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showFinancialBreakdownDialog(breakdownItems: List<FinancialBreakdownInfo>, countryCode: String?, marketType: String?) {
        val dialogFragmentTitle = getString(R.string.bookings_booking_receipt_taxes_fees)
        // Rapid markets skip the terms disclaimer, show dividers, and include each item's
        // description. Every other market type, including null, shows the disclaimer with no
        // descriptions.
        val displayDisclaimer = marketType != "rapid"
        val items: List<FinancialBreakdownItem>
        run {
            val list = ArrayList<FinancialBreakdownItem>()
            for (item in breakdownItems) {
                // Each amount is always formatted with the currency symbol, whatever the screen's
                // symbol setting is.
                val formatPrice = StringFormatUtils.formatPrice(item.amount, this, countryCode, true, false)
                list.add(FinancialBreakdownItem(
                    item.displayText,
                    !displayDisclaimer,
                    formatPrice,
                    if (!displayDisclaimer) item.description else null))
            }

            items = list
        }
        val fragmentArgs = Bundle().apply {
            putString("additional_info_title_key", dialogFragmentTitle)
            putBoolean("show_terms_of_service_key", displayDisclaimer)
            putBoolean("show_dividers_key", !displayDisclaimer)
            putParcelableArrayList("additional_info_list_key", ArrayList(items))
        }
        financialBreakdownDialogFragment = AdditionalInfoDialogFragment().apply {
            arguments = fragmentArgs
            isCancelable = true
        }
        financialBreakdownDialogFragment!!.show(supportFragmentManager, "TAXES_AND_FEES_TAG")
        Analytics.track(this, "app.booking.order_summary.tax_breakout_tapped")
    }

    override fun showResortFee(resortFee: ResortFee, disableClickAction: Boolean) {
        // When clicks are disabled, the label shows the plain title, with no icon and no link.
        if (disableClickAction) {
            viewBinding.orderSummaryResortFeeRowLabel.text = resortFee.lineItemTitle
        } else {
            // An empty title still gets the icon, so the tap target stays visible.
            val linkText = if (Utilities.isEmpty(resortFee.lineItemTitle)) ""
                else textWithFormattedResortFeeAmount(resortFee.lineItemTitle!!, resortFee)
            val drawable = CenteredImageSpan(this, R.drawable.ic_taxes_fees_default)
            val linkTextSpannable = SpannableStringBuilder(linkText)
            linkTextSpannable.append("   ")
            linkTextSpannable.setSpan(drawable, linkTextSpannable.length - 1,
                linkTextSpannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            val selectedPrimaryTextColor = viewBinding.orderSummaryResortFeeRowLabel.currentTextColor
            // The span runs over the whole text including the icon. It is built with the label's
            // current text color, so the link keeps the label's look.
            linkTextSpannable.setSpan(ResortFeeSpan(this, resortFee, selectedPrimaryTextColor),
                0, linkTextSpannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            viewBinding.orderSummaryResortFeeRowLabel.text = linkTextSpannable
            viewBinding.orderSummaryResortFeeRowLabel.movementMethod = LinkMovementMethod.getInstance()
            // Hides the tap highlight that LinkMovementMethod would otherwise paint over the link.
            viewBinding.orderSummaryResortFeeRowLabel.highlightColor = Color.TRANSPARENT
            viewBinding.orderSummaryResortFeeRowLabel.setAccessibilityRole(AccessibilityRole.Button)
        }

        // The value side uses the same amount substitution, and an empty line item text shows as
        // blank.
        val fee = if (Utilities.isEmpty(resortFee.lineItemText)) "" else textWithFormattedResortFeeAmount(resortFee.lineItemText!!, resortFee)
        viewBinding.orderSummaryResortFeeRowValue.text = fee
        viewBinding.orderSummaryResortFeeRow.visibility = View.VISIBLE
    }

    override fun showResortFeeDialog(resortFee: ResortFee) {
        // The tooltip body gets the amount substituted in; an empty tooltip text gives an empty
        // message.
        val dialogFragmentMessage = if (Utilities.isEmpty(resortFee.tooltipText)) ""
            else textWithFormattedResortFeeAmount(resortFee.tooltipText!!, resortFee)
        val dialogFragmentTitle = resortFee.tooltipTitle
        val resortFeeItem = listOf(SummaryAdditionalInfoItem(dialogFragmentMessage,
            true, null, null))
        val resortFeeArgs = Bundle().apply {
            putString("additional_info_title_key", dialogFragmentTitle)
            putBoolean("show_terms_of_service_key", false)
            putBoolean("show_dividers_key", false)
            putParcelableArrayList("additional_info_list_key",
                ArrayList(resortFeeItem))
        }
        hotelImposedFeeDialogFragment = AdditionalInfoDialogFragment().apply {
            arguments = resortFeeArgs
            isCancelable = true
        }
        hotelImposedFeeDialogFragment!!.show(supportFragmentManager,
            "HOTEL_IMPOSED_FEE_TAG")
    }

    override fun showSaveForLaterInfoDialog(dialogTitle: String?, items: ArrayList<SummaryAdditionalInfoItem>) {
        val fragmentArgs = Bundle().apply {
            putString("additional_info_title_key", dialogTitle)
            putBoolean("show_terms_of_service_key", false)
            putBoolean("show_dividers_key", false)
            putParcelableArrayList("additional_info_list_key", ArrayList(items))
        }
        // Unlike the other two dialogs, this one is not kept in a field, so no dismiss method can
        // reach it.
        AdditionalInfoDialogFragment().apply {
            arguments = fragmentArgs
            isCancelable = true
            show(supportFragmentManager, "SAVE_FOR_LATER")
        }
        Analytics.track(this, "app.booking.order_summary.save_for_later_description_tapped")
    }

    override fun showTotalPrice(subtotal: Double, currencyCode: String?, shouldShowCurrencySymbol: Boolean) {
        viewBinding.orderSummaryTotalRow.visibility = View.VISIBLE
        viewBinding.orderSummaryTotalValue.text = StringFormatUtils.formatPrice(subtotal, this, currencyCode, shouldShowCurrencySymbol, true)
    }

    fun textWithFormattedResortFeeAmount(text: String, resortFee: ResortFee): String {
        // The text is returned unchanged when the fee has no amount or no currency code. Otherwise
        // every "{{ amount }}" gets the amount formatted with a symbol and with the last
        // formatting flag set.
        return if (resortFee.amount != null && resortFee.currencyCode != null)
            text.replace("{{ amount }}", StringFormatUtils.formatPrice(resortFee.amount.toDouble(),
                this, resortFee.currencyCode, true, true))
        else
            text
    }

    override fun trackCancellationRateSelected(refundable: Boolean) {
        Analytics.trackRoomTypeCancellationTapped(this,
            "app.booking.order_summary.rate_selection.rate_selected", refundable)
    }

    override fun trackCancellationTooltipClicked() {
        Analytics.track(this, "app.booking.order_summary.rate_selection.tooltip_tapped")
    }

    override fun trackCreditsToggledOff(shouldShowCurrencySymbol: Boolean) {
        Analytics.trackCreditsToggled("app.booking.order_summary.credits_switch.off", shouldShowCurrencySymbol, this)
    }

    override fun trackCreditsToggledOn(shouldShowCurrencySymbol: Boolean) {
        Analytics.trackCreditsToggled("app.booking.order_summary.credits_switch.on", shouldShowCurrencySymbol, this)
    }

    override fun trackHotelImposedFeeTapped(selectedRoom: Room?) {
        try {
            Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
                .run {
                    // Without a room, the event is still sent, just without the hotel and room
                    // ids.
                    if (selectedRoom != null) {
                        put(selectedRoom.hotelId, "hotel_id")
                        put(selectedRoom.id, "room_id")
                    }
                    Analytics.trackEvent("app.booking.order_summary.resort_fee_tapped", this)
                }
        } catch (e: Exception) {
            Analytics.logException("app.booking.order_summary.resort_fee_tapped", e)
        }

    }

    override fun trackTeamProfileCardClicked() {
        Analytics.track(this, "app.booking.order_summary.profile.tapped")
    }

    override fun updateBenefitInfo(videoUrl: String?, backgroundColor: Int, benefitLevel: String?,
                                   description: String?) {
        viewBinding.benefitCardImage.setAnimation(videoUrl)
        viewBinding.benefitCardBlock.setCardBackgroundColor(backgroundColor)
        // An empty benefit level hides its view; the text is set only when there is something to
        // show.
        viewBinding.benefitCardImagePerksLevel
            .visibility = if (Utilities.isEmpty(benefitLevel)) View.GONE else View.VISIBLE
        if (!Utilities.isEmpty(benefitLevel)) {
            viewBinding.benefitCardImagePerksLevel.text = benefitLevel
        }
        viewBinding.benefitCardDescription.text = description
    }

    override fun updateEPSMandatoryFeesDescription(epsMandatoryFeesDescription: String?) {
        // A null description is shown as empty text. The description otherwise passes through the
        // limited HTML formatter.
        viewBinding.epsMandatoryFeesDescription.text = HtmlSpannableUtil.displayLimitedHtmlFormatting(epsMandatoryFeesDescription ?: "")
    }

    override fun updateEPSMandatoryFeesTitle(epsMandatoryFeesTitle: String?) {
        viewBinding.epsMandatoryFeesHeader.text = epsMandatoryFeesTitle
    }

    override fun updateSpecialInstructionsInfo(title: String?, spannable: SpannableStringBuilder) {
        viewBinding.specialInstructionsHeader.text = title
        viewBinding.specialInstructionsDescription.text = spannable
    }

    companion object {
        private const val PLACE_ARG = "PLACE_ARG"
        private const val BOOKING_INITIAL_PRICE = "BOOKING_INITIAL_PRICE"
        private const val BOOKING_INITIAL_CURRENCY = "BOOKING_INITIAL_CURRENCY"
        private const val EXTRA_IS_FAVORITE = "EXTRA_IS_FAVORITE"
        private const val EXTRA_CAME_FROM = "EXTRA_CAME_FROM"
        private const val FEATURED_DEAL_EXPIRATION_KEY = "FEATURED_DEAL_EXPIRATION_KEY"
        private const val SOCIAL_PROOF_STATS_KEY = "SOCIAL_PROOF_STATS_KEY"
        /**
         * Saved-state keys, shared by onSaveInstanceState and onCreate.
         */
        private const val ORDER_SUMMARY_PRESENTER_GUEST_ROOMS = "OrderSummaryPresenter.GUEST_ROOMS"
        private const val ORDER_SUMMARY_PRESENTER_BOOKING = "OrderSummaryPresenter.BOOKING"
        private const val ORDER_SUMMARY_PRESENTER_ACCOUNT = "OrderSummaryPresenter.ACCOUNT"
        private const val DIALOG_BOOKING_FAILED_MESSAGE_KEY = "DIALOG_BOOKING_FAILED_MESSAGE_KEY"
        private const val DIALOG_LOGIN_FAILED_MESSAGE_KEY = "DIALOG_LOGIN_FAILED_MESSAGE_KEY"

        /**
         * Ids for the legacy showDialog mechanism. onCreateDialog and onPrepareDialog both branch
         * on them, so they have to stay distinct.
         */
        private const val DIALOG_NETWORK_ERROR = 1
        private const val DIALOG_RATE_CHANGED_ERROR = 2
        private const val DIALOG_NETWORK_ERROR_V2 = 3
        private const val FLAGS_DIALOG_MESSAGE_ERROR = 4

        /**
         * Request codes for startIntentSenderForResult, matched in onActivityResult.
         * SIGN_IN_WITH_OTHER_ACCOUNT is compared with the result code, not the request code.
         */
        private const val SIGN_IN_REQUEST = 1003
        private const val PAY_WITH_GOOGLE_REQUEST = 13593
        private const val SIGN_IN_WITH_OTHER_ACCOUNT = 1001

        /**
         * Result codes (with the new booking's id under BOOKING_ID) for a booking made from the
         * order summary; the hotel details screen then offers pre-stay photos.
         */
        const val RESULT_BOOKING_CREATED = Activity.RESULT_FIRST_USER + 1
        const val RESULT_INDIA_BOOKING_CREATED = Activity.RESULT_FIRST_USER + 2
        const val BOOKING_ID = "BOOKING_ID"

        @JvmStatic
        fun getIntent(context: Context,
                      cameFrom: String?,
                      initialCurrency: String?,
                      isFavorite: Boolean,
                      room: Room,
                      place: Place?,
                      featuredDealExpiration: DateTime?,
                      currentBooking: Booking?,
                      socialProofStats: HotelStats?): Intent {
            // The initial price comes from the existing booking's subtotal or net price paid,
            // chosen by its tax display. Without a booking, it is the room's total price, and
            // Double.MIN_VALUE when the room has none. onCreate drops it when an upgrade is in
            // progress.
            val initialPrice = if (currentBooking != null)
                if (currentBooking.shouldDisplayPriceWithTax)
                    currentBooking.subtotal
                else
                    currentBooking.customerNetPricePaid
            else
                room.totalCustomerPrice?.toDouble() ?: Double.MIN_VALUE

            return Intent(context, OrderSummaryActivity::class.java)
                .putExtra(PLACE_ARG, place)
                .putExtra(BOOKING_INITIAL_CURRENCY, initialCurrency)
                .putExtra(BOOKING_INITIAL_PRICE, initialPrice)
                .putExtra(EXTRA_IS_FAVORITE, isFavorite)
                .putExtra(EXTRA_CAME_FROM, cameFrom)
                .putExtra(FEATURED_DEAL_EXPIRATION_KEY, featuredDealExpiration)
                .putExtra(SOCIAL_PROOF_STATS_KEY, socialProofStats)
        }
    }

    fun createConfirmBookingIntent(selectedRoom: Room,
                                   booking: Booking?,
                                   selectedPromoCodes: ArrayList<String>?,
                                   isFavorite: Boolean,
                                   cameFrom: String?,
                                   isAdditionalNightAvailable: Boolean,
                                   isAdditionalNightDisabled: Boolean,
                                   isAdditionalNightSelected: Boolean,
                                   isUpgradeAvailable: Boolean,
                                   isUpgradeDisabled: Boolean,
                                   isUpgradeSelected: Boolean,
                                   isCreditsEnabled: Boolean,
                                   braintreeNonce: PaymentNonce?,
                                   socialProofStats: HotelStats?): Intent {
        return Intent(this, ConfirmBookingActivity::class.java).apply {
            // Credits are requested only when the credits switch is both visible and checked, so a
            // hidden switch never asks for credits even if it was left checked.
            putExtra("USE_CREDITS",
                viewBinding.creditToggleButton.visibility == View.VISIBLE && viewBinding.creditToggleButton.isChecked)
            putExtra("CREDITS_ALLOWED", isCreditsEnabled)
            // A null promo list is stored as a null extra, so the receiving screen sees no promo
            // codes.
            putStringArrayListExtra("USE_PROMO_CODES", selectedPromoCodes)
            putExtra("BOOK_ADDITIONAL_NIGHT", isAdditionalNightSelected)
            putExtra("CURRENT_BOOKING", booking)
            putExtra("EXTRA_IS_FAVORITE", isFavorite)
            putExtra("EXTRA_CAME_FROM", cameFrom)
            putExtra("ROOM_DEAL_ID", selectedRoom.dealId)
            putExtra("ROOM_DEAL_TYPE", selectedRoom.dealType)
            putExtra("ADDITIONAL_NIGHT_AVAILABLE", isAdditionalNightAvailable)
            putExtra("ADDITIONAL_NIGHT_DISABLED", isAdditionalNightDisabled)
            putExtra("ADDITIONAL_NIGHT_SELECTED", isAdditionalNightSelected)
            putExtra("UPGRADE_AVAILABLE", isUpgradeAvailable)
            putExtra("UPGRADE_DISABLED", isUpgradeDisabled)
            putExtra("UPGRADE_SELECTED", isUpgradeSelected)
            putExtra("PAYMENT_NONCE", braintreeNonce)
            putExtra("ROOM_FEATURED_DEAL", selectedRoom.featuredDeal)
            putExtra("SELECTED_ROOM", selectedRoom)
            putExtra("SOCIAL_PROOF", socialProofStats)
        }
    }
}
