/*
 * Shows the waiting screen while a booking is confirmed, and acts as the view that
 * ConfirmBookingLoadingPresenter drives through the ConfirmBookingLoadingPresentation methods.
 * onAttach takes the host as ConfirmBookingContract. onCreate reads the arguments, builds the
 * presenter and registers it as a lifecycle observer. onViewCreated fills the hotel name and sets
 * up a zooming, cross-fading background made from hotel photos already in Picasso's cache. The
 * presenter then pauses or resumes the spinner and background, plays the confirmed animation, and
 * calls back for dialogs, activity results, analytics and notification scheduling. The instance is
 * retained across configuration changes, so the presenter, animator sets and photo indexes outlive
 * the views: the binding is dropped in onDestroyView and every animator is cancelled in onDetach.
 */
package com.rentadex.android.prod.checkout.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.rentadex.android.databinding.ConfirmBookingLoadingFragmentBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.hotels.ConfirmBookingContract
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.application.SessionStoreUserPreferences
import com.rentadex.android.prod.checkout.CheckoutResult
import com.rentadex.android.prod.checkout.arguments.ConfirmBookingArguments
import com.rentadex.android.prod.checkout.fragment.presentation.ConfirmBookingLoadingPresentation
import com.rentadex.android.prod.checkout.fragment.presenter.ConfirmBookingLoadingPresenter
import com.rentadex.android.prod.common.animator.repeatIndefinitely
import com.rentadex.android.prod.common.animator.startOrResume
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.metrics.NullSafeProperties
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.ErrorDetails
import com.rentadex.android.prod.model.Photos
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.v2.BookingsList
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.android.prod.util.FraudUtil
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.StringFormatUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.util.random
import com.rentadex.lib_bug_reporting.model.TimeoutError
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.FloodgateUtil
import com.segment.analytics.Properties
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import io.branch.referral.Branch

import kotlin.math.max

import org.joda.time.DateTime
import org.joda.time.LocalDate

import timber.log.Timber

public class ConfirmBookingLoadingFragment : RentaDexFragment(),
    ConfirmBookingLoadingPresentation {

    /**
     * Runs the background photo animation. It gets children only when setupBackgroundAnimation
     * sees at least one cached photo. It is started, paused and cancelled only through the
     * presenter-facing methods below and onDetach.
     */
    private val backgroundAnimatorSet = AnimatorSet()
    /**
     * Plays the booking-confirmed animation. Its end listener is attached once in onCreate. Its
     * children are added only when the spinner finishes in playBookingConfirmedAnimation.
     */
    private val confirmBookingAnimatorSet = AnimatorSet()
    /**
     * Zoom animators for each background view. They are assigned only when there are two or more
     * cached photos, so in every other case the ?. calls made on them do nothing.
     */
    private var scaleDownBackground1Animator: ObjectAnimator? = null
    private var scaleDownBackground2Animator: ObjectAnimator? = null
    /**
     * Indexes into the cached URL list for background1 and background2, starting at 0 and 1. Each
     * fade-out listener moves one of them past the other so the two views never show the same slot
     * unless there are only two photos.
     */
    private var firstPosition = 0
    private var secondPosition = firstPosition + 1
    /**
     * Built in onCreate, which runs after the first onAttach. That is why onAttach checks
     * isInitialized before handing over the contract.
     */
    private lateinit var presenter: ConfirmBookingLoadingPresenter
    /**
     * Non-null only from onCreateView until onDestroyView. Outside that window the viewBinding
     * getter throws IllegalArgumentException, so every method that touches views must run while
     * the view exists.
     */
    private var nullableViewBinding: ConfirmBookingLoadingFragmentBinding? = null
    private val viewBinding
        get() = nullableViewBinding ?: throw IllegalArgumentException("View is not bound")
    /**
     * True when the arguments carry a payment nonce. It is read only by the analytics methods,
     * which report it as pay_with_google.
     */
    private var isUsingGooglePay = false
    /**
     * Read once when the fragment object is constructed, not on every access.
     */
    override val apptimizeCollectPhonePostBooking =
        FloodgateUtil.getValue(DynamicBoolean.SHOW_COLLECT_PHONE_POST_BOOKING)
    private lateinit var confirmBookingArguments: ConfirmBookingArguments
    private lateinit var contract: ConfirmBookingContract

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement ConfirmBookingContract fails here with a
        // ClassCastException that names the context.
        contract = try {
            context as ConfirmBookingContract
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ConfirmBookingContract")
        }
        // The retained instance is attached again to the new host after the screen turns, and its
        // presenter reports to that host from then on.
        if (::presenter.isInitialized) presenter.contract = contract
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this object across configuration changes, so onCreate runs only once and the
        // presenter, animator sets and position indexes persist. Only the views are inflated
        // again.
        retainInstance = true
        val args = requireArguments()
        // API 33 and later use the typed getter. Older releases use the untyped one, and the
        // result is cast to ConfirmBookingArguments either way.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelable("ARGUMENTS_KEY", ConfirmBookingArguments::class.java)
        } else {
            args.getParcelable<Parcelable>("ARGUMENTS_KEY")
        }
        // Precondition: the bundle holds ConfirmBookingArguments under "ARGUMENTS_KEY". If it is
        // missing, the !! throws NullPointerException before the presenter exists.
        confirmBookingArguments = parcelable!! as ConfirmBookingArguments
        isUsingGooglePay = confirmBookingArguments.paymentNonce != null
        // The presenter gets this fragment as its view and the contract captured in onAttach.
        // onAttach replaces that contract whenever the retained instance joins a new host.
        presenter = ConfirmBookingLoadingPresenter(
            view = this,
            contract = contract,
            rentaDexClient = rentaDexApplication.api,
            rentaDexSchedulers = RentaDexSchedulers(),
            session = rentaDexApplication.session,
            account = signedInAccount,
            confirmBookingArguments = confirmBookingArguments
        )
        // The presenter receives this fragment's lifecycle events. It is added once because
        // onCreate is not repeated for the retained instance.
        lifecycle.addObserver(presenter)
        // The end of the booking-confirmed animation hands on to the next step; a cancel (the
        // fragment going away) does not.
        confirmBookingAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            // Cancelling an Animator calls onAnimationCancel and then onAnimationEnd. The flag
            // lets onAnimationEnd tell a real finish from a cancel. Resetting it lets a later run
            // of the same set report its end again.
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) presenter.onBookingConfirmedAnimationEnd()
                cancelled = false
            }
        })
    }

    /**
     * Inflates the layout and keeps a binding to it. The binding stays valid until onDestroyView
     * clears it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(
        R.layout.confirm_booking_loading_fragment, container, false)
        .let {
            nullableViewBinding = ConfirmBookingLoadingFragmentBinding.bind(it)
            it // Return the view
        }

    override fun onDestroyView() {
        // The binding is still used here, so these steps must stay before it is set to null.
        // Pending Picasso loads into both background views are cancelled so they do not write into
        // a layout that is being torn down.
        viewBinding.confirmLoadingSpinner.clearAnimation()
        Picasso.with(activity?.applicationContext).cancelRequest(viewBinding.background1)
        Picasso.with(activity?.applicationContext).cancelRequest(viewBinding.background2)
        nullableViewBinding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        // Cancelling backgroundAnimatorSet also fires its cancel listener, which cancels every
        // fade and inner set. Cancelling confirmBookingAnimatorSet sets its cancelled flag, so the
        // presenter is not told the confirmed animation ended.
        backgroundAnimatorSet.cancel()
        scaleDownBackground1Animator?.cancel()
        scaleDownBackground2Animator?.cancel()
        confirmBookingAnimatorSet.cancel()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // elevate the fragment above the Activity, so it is on top
        ViewCompat.setTranslationZ(view, 100f)
        // Calls go through presenter.view, which is this fragment. The hotel name is set first,
        // then the cached photo URLs are gathered and handed to setupBackgroundAnimation.
        presenter.view.setSecondaryText(presenter.confirmBookingArguments.currentBooking.hotel.name)
        val photos = presenter.confirmBookingArguments.selectedRoom.hotel.photos
        val cachedImages = presenter.view.getCachedImages(photos)
        presenter.view.setupBackgroundAnimation(cachedImages)
    }

    override fun logError(rentaDexException: RentaDexException) {
        // Logs the exception through Timber only; it does not show anything to the user.
        Timber.e(rentaDexException)
    }

    override fun isFraudError(e: RentaDexException): Boolean {
        return FraudUtil.isFraudError(e)
    }

    override fun showFraudDialog(e: RentaDexException) {
        FraudUtil.showFraudDialog(activity, e)
    }

    /**
     * When the error dialog is dismissed, the host activity is finished.
     */
    override fun showErrorDialog(details: ErrorDetails?) {
        MessageUtils.displayErrorDetails(activity, details, MessageUtils.OnErrorDialogDismissedListener { _, _ ->
            finish()
        })
    }

    override fun finish() {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.finish()
    }

    override fun returnToMainActivity() {
        ActivityUtils.goBackToMainActivityAndSelectTab(activity)
    }

    override fun prefetchBookingImages() {
        Utilities.prefetchBookingImages(activity)
    }

    override fun getLastKnownLocation(): Location? {
        // Comes from the application's location manager and may be null when no location is known.
        return rentaDexApplication.mLocationManager.mLastKnownLocation
    }

    override fun isLastLocationPreciseEnough(): Boolean {
        return rentaDexApplication.isLastLocationPreciseEnough
    }

    override fun getDimension(): Int {
        // Converts the dimension resource to pixels and truncates it toward zero, so 120.7 becomes
        // 120.
        return resources.getDimension(R.dimen.perks_large_donut).toInt()
    }

    /**
     * Builds a screen-sized URL for every gallery photo and asks Picasso to fetch each one with
     * NetworkPolicy.OFFLINE. Only photos that can be served from cache succeed. The returned list
     * receives a URL only in that fetch's onSuccess callback, in the order the fetches succeed.
     */
    override fun getCachedImages(imageUrls: Photos): ArrayList<String> {
        val screenSize = Utilities.getScreenSize(activity)
        // getScreenSize returns width at index 0 and height at index 1.
        val screenWidth = screenSize[0]
        // Leave out the height of the navigation bar
        val screenHeight = screenSize[1] - Utilities.getNavigationBarHeight(requireActivity())
        val cachedImages = ArrayList<String>()

        val itemLoadCallback: (String) -> (Unit) = { url ->
            ImageUtils.downloadEfficientBitmap(context, url).networkPolicy(NetworkPolicy.OFFLINE).fetch(object : Callback {
                override fun onSuccess() {
                    cachedImages.add(url)
                }

                override fun onError() {
                    // Do nothing currently
                }
            })
        }
        // map is used only for its side effect of starting each fetch; the mapped list is
        // discarded.
        imageUrls.getGalleries(context)
            .map { Utilities.getCachedImageUrl(screenWidth, screenHeight, it).also(itemLoadCallback) }
        return cachedImages
    }

    /**
     * Chooses the background by how many cached URLs there are. None gives a static placeholder.
     * One gives a single 10 s zoom. Two or more give a looping cross-fade between background1 and
     * background2. Nothing starts here; the set runs when startOrResumeBackgroundAnimation is
     * called.
     */
    override fun setupBackgroundAnimation(cachedBackgroundUrls: List<String>) {
        // Every zoom runs from 1.5x down to 1.2x, and the same holders are shared by all the
        // animators built below.
        val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.5f, 1.2f)
        val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.5f, 1.2f)
        when (cachedBackgroundUrls.size) {
            // backgroundAnimatorSet gets no children in this case, so starting it later shows only
            // the placeholder.
            0 -> viewBinding.background1.setImageDrawable(ImageUtils.getPlaceHolder(context))
            1 -> {
                ImageUtils.downloadEfficientBitmap(context, cachedBackgroundUrls[firstPosition])
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(ImageUtils.getPlaceHolder(context))
                    .into(viewBinding.background1, null)
                val screenSize = Utilities.getScreenSize(context)
                val screenWidth = screenSize[0].toFloat()
                val screenHeight = screenSize[1].toFloat()
                // The zoom pivot is drawn at random from these ranges with the project's random
                // extension, so each zoom centres on a different point.
                val widthMargin = screenWidth * 0.5999999f
                val heightMargin = 0.5999999f * screenHeight
                val widthRange = widthMargin..(screenWidth - widthMargin)
                val heightRange = heightMargin..(screenHeight - heightMargin)
                viewBinding.background1.pivotX = widthRange.random()
                viewBinding.background1.pivotY = heightRange.random()
                val scaleDownBackground = ObjectAnimator.ofPropertyValuesHolder(viewBinding.background1, scaleXHolder, scaleYHolder)
                // Plays once for 10000 ms. Only the two-or-more case sets up any repetition.
                scaleDownBackground.duration = 10000
                backgroundAnimatorSet.play(scaleDownBackground)
            }
            else -> {
                // Both views start on slots 0 and 1, read from firstPosition and secondPosition.
                ImageUtils.downloadEfficientBitmap(context, cachedBackgroundUrls[firstPosition])
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(ImageUtils.getPlaceHolder(context))
                    .into(viewBinding.background1, null)
                ImageUtils.downloadEfficientBitmap(context, cachedBackgroundUrls[secondPosition])
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(ImageUtils.getPlaceHolder(context))
                    .into(viewBinding.background2, null)
                val screenSize = Utilities.getScreenSize(context)
                val screenWidth = screenSize[0].toFloat()
                val screenHeight = screenSize[1].toFloat()
                val widthMargin = screenWidth * 0.5999999f
                val heightMargin = 0.5999999f * screenHeight
                val widthRange = widthMargin..(screenWidth - widthMargin)
                val heightRange = heightMargin..(screenHeight - heightMargin)
                viewBinding.background1.pivotX = widthRange.random()
                viewBinding.background1.pivotY = heightRange.random()
                viewBinding.background2.pivotX = widthRange.random()
                viewBinding.background2.pivotY = heightRange.random()

                // Zooms run linearly for 5000 ms and are started by the fade-ins. A photo stays
                // visible for about 6000 ms: 1000 ms fading in, the next set's 4000 ms wait, then
                // 1000 ms fading out. The zoom therefore finishes about a second before the
                // fade-out.
                scaleDownBackground1Animator = ObjectAnimator.ofPropertyValuesHolder(viewBinding.background1, scaleXHolder, scaleYHolder).apply {
                    interpolator = LinearInterpolator()
                    duration = 5000
                }
                scaleDownBackground2Animator = ObjectAnimator.ofPropertyValuesHolder(viewBinding.background2, scaleXHolder, scaleYHolder).apply {
                    interpolator = LinearInterpolator()
                    duration = 5000
                }

                val fadeInBackground1 = ObjectAnimator.ofFloat(viewBinding.background1, "alpha", 0.0f, 1.0f).apply {
                    duration = 1000
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            // Starting on each fade-in restarts the zoom from 1.5x every time the
                            // photo reappears.
                            scaleDownBackground1Animator?.start()
                        }
                    })
                }
                val fadeOutBackground1 = ObjectAnimator.ofFloat(viewBinding.background1, "alpha", 1.0f, 0.0f).apply {
                    duration = 1000
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // isVisible holds only while the fragment is added, shown and has a
                            // visible view. Without this check, a fade ending after the view is
                            // gone would throw from the viewBinding getter.
                            if (isVisible && context != null) {
                                // Load the next image while this background is hidden
                                firstPosition = if (secondPosition >= cachedBackgroundUrls.lastIndex) 0 else secondPosition + 1
                                ImageUtils.downloadEfficientBitmap(context, cachedBackgroundUrls[firstPosition])
                                    .networkPolicy(NetworkPolicy.OFFLINE)
                                    .placeholder(ImageUtils.getPlaceHolder(context))
                                    .into(viewBinding.background1, null)
                                viewBinding.background1.pivotX = widthRange.random()
                                viewBinding.background1.pivotY = heightRange.random()
                                // The hidden view goes back to the zoom's starting scale with a
                                // fresh pivot, so it reappears in the same state as the zoom's
                                // first frame.
                                viewBinding.background1.scaleX = 1.5f
                                viewBinding.background1.scaleY = 1.5f
                                scaleDownBackground1Animator?.pause()
                            }
                        }
                    })
                }
                val fadeInBackground2 = ObjectAnimator.ofFloat(viewBinding.background2, "alpha", 0.0f, 1.0f).apply {
                    duration = 1000
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            scaleDownBackground2Animator?.start()
                        }
                    })
                }
                val fadeOutBackground2 = ObjectAnimator.ofFloat(viewBinding.background2, "alpha", 1.0f, 0.0f).apply {
                    duration = 1000
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            if (isVisible && context != null) {
                                // Load the next image while this background is hidden
                                secondPosition = if (firstPosition >= cachedBackgroundUrls.lastIndex) 0 else firstPosition + 1
                                ImageUtils.downloadEfficientBitmap(context, cachedBackgroundUrls[secondPosition])
                                    .networkPolicy(NetworkPolicy.OFFLINE)
                                    .placeholder(ImageUtils.getPlaceHolder(context))
                                    .into(viewBinding.background2, null)
                                viewBinding.background2.pivotX = widthRange.random()
                                viewBinding.background2.pivotY = heightRange.random()
                                viewBinding.background2.scaleX = 1.5f
                                viewBinding.background2.scaleY = 1.5f
                                scaleDownBackground2Animator?.pause()
                            }
                        }
                    })
                }

                // Each inner set waits 4000 ms, then cross-fades for 1000 ms: one view fades in
                // while the other fades out.
                val showBackground1Set = AnimatorSet().apply {
                    interpolator = LinearInterpolator()
                    play(fadeInBackground1).with(fadeOutBackground2).after(4000L)
                }
                val showBackground2Set = AnimatorSet().apply {
                    interpolator = LinearInterpolator()
                    play(fadeInBackground2).with(fadeOutBackground1).after(4000L)
                }
                backgroundAnimatorSet.apply {
                    // repeatIndefinitely is the project's extension for this set. The fade-out
                    // listeners advance the photo indexes on each pass through the two inner sets.
                    repeatIndefinitely()
                    addListener(object : AnimatorListenerAdapter() {
                        // Cancelling the outer set also cancels every fade and both inner sets
                        // built in this call.
                        override fun onAnimationCancel(animation: Animator) {
                            fadeInBackground1.cancel()
                            fadeOutBackground1.cancel()
                            fadeInBackground2.cancel()
                            fadeOutBackground2.cancel()
                            showBackground2Set.cancel()
                            showBackground1Set.cancel()
                        }
                    })
                    // background2 is shown first, so the first cross-fade fades background1, which
                    // holds slot 0, out.
                    playSequentially(showBackground2Set, showBackground1Set)
                }
            }
        }
    }

    override fun shouldShowCreditsAdded(shouldShow: Boolean) {
        // GONE rather than INVISIBLE, so the hidden text takes no room in the layout.
        viewBinding.saveForLaterText.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun setSecondaryText(text: String?) {
        viewBinding.secondaryBookingConfirmText.text = text
    }

    override fun setSaveForLaterText(text: String) {
        viewBinding.saveForLaterText.text = text
    }

    /**
     * When a paused run exists, this only resumes it and ignores the new messages. Otherwise it
     * sets the spinner to stop after its current loop and, when the spinner ends, plays the
     * doughnut growth and both text swaps together. The set's end then reaches the presenter
     * through the listener from onCreate.
     */
    override fun playBookingConfirmedAnimation(donutSize: Int, primaryMessage: String, secondaryMessage: String) {
        // If we paused the AnimatorSet, we need to resume the paused AnimatorSet.
        if (confirmBookingAnimatorSet.isPaused) {
            confirmBookingAnimatorSet.resume()
            return
        }
        val scaleUpTimes2 = ValueAnimator.ofFloat(0f, 1f)
        scaleUpTimes2.duration = 1000
        // Progress runs 0 to 1, so the doughnut grows from 1x to 2x. At progress 0.5 it is at
        // 1.5x.
        scaleUpTimes2.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            viewBinding.confirmBookingLoadingDoughnut.scaleX = 1f + progress
            viewBinding.confirmBookingLoadingDoughnut.scaleY = 1f + progress
        }
        // Fades out for 250 ms, then one REVERSE repeat fades back in for another 250 ms, 500 ms
        // in total. onAnimationRepeat fires at the fully transparent point, which is when the text
        // is swapped.
        val fadeOutPrimaryText = ObjectAnimator.ofFloat(viewBinding.primaryBookingConfirmText, "alpha", 1.0f, 0.0f).apply {
            duration = 250
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationRepeat(animation: Animator) {
                    // Swap the text while it is faded out
                    viewBinding.primaryBookingConfirmText.text = primaryMessage
                }
            })
        }
        val fadeOutSecondaryText = ObjectAnimator.ofFloat(viewBinding.secondaryBookingConfirmText, "alpha", 1.0f, 0.0f).apply {
            duration = 250
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationRepeat(animation: Animator) {
                    // Swap the text while it is faded out
                    viewBinding.secondaryBookingConfirmText.text = secondaryMessage
                }
            })
        }
        // A repeat count of 0 makes the current loop the spinner's last, so its end listener fires
        // once that loop completes.
        viewBinding.confirmLoadingSpinner.repeatCount = 0
        viewBinding.confirmLoadingSpinner.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                confirmBookingAnimatorSet.playTogether(scaleUpTimes2, fadeOutPrimaryText, fadeOutSecondaryText)
                confirmBookingAnimatorSet.start()
            }
        })
    }

    override fun setResultPriceChange() {
        // Sets the host activity's result code to 2. It does nothing when the fragment is
        // detached.
        activity?.setResult(2)
    }

    override fun setResultPayment() {
        // Sets the host activity's result code to 3. It does nothing when the fragment is
        // detached.
        activity?.setResult(3)
    }

    override fun pauseLoadingAnimation() {
        viewBinding.confirmLoadingSpinner.pauseAnimation()
    }

    override fun pauseBookingConfirmAnimation() {
        // A paused set is picked up by the isPaused check in playBookingConfirmedAnimation, which
        // resumes it instead of building a new run.
        confirmBookingAnimatorSet.pause()
    }

    override fun resumeLoadingIndicator() {
        viewBinding.confirmLoadingSpinner.resumeAnimation()
    }

    override fun pauseBackgroundAnimation() {
        // The zoom animators are paused separately because the fade listeners start them outside
        // the set. They are null unless there were two or more photos.
        backgroundAnimatorSet.pause()
        scaleDownBackground1Animator?.pause()
        scaleDownBackground2Animator?.pause()
    }

    override fun startOrResumeBackgroundAnimation() {
        // startOrResume is the project's extension, applied to the set and to each zoom animator
        // that exists.
        backgroundAnimatorSet.startOrResume()
        scaleDownBackground1Animator?.startOrResume()
        scaleDownBackground2Animator?.startOrResume()
    }

    override fun stopLoadingIndicator() {
        // Stop any actively updating frames of the animation.
        viewBinding.confirmLoadingSpinner.cancelAnimation()
    }

    override fun getCreditsAddedFormattedPrice(price: Double, iSOCode: String): String? {
        // Returns null when the fragment has no context.
        return context?.let { StringFormatUtils.formatPrice(price, it, iSOCode, false, false) }
    }

    override fun showBookingFailedDialog(message: String) {
        // The dialog cannot be cancelled, so the OK button is the only way out. It reports
        // PURCHASE_FAILED through the host contract before dismissing.
        AlertDialog.Builder(requireActivity()).apply {
            setCancelable(false)
            setMessage(message)
            setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { dialog, _ ->
                contract.setResult(CheckoutResult.PURCHASE_FAILED)
                dialog.dismiss()
            })
        }.create().show()
    }

    /**
     * Builds the purchase_failed event. A null room makes the !! throw, and any exception while
     * building or sending is caught and logged through Analytics.logException, so no event is sent
     * in that case.
     */
    override fun trackBookingFailure(currentBooking: Booking, e: RentaDexException?) {
        val usingGooglePay = isUsingGooglePay
        val room = currentBooking.room
        val numberOfNights = currentBooking.numberOfNights
        val marketCityId = currentBooking.hotel.marketCityId

        try {
            val hotel = room!!.hotel
            val analyticsOwner = Analytics.getAnalyticsOwner(this@ConfirmBookingLoadingFragment)
            val bookingData = NullSafeProperties().apply {
                putAll(Analytics.getGeneralMetricsData(analyticsOwner))
                put(currentBooking.id, "booking_id")
                put(usingGooglePay.toString(), "pay_with_google")
                put(hotel.id, "hotel_id")
                put(hotel.name, "hotel_name")
                put(numberOfNights.toString(), "number_of_nights")
                put(marketCityId, "market_id")
                put("", "promo_code")
            }
            val paymentType = currentBooking.paymentType
            // The payment type is "pay_with_google" when Google Pay is used, else "paypal" when
            // the type equals "PayPalAccount", else the card type.
            bookingData.put(if (usingGooglePay) "pay_with_google"
                else if ("PayPalAccount" == paymentType.type) "paypal"
                else paymentType.cardType, "payment_type")

            // The error message is added only when the exception carries error details.
            // timeoutInSeconds is added only when the cause is a TimeoutError.
            if (e != null) {
                if (e.errorDetails != null) {
                    bookingData.put(e.errorDetails.error_message, "error_type")
                }

                if (e.cause is TimeoutError) {
                    bookingData.put(currentBooking.confirmationTimeToWait, "timeoutInSeconds")
                }
            }

            Analytics.trackEvent("app.booking.purchase_failed", bookingData)
        } catch (e: Exception) {
            Analytics.logException("app.booking.purchase_failed", e)
        }
    }

    /**
     * Schedules the rate-your-stay notification at check-out in the booking's time zone, with the
     * hour raised to at least 14 and the minutes kept. The delay from now is added to
     * System.currentTimeMillis. Any exception is logged, and then nothing is queued.
     */
    override fun queueRateYourStayNotification(booking: Booking) {
        val ctx = context
        val displayStartTime: Long

        try {
            val checkoutTimeLocal = booking.localCheckOutTime.toDateTime(booking.localTimeZone)
            // Example: a check-out at 11:30 gives 14:30, and a check-out at 16:30 stays 16:30.
            val notificationTimeLocal = checkoutTimeLocal.withHourOfDay(max(checkoutTimeLocal.hourOfDay, 14))
            // This delay is negative when the computed time has already passed.
            displayStartTime = notificationTimeLocal.millis - DateTime.now(booking.localTimeZone).millis
            Utilities.queueRateYourStayNotification(ctx, booking, System.currentTimeMillis() + displayStartTime)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun trackBookingAlertShown(alertMessage: String?) {
        Analytics.trackBookingAlertShown(
            "app.booking.booking_confirm.alert.shown",
            alertMessage ?: "", this)
    }

    /**
     * Sends the purchase events in three independent steps. First a booking-complete event with
     * quantity and revenue. Then, in a separate try, the detailed purchased event, the Adjust
     * event and its mirrored Analytics and Firebase events. Then the Branch action. A failure in
     * one try block is logged and does not stop the later steps.
     */
    override fun trackBookingSuccessful(booking: Booking, room: Room, confirmBookingArguments: ConfirmBookingArguments, featuredDealTimeLeft: Int?) {
        val ctx = context
        val quantity = booking.numberOfNights
        val revenue = booking.totalCharges

        try {
            val analyticsOwner = Analytics.getAnalyticsOwner(ctx)
            val bookingData = NullSafeProperties().apply {
                putValue(quantity, "quantity")
                putValue(revenue, "revenue")
            }

            Analytics.trackEvent(analyticsOwner.getString(R.string.event_booking_complete), bookingData)
        } catch (e: Exception) {
            Analytics.logException("trackBookingComplete", e)
        }

        val signedInAccount = signedInAccount
        // The set holds guest ids. add returns false for an id already seen, so the filter keeps
        // only the first guest with each id. Example: ids a, b, a give 2 unique guests.
        val uniqueGuestNames = HashSet<String>()
        val guestInfos = booking.guestsWithRoom
            .filter { uniqueGuestNames.add(it.id) }
        val uniqueNumberOfGuests = guestInfos.size
        val isUsingGooglePay = isUsingGooglePay
        val isFirstTimeBooker = confirmBookingArguments.isFirstTimeBooker
        val isUsingCredits = confirmBookingArguments.isUsingCredits
        val creditsAllowed = confirmBookingArguments.creditsAllowed
        val promoCodeApplied = confirmBookingArguments.usedPromoCodes
        val addSecondNight = confirmBookingArguments.bookedAdditionalNight
        val isFavorite = confirmBookingArguments.isFavorite
        val dealId = confirmBookingArguments.roomDealId
        val dealType = confirmBookingArguments.roomDealType
        val cameFromTab = confirmBookingArguments.cameFrom
        val isAdditionalNightAvailable = confirmBookingArguments.isAdditionalNightAvailable
        val isAdditionalNightDisabled = confirmBookingArguments.isAdditionalNightDisabled
        val isAdditionalNightSelected = confirmBookingArguments.isAdditionalNightSelected
        val isUpgradeAvailable: Boolean = confirmBookingArguments.isUpgradeAvailable
        val isUpgradeDisabled: Boolean = confirmBookingArguments.isUpgradeDisabled
        val isUpgradeSelected: Boolean = confirmBookingArguments.isUpgradeSelected
        val addHotelToWishlist = confirmBookingArguments.hasBankableSavings
        val selectSaveForLaterToWishlist = confirmBookingArguments.isSavingForLater
        val socialProof = confirmBookingArguments.socialProof

        try {
            val hotel = booking.hotel
            val marketTimeZone = hotel.localTimezone
            val checkInDate = LocalDate.fromDateFields(room.availableOn)
            val analyticsOwner = Analytics.getAnalyticsOwner(this@ConfirmBookingLoadingFragment)
            val bookingData = NullSafeProperties().apply {
                putAll(Analytics.getGeneralMetricsData(analyticsOwner))
                put(booking.id, "booking_id")
                // Uses the badge text only when a badge exists and its text is non-empty;
                // otherwise it records the literal string "null".
                put(if (room.promoBadge != null && !TextUtils.isEmpty(room.promoBadgeText)) room.promoBadgeText else "null", "promo_badge_name")
                put(uniqueNumberOfGuests, "num_unique_guest_names")
                put(isUsingGooglePay.toString(), "pay_with_google")
                put(hotel.id, "hotel_id")
                put(hotel.name, "hotel_name")
                put(booking.numberOfNights, "number_of_nights")
                put(hotel.marketCityId, "market_id")
                put(isUsingCredits, "used_credits")
                put(creditsAllowed, "credits_allowed")
                put(TextUtils.join(",", promoCodeApplied), "promo_code")
                put(addSecondNight, "second_night_added")
                put(isFavorite, "favorite")
                put(cameFromTab, "came_from_tab")
                put(isAdditionalNightAvailable, "additional_night_available")
                put(isAdditionalNightDisabled, "additional_night_disabled")
                put(isAdditionalNightSelected, "additional_night_selected")
                put(isUpgradeAvailable, "upgrade_available")
                put(isUpgradeDisabled, "upgrade_disabled")
                put(isUpgradeSelected, "upgrade_selected")
                put(hotel.marketCityName, "market_name")
                put(hotel.categoryString, "category")
                put(hotel.id, "product_id")
                put(true, "available")
                put(addHotelToWishlist, "save_for_later_available")
                put(selectSaveForLaterToWishlist, "save_for_later_selected")
                put(booking.legacy3PIIsCancelable, "cancelable")
                put(socialProof?.hotel_details?.stat_type, "social_proof.hotel.stat_type")
            }

            Analytics.setDaysToCheckIn(checkInDate, marketTimeZone, bookingData)

            // Order-level values: shipping is always 0.0, and the promo codes are joined with
            // commas into coupon.
            bookingData.putValue(booking.id, "orderId")
            bookingData.putValue(booking.subtotal, "total")
            bookingData.putValue(booking.customerNetPricePaid, "revenue")
            bookingData.putValue(0.0, "shipping")
            bookingData.putValue(booking.customerTaxAmountPaid, "tax")
            bookingData.putValue(TextUtils.join(",", promoCodeApplied), "coupon")
            bookingData.putValue(booking.currency.isoCode, "currency")

            // Per-night price, for example a subtotal of 300 over 3 nights gives 100.
            val basePrice = booking.subtotal / booking.numberOfNights
            val segmentProduct = Properties.Product(hotel.id, hotel.categoryString, basePrice.toDouble())
            segmentProduct.put("id", hotel.id)
            segmentProduct.put("sku", hotel.categoryString)
            segmentProduct.put("price", basePrice)
            segmentProduct.putName(hotel.name)
            segmentProduct.put("quantity", booking.numberOfNights)
            bookingData.put(segmentProduct, "product")

            // Records "non-primary" when the booking is made for another guest and "primary"
            // otherwise.
            if (booking.isBookedForGuest) {
                bookingData.put("non-primary", "guest_profile")
            } else {
                bookingData.put("primary", "guest_profile")
            }

            val paymentType = booking.paymentType
            bookingData.put(if (isUsingGooglePay) "pay_with_google"
                else if ("PayPalAccount" == paymentType.type) "paypal"
                else paymentType.cardType, "payment_type")

            bookingData.put(signedInAccount.wasSignedInViaMagicLink, "used_magic_link")
            bookingData.put(dealId, "deal_id")
            bookingData.put(dealType, "deal_type")
            bookingData.put(featuredDealTimeLeft, "featured_deal_time_left")
            bookingData.put(room.eligibleDueToDeal, "eligible_due_to_deal")
            // Records the cancellation type, or the literal "null" when the room has no
            // cancellation policy.
            bookingData.put(
                if (room.cancellation != null) room.cancellation.type else "null",
                "cancellation_policy"
            )

            Analytics.trackEvent("app.booking.purchased", bookingData)

            val adjustEvent: AdjustEvent = Analytics.mAdjustTracker.adjustEvent(R.string.adjust_booking)
            val adjustData = NullSafeProperties()
            // A failure while filling Adjust parameters is only logged. The Adjust event and
            // mirrored data are still sent with whatever was added before the failure.
            try {
                val marketCityName = hotel.marketCityName
                adjustEvent.addCallbackParameter("market_city_name", marketCityName)
                adjustEvent.addCallbackParameter("market_id", booking.hotel.marketCityId)
                adjustEvent.addCallbackParameter("number_of_nights", booking.numberOfNights.toString())
                adjustEvent.addCallbackParameter("first_time", isFirstTimeBooker.toString())
                // Adjust revenue always uses the gross price in USD.
                adjustEvent.setRevenue(booking.customerGrossPricePaidInUSD, "USD")
                adjustData.putValue(marketCityName, "market_city_name")
                adjustData.putValue(booking.hotel.marketCityId, "market_id")
                adjustData.putValue(booking.numberOfNights, "number_of_nights")
                adjustData.putValue(isFirstTimeBooker, "first_time")
                adjustData.putValue(booking.customerGrossPricePaidInUSD, "revenue")
            } catch (e: Exception) {
                Timber.e(e)
            }

            Adjust.trackEvent(adjustEvent)
            // The same adjustData is sent as an Analytics event under the adjust_booking name, and
            // then to Firebase.
            Analytics.trackEvent(analyticsOwner.getString(R.string.adjust_booking), adjustData)

            // Send the same properties to Firebase
            Analytics.trackFirebaseEvent(adjustData, analyticsOwner.getString(R.string.firebase_booking))
        } catch (e: Exception) {
            Analytics.logException("app.booking.purchased", e)
        }

        // send the user complete booking action to branch.
        val branch = Branch.getAutoInstance(activity!!.applicationContext, true)
        branch.userCompletedAction("completed_booking")
    }

    override fun saveBookings(bookingsList: BookingsList) {
        // Stores the bookings list in the session preferences, using the host activity.
        SessionStoreUserPreferences.saveBookings(activity, bookingsList)
    }
}
