/*
 * Drives the booking confirmation screen, where the user confirms either by swiping the slider or
 * by tracing the hotel drawing. The booking comes from fragment arguments. Its disclaimers and
 * cancellation text are rendered as rows, and the legal links become clickable spans. Slider
 * progress is mirrored onto the trace view, and finishing the trace tells the hosting contract to
 * move to the loading step. A main-thread hold timer is armed in onResume and removed in onPause.
 * On expiry it shows dialog 1 and records a timeout event.
 */
package com.rentadex.android.prod.checkout.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.rentadex.android.databinding.ConfirmBookingRowBinding
import com.rentadex.android.databinding.FragmentConfirmBookingBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.hotels.ConfirmBookingContract
import com.rentadex.android.prod.application.RuntimeInformation
import com.rentadex.android.prod.cancellation.utils.CancellationFormattingUtils
import com.rentadex.android.prod.checkout.arguments.ConfirmBookingArguments
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Cancellation
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.android.prod.util.doOnApplyWindowInsets
import com.rentadex.android.prod.views.trace.HBedTraceView
import com.rentadex.android.prod.views.trace.SwipeView
import com.rentadex.android.prod.dp
import com.rentadex.android.prod.webview.models.toWebUrl

/**
 * Host activities must implement ConfirmBookingContract and be an AppCompatActivity, otherwise
 * onAttach or onActivityCreated throws.
 */
class ConfirmBookingFragmentV2 : RentaDexFragment() {

    companion object {

        /**
         * Bundle key under which the parcelable ConfirmBookingArguments must be stored for the
         * lazy reader below to find it.
         */
        private const val CONFIRM_BOOKING_ARGUMENTS_KEY = "CONFIRM_BOOKING_ARGUMENTS_KEY"
    }

    /**
     * Set in onAttach and cleared in onDetach, so callbacks reach it through a safe call and do
     * nothing once the fragment is detached.
     */
    private var contract: ConfirmBookingContract? = null
    /**
     * Non-null only between onCreateView and onDestroyView; every viewBinding access outside that
     * window throws.
     */
    private var nullableViewBinding: FragmentConfirmBookingBinding? = null
    /**
     * The running return-to-zero animation of the slider, kept so a new drag or view destruction
     * can cancel it.
     */
    private var resetSwipeAnimator: ValueAnimator? = null
    /**
     * Ensures the trace analytics event fires once per fragment instance; with retainInstance it
     * is only reset in onCreate, so it survives configuration changes.
     */
    private var trackedTraceEvent = false
    private val viewBinding
        get() = nullableViewBinding ?: throw IllegalArgumentException("View is not bound")

    /**
     * Bound to the main looper, so the hold-timer runnable runs on the UI thread where it can show
     * a dialog.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs when the booking hold expires: shows dialog 1 and reports the timeout with the booking,
     * hotel, nights, selected room and market city.
     */
    private val holdTimerExpired = Runnable {
        requireActivity().showDialog(1)

        val booking = confirmBookingArguments.currentBooking
        val hotel = booking.hotel
        Analytics.track(
            "app.booking.confirm_booking.timeout_error",
            this@ConfirmBookingFragmentV2,
            booking,
            hotel,
            booking.numberOfNights,
            confirmBookingArguments.selectedRoom,
            hotel.getMarketCityId(),
            null
        )
    }

    /**
     * Read lazily on first use and then cached; the typed getParcelable overload is used on API 33
     * and up, the deprecated one below that. Missing arguments throw instead of yielding null.
     */
    private val confirmBookingArguments: ConfirmBookingArguments by lazy {
        arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable(CONFIRM_BOOKING_ARGUMENTS_KEY, ConfirmBookingArguments::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<ConfirmBookingArguments>(CONFIRM_BOOKING_ARGUMENTS_KEY)
            }
        }
            ?: throw IllegalArgumentException(
                "Cannot initialize ConfirmBookingFragment without arguments. Please use newInstance()."
            )
    }

    /**
     * Rejects any context that is not a ConfirmBookingContract. The trace view is also reset here
     * in case a retained binding still exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ConfirmBookingContract) {
            contract = context
        } else {
            throw IllegalStateException(
                String.format("%s must implement ConfirmBookingContract", context)
            )
        }

        nullableViewBinding?.hotelTrace?.reset()
    }

    override fun onDetach() {
        contract = null
        super.onDetach()
    }

    /**
     * retainInstance keeps this instance across configuration changes, so onCreate, and with it
     * the reset of trackedTraceEvent, runs only once per instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        trackedTraceEvent = false
    }

    /**
     * The binding is inflated without attaching to the container; the framework adds the returned
     * root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        nullableViewBinding = FragmentConfirmBookingBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * Adds the support menu and forces the customer support item enabled and visible; an absent
     * item is skipped by the safe call.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.support_options_menu, menu)
        val menuIds = intArrayOf(
            R.id.menu_customer_support
        )

        for (menuId in menuIds) {
            menu.findItem(menuId)?.apply {
                isEnabled = true
                isVisible = true
            }
        }
    }

    /**
     * The animator is cancelled before the binding is cleared, because its end callback touches
     * viewBinding and would throw once it is null.
     */
    override fun onDestroyView() {
        resetSwipeAnimator?.cancel()
        resetSwipeAnimator = null
        nullableViewBinding = null
        super.onDestroyView()
    }

    /**
     * Installs the binding's toolbar as the action bar with an up arrow, and opts into the options
     * menu so onCreateOptionsMenu runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity !is AppCompatActivity) {
            throw IllegalArgumentException("Must be a AppCompatActivity")
        }

        (activity as AppCompatActivity).setSupportActionBar(viewBinding.toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)
    }

    /**
     * Listeners are detached and the hold timer removed while paused. onResume reattaches them and
     * re-arms the timer from a freshly read timeLeft.
     */
    override fun onPause() {
        super.onPause()
        viewBinding.hotelTrace.listener = null
        viewBinding.swipeToBook.swipeViewListener = null

        handler.removeCallbacks(holdTimerExpired)
    }

    override fun onResume() {
        super.onResume()

        val hotelTrace = viewBinding.hotelTrace
        // Touches below this spacer's bottom are shifted up by its height and forwarded to the
        // trace view. With a height of 100 px, a touch at y=130 reaches the trace at y=30. The
        // listener returns true, so the spacer consumes every event.
        viewBinding.extraTouchSpace.setOnTouchListener { v, event ->
            if (event.y > v.height) {
                event.setLocation(event.x, event.y - v.height)
                hotelTrace.onTouchEvent(event)
            }
            true
        }

        viewBinding.swipeToBook.swipeViewListener = object : SwipeView.SwipeViewListener {
            override fun onSwipeStarted() {
                Analytics.track(
                    owner = requireContext(),
                    event = "app.confirm_booking.slider.started"
                )
            }

            // On release, the slider and trace animate back from the released fraction to 0 over
            // 500 ms, slowing down toward the end. The trace is then reset.
            override fun onSwipeStopped(percentageSwiped: Float) {
                trackSwipeToBookReleaseEvent(percentageSwiped)

                val animator = ValueAnimator.ofFloat(percentageSwiped, 0f).apply {
                    duration = 500L
                    interpolator = DecelerateInterpolator()
                    addUpdateListener {
                        val value = it.animatedValue as Float
                        viewBinding.swipeToBook.progress = value
                        viewBinding.hotelTrace.setOverallProgress(value)
                    }
                    addListener(object : Animator.AnimatorListener {

                        override fun onAnimationRepeat(animation: Animator) {}

                        // Animator.cancel also delivers onAnimationEnd, so a cancelled return
                        // animation resets the trace as well.
                        override fun onAnimationEnd(animation: Animator) {
                            viewBinding.hotelTrace.reset()
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationStart(animation: Animator) {}
                    })
                }
                animator.start()

                this@ConfirmBookingFragmentV2.resetSwipeAnimator = animator
            }

            // A new drag stops any return animation, so the animator and the finger do not fight
            // over progress. The trace then follows the drag's progress.
            override fun onSwipeUpdated(delta: Float, progress: Float) {
                resetSwipeAnimator?.cancel()
                resetSwipeAnimator = null
                viewBinding.hotelTrace.setOverallProgress(progress)
            }

            override fun onSwipeFinished() {
                viewBinding.hotelTrace.startFlash()
            }
        }

        // The first trace movement is reported once. A completed trace asks the contract to show
        // the loading step.
        viewBinding.hotelTrace.listener = object : HBedTraceView.HBedTraceViewListener {
            override fun onTraceMoved() {
                if (!trackedTraceEvent) {
                    Analytics.trackHTracedEvent(context)
                    trackedTraceEvent = true
                }
            }

            override fun onTraceFinished() {
                contract?.goToStep("CONFIRM_BOOKING_LOADING")
            }
        }

        // Start hold timer
        val expirationDate = confirmBookingArguments.currentBooking.expiresIn
        // Without an expiration date the hold cannot be timed, so the user is sent back to the
        // main activity and this activity is finished.
        if (expirationDate.expirationDate == null) {
            ActivityUtils.goBackToMainActivityAndSelectTab(activity)
            requireActivity().finish()
            return
        }

        // timeLeft is used as a postDelayed delay in milliseconds. A value of 90000 fires the
        // runnable in 90 seconds, while 0 or less shows dialog 1 at once.
        val timeLeft = expirationDate.timeLeft
        if (timeLeft <= 0) {
            requireActivity().showDialog(1)
        } else {
            handler.postDelayed(holdTimerExpired, timeLeft)
        }
    }

    /**
     * Analytics failures are logged and swallowed, so a tracking error never interrupts the
     * release animation that follows.
     */
    private fun trackSwipeToBookReleaseEvent(percentageSwiped: Float) {
        val context = requireContext()
        try {
            val properties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(context))
            properties.put(percentageSwiped, "percent")
            Analytics.trackEvent("app.confirm_booking.slider.released", properties)
        } catch (e: Exception) {
            Log.e("ConfirmBookingFragmentV2", "trackSwipeToBookReleaseEvent", e)
        }
    }

    /**
     * Fires on every start, so returning to the screen records another confirmation view.
     */
    override fun onStart() {
        super.onStart()
        Analytics.trackBookingConfirmation(
            owner = this,
            room = confirmBookingArguments.selectedRoom
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sizes the spacer to the top status-bar inset so content starts below the status bar.
        viewBinding.statusbarSpace.doOnApplyWindowInsets { insets, _, _ ->
            updateLayoutParams {
                height = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            }
        }

        // The 80 dp check needs real sizes, so it runs now if the view is already laid out, or
        // else after the first layout. At density 2.0 the threshold is 160 px. Below it, the
        // slider width is pinned to its current width, and the trace and its touch spacer are
        // hidden.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            val requiredHeight = 80.dp(resources.displayMetrics)
            if (viewBinding.scrollview.height < requiredHeight) {
                viewBinding.swipeToBook.updateLayoutParams {
                    width = viewBinding.swipeToBook.width
                }
                viewBinding.extraTouchSpace.visibility = View.GONE
                viewBinding.hotelTrace.visibility = View.GONE
            }
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself so the check runs only for the first layout.
                    view.removeOnLayoutChangeListener(this)

                    val requiredHeight = 80.dp(resources.displayMetrics)
                    if (viewBinding.scrollview.height < requiredHeight) {
                        viewBinding.swipeToBook.updateLayoutParams {
                            width = viewBinding.swipeToBook.width
                        }
                        viewBinding.extraTouchSpace.visibility = View.GONE
                        viewBinding.hotelTrace.visibility = View.GONE
                    }
                }
            })
        }

        val booking = confirmBookingArguments.currentBooking
        val cancellationPolicy = booking.cancellationPolicy
        val disclaimerMessage = cancellationPolicy?.disclaimerMessage
        val customerBookingsTonight = booking.customerBookingsTonight

        // Copied into a mutable list so the cancellation disclaimer can be put in front without
        // changing the booking's list.
        val disclaimerMessages = booking.disclaimers.toMutableList()
        val hotel = booking.hotel

        // The cancellation disclaimer is built only when a policy exists with a non-empty message.
        // Its placeholders are filled from the deadline, refund percent and amount, in the hotel's
        // time zone and the policy currency.
        if (cancellationPolicy != null && !disclaimerMessage.isNullOrEmpty()) {
            val inBetween = getString(R.string.cancel_reservation_in_between_day_and_time_at_format)
            val priceFormat = getString(R.string.price_with_symbol)
            val policy = Cancellation.Policy(
                deadline = cancellationPolicy.deadlineUTCTimestamp,
                percentRefunded = cancellationPolicy.percentRefunded,
                returnedAmount = cancellationPolicy.returnedAmount
            )
            val disclaimer = CancellationFormattingUtils
                .replaceCancellationPolicyPlaceholders(
                    text = disclaimerMessage,
                    dateAndTimeFormat = inBetween,
                    currencyFormat = priceFormat,
                    policy = policy,
                    timeZone = hotel.localTimezone,
                    currency = cancellationPolicy.currency?.isoCode
                )

            // Index 0 makes the cancellation text the first row shown.
            disclaimerMessages.add(0, disclaimer)
        }

        val layoutInflater = this.layoutInflater
        for (message in disclaimerMessages) {
            // build custom view
            val disclaimerView = ConfirmBookingRowBinding
                .inflate(layoutInflater, viewBinding.messageLayout, false)
            disclaimerView.disclaimerTextView.text = message

            // add to message layout
            viewBinding.messageLayout.addView(disclaimerView.root)
        }

        // Each message becomes one inflated row, appended to messageLayout in list order.
        if (customerBookingsTonight > 0 && isAdded && activity != null) {
            // Show popup dialog if customer has a booking tonight
            requireActivity().showDialog(0)
        }

        val termsTrace = getString(
            R.string.confirm_booking_trace_links,
            getString(R.string.confirm_booking_terms_of_service),
            getString(R.string.confirm_booking_privacy_policy)
        )

        // Opens the terms of use page.
        val uri = "${RuntimeInformation.mContentUrl}/terms-of-use"
        // The span captures uri, so a tap opens the terms page under the runtime content URL via
        // the web URL launcher.
        val termsClick = object : ClickableSpan() {
            override fun onClick(view: View) {
                uri.toWebUrl().launch(activity, null)
            }
        }

        // Opens the privacy policy page.
        val policyUri = "${RuntimeInformation.mContentUrl}/terms-of-use/privacy-policy"
        val policyClick = object : ClickableSpan() {
            override fun onClick(view: View) {
                policyUri.toWebUrl().launch(activity, null)
            }
        }

        // Both spans go onto the same SpannableString, so one text view carries both links.
        val spannableTermsString = SpannableString(termsTrace)
        updateSpannableString(
            spannableString = spannableTermsString,
            clickableSpan = termsClick,
            termsTrace = termsTrace,
            link = getString(R.string.confirm_booking_terms_of_service)
        )
        updateSpannableString(
            spannableString = spannableTermsString,
            clickableSpan = policyClick,
            termsTrace = termsTrace,
            link = getString(R.string.confirm_booking_privacy_policy)

        )
        // LinkMovementMethod is what routes taps to the ClickableSpans, and the transparent
        // highlight hides the tap highlight.
        viewBinding.confirmationLinks.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.confirmationLinks.highlightColor = Color.TRANSPARENT
        viewBinding.confirmationLinks.text = spannableTermsString
    }

    /**
     * Precondition: link must occur in termsTrace, and only its first occurrence is styled. For
     * "Agree to Terms and Privacy" with link "Terms", the spans cover indices 9 to 14.
     */
    private fun updateSpannableString(
        spannableString: SpannableString,
        clickableSpan: ClickableSpan,
        termsTrace: String,
        link: String
    ) {
        // Exclusive-exclusive flags keep text inserted at either edge outside the link and its
        // RegularTextLink styling.
        val termsStartIndex = termsTrace.indexOf(link)
        val termsEndIndex = termsStartIndex + link.length
        spannableString.setSpan(
            clickableSpan,
            termsStartIndex,
            termsEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            TextAppearanceSpan(context, R.style.RegularTextLink),
            termsStartIndex,
            termsEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
