/*
 * Shows a booking and its cancellation policy, asks the user to confirm, and hands the
 * cancellation itself to a BookingCancellationPresenter. onCreate reads the Booking and
 * CancellationPolicy from the arguments, builds the presenter with this fragment as its view, and
 * registers it as a lifecycle observer. onViewCreated wires the cancel button and asks the
 * presenter to present details. The presenter then calls back through the
 * BookingCancellationPresentation methods here to fill the booking card, show the confirmation
 * dialog and show the result. The view binding exists only between onCreateView and onDestroyView,
 * and the bus subscription only between onResume and onPause.
 */
package com.rentadex.android.prod.cancellation.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import com.rentadex.android.databinding.BookingCancellationFragmentBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.cancellation.fragment.presentation.BookingCancellationPresentation
import com.rentadex.android.prod.cancellation.fragment.presenter.BookingCancellationPresenter
import com.rentadex.android.prod.cancellation.result.fragment.BookingCancellationResultDialogFragment
import com.rentadex.android.prod.events.BackButtonEvent
import com.rentadex.android.prod.events.BusDriver
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.CancellationPolicy
import com.rentadex.android.prod.model.CancellationResponse
import com.rentadex.android.prod.model.HotelCategory
import com.rentadex.android.prod.util.BugsnagUtils
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.util.ImageUtils
import com.squareup.otto.Subscribe

class BookingCancellationFragment : RentaDexFragment(), BookingCancellationPresentation {

    /**
     * Assigned in onCreate; any earlier read throws UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: BookingCancellationPresenter
    private var nullableViewBinding: BookingCancellationFragmentBinding? = null
    /**
     * Kept so a second dialog is not stacked on an open one, and so the dialog can be dismissed
     * when the view is destroyed.
     */
    private var cancellationConfirmationAlertDialog: AlertDialog? = null
    /**
     * Throws when read outside the view lifecycle, so every setter below must run while the view
     * exists.
     */
    private val viewBinding get() = nullableViewBinding ?: throw IllegalArgumentException("View is not bound")
    private lateinit var activity: RentaDexActivity

    // Lifecycle Callbacks

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Later methods read activity, so this fragment must be hosted by a RentaDexActivity;
        // any other host is only reported here and leaves activity unset.
        if (context is RentaDexActivity) {
            activity = context
        } else {
            BugsnagUtils.warnBugsnag("BookingCancellationFragment onAttach called with non-RentaDexActivity")
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 and later use the typed getParcelable; older releases fall back to the deprecated
        // untyped overload.
        val booking: Booking? = arguments?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("BOOKING_CANCELLATION_BOOKING_KEY", Booking::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Booking>("BOOKING_CANCELLATION_BOOKING_KEY")
            }
        }

        val cancellationPolicy: CancellationPolicy? = arguments?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("BOOKING_CANCELLATION_CANCELLATION_POLICY_KEY", CancellationPolicy::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<CancellationPolicy>("BOOKING_CANCELLATION_CANCELLATION_POLICY_KEY")
            }
        }

        // Both parcelables are required; missing arguments or keys fail fast here, before the
        // presenter is built.
        if (booking == null || cancellationPolicy == null) {
            throw IllegalArgumentException("Use the BookingCancellationFragment.newInstance function to create this view.")
        }

        // The presenter receives this fragment as its view, plus the application's api and a new
        // RentaDexSchedulers.
        presenter = BookingCancellationPresenter(
            this,
            rentaDexApplication.api,
            RentaDexSchedulers(),
            booking,
            cancellationPolicy,
        )
        // The presenter receives this fragment's lifecycle events from this point on.
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is stored before returning, so onViewCreated and the presenter's callbacks
        // can reach the views.
        return inflater
            .inflate(R.layout.booking_cancellation_fragment, container, false)
            .also { rootView ->
                nullableViewBinding = BookingCancellationFragmentBinding.bind(rootView)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tap is only forwarded; the presenter decides what happens next.
        viewBinding.bookingCancellationCancelButton.setOnClickListener {
            presenter.onCancellationButtonTapped()
        }

        // Runs after the binding exists, because the presenter's callbacks write into bound views.
        presenter.presentBookingDetails()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // These calls go through the presenter's view reference rather than straight to this.
        // setSupportActionBar needs both activity and viewBinding to be set by now.
        val presentation = presenter.view as BookingCancellationPresentation
        presentation.setSupportActionBar()
        presentation.setDisplayHomeAsUpEnabled(true)
        presentation.setBottomTabVisibility(false)
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed, so BackButtonEvent is handled only while this screen is
        // in front.
        BusDriver.register(this)
    }

    override fun onPause() {
        super.onPause()
        BusDriver.unregister(this)
    }

    override fun onDetach() {
        (presenter.view as BookingCancellationPresentation).setBottomTabVisibility(true)
        super.onDetach()
    }

    override fun onDestroyView() {
        // Dropping the binding makes any later setter call throw, and the presenter's
        // disposableManager is cleared in the same step.
        nullableViewBinding = null
        presenter.disposableManager.clear()
        // The dialog is dismissed and the field reset, so a recreated view starts with no dialog
        // open.
        cancellationConfirmationAlertDialog?.dismiss()
        cancellationConfirmationAlertDialog = null
        super.onDestroyView()
    }

    // Gross Lifecycle Subscriber

    @Subscribe
    fun onBackButtonPressed(event: BackButtonEvent) {
        (presenter.view as BookingCancellationPresentation).navigateBackToBooking()
    }

    // View

    override fun showLoadingIndicator() {
        showProgressDialog(R.string.loading)
    }

    override fun setSupportActionBar() {
        // The toolbar's navigation icon pops the back stack, the same as navigateBackToBooking.
        activity.setSupportActionBar(viewBinding.toolbar)
        viewBinding.toolbar.setNavigationOnClickListener {
            activity.supportFragmentManager.popBackStack()
        }
    }

    override fun setDisplayHomeAsUpEnabled(enabled: Boolean) {
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    override fun setExplanationSummary(explanation: String) {
        // The text is parsed as HTML in legacy mode, so markup in the policy text is rendered, not
        // shown raw.
        viewBinding.bookingCancellationSummary.text = HtmlCompat.fromHtml(explanation, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun setExplanationDetails(details: String) {
        viewBinding.bookingCancellationDescription.text = HtmlCompat.fromHtml(details, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun setButtonState(enabled: Boolean) {
        viewBinding.bookingCancellationCancelButton.isEnabled = enabled
    }

    override fun setBookingCardHotelImage(url: String) {
        // A blank URL leaves the image view unchanged and only reports a warning. Otherwise a
        // placeholder shows until the download finishes.
        if (url.isNotBlank()) {
            val requestCreator = ImageUtils.downloadEfficientBitmap(context, url).apply {
                placeholder(ImageUtils.getPlaceHolder(context))
            }
            requestCreator.into(viewBinding.bookingCancellationBookingCard.bookingCardHotelImage)
        } else {
            BugsnagUtils.warnBugsnag("Booking Card Hotel Image is blank!")
        }
    }

    override fun setBookingCardHotelCategoryBadge(hotelCategory: HotelCategory) {
        viewBinding.bookingCancellationBookingCard.bookingCardHotelCategoryBadge.run {
            // The badge image and its accessibility description both come from resource ids on the
            // hotel category.
            setImageDrawable(ResourcesCompat.getDrawable(resources, hotelCategory.badgeResourceId, null))
            contentDescription = resources.getString(hotelCategory.badgeContentDescriptionResourceId)
        }
    }

    override fun setBookingCardHotelName(text: String) {
        viewBinding.bookingCancellationBookingCard.bookingCardHotelName.text = text
    }

    override fun setBookingCardStayDates(stayDates: String) {
        viewBinding.bookingCancellationBookingCard.bookingCardStayDates.text = stayDates
    }

    override fun setBookingCardBookingId(text: String) {
        viewBinding.bookingCancellationBookingCard.bookingCardBookingId.run {
            // A blank id hides the row entirely, so "" or "  " gives GONE and no empty label is
            // shown.
            if (text.isBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                this.text = text
            }
        }
    }

    override fun showCancellationConfirmationAlertDialog(
        cancellationConfirmationPrompt: CancellationPolicy.CancellationConfirmationPrompt,
        positiveButtonText: String,
        negativeButtonText: String,
    ) {
        // Repeated taps while the dialog is open do nothing.
        if (cancellationConfirmationAlertDialog?.isShowing == true) {
            return
        }
        // Positive: track didCancel=true, dismiss, then call presenter.cancelBooking. Negative:
        // track didCancel=false and dismiss. Because the dialog is cancelable, back or an outside
        // tap closes it with no tracking event.
        cancellationConfirmationAlertDialog = AlertDialog.Builder(requireContext())
            .setTitle(cancellationConfirmationPrompt.title)
            .setMessage(cancellationConfirmationPrompt.message)
            .setCancelable(true)
            .setPositiveButton(positiveButtonText) { _: DialogInterface, _: Int ->
                (presenter.view as BookingCancellationPresentation).run {
                    trackCancellationButtonClicked(presenter.cancellationPolicy.type, true)
                    dismissCancellationConfirmationAlertDialog()
                }
                presenter.cancelBooking()
            }
            .setNegativeButton(negativeButtonText) { _: DialogInterface, _: Int ->
                (presenter.view as BookingCancellationPresentation).run {
                    trackCancellationButtonClicked(presenter.cancellationPolicy.type, false)
                    dismissCancellationConfirmationAlertDialog()
                }
            }
            .show()
    }

    override fun dismissCancellationConfirmationAlertDialog() {
        cancellationConfirmationAlertDialog?.dismiss()
    }

    override fun setBottomTabVisibility(isVisible: Boolean) {
        changeBottomTabVisibility(isVisible, false)
    }

    override fun navigateBackToBooking() {
        activity.supportFragmentManager.popBackStack()
    }

    override fun showCancellationResponse(result: CancellationResponse.Result) {
        // The result fragment replaces main_content. Only a status other than "success" is added
        // to the back stack, so back returns from a failure to this screen but not from a success.
        BookingCancellationResultDialogFragment().apply {
            arguments = bundleOf("BOOKING_CANCELLATION_RESULT_CANCELLATION_RESULT_KEY" to result)
        }.also { dialogFragment ->
            activity.supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .apply {
                    if (result.status != "success") {
                        addToBackStack("BOOKING_CANCELLATION_RESULT_DIALOG_FRAGMENT")
                    }
                }
                .replace(R.id.main_content, dialogFragment, "BOOKING_CANCELLATION_RESULT_DIALOG_FRAGMENT")
                .commit()
        }
    }

    // Analytics

    override fun trackCancellationButtonClicked(cancellationPolicyType: String?, didCancel: Boolean) {
        // With no context, for example after detach, no event is sent. Analytics exceptions are
        // logged and never rethrown into the dialog callback.
        this.context?.let { context ->
            try {
                val metrics = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(context))
                // put takes the value first and the key second, the same order in all three
                // tracking methods.
                metrics.put(cancellationPolicyType, "cancellation_policy")
                metrics.put(didCancel, "did_cancel")
                Analytics.trackEvent("app.all_bookings.booking_summary.cancel_booking.cancel_button_tapped", metrics)
            } catch (e: Exception) {
                reportError("app.all_bookings.booking_summary.cancel_booking.cancel_button_tapped", e)
            }
        }
    }

    override fun trackCancellationFailed(rentaDexException: RentaDexException, cancellationPolicyType: String?) {
        this.context?.let { context ->
            val code = rentaDexException.code
            try {
                val metrics = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(context))
                metrics.put(cancellationPolicyType, "cancellation_policy")
                // error_code is added only when the exception carries a non-null code.
                code?.let { code ->
                    metrics.put(code, "error_code")
                }
                Analytics.trackEvent("app.all_bookings.booking_summary.cancel_booking.failure", metrics)
            } catch (e: Exception) {
                reportError("app.all_bookings.booking_summary.cancel_booking.failure", e)
            }
        }
    }

    override fun trackCancellationSucceeded(cancellationPolicyType: String?) {
        this.context?.let { context ->
            try {
                val metrics = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(context))
                metrics.put(cancellationPolicyType, "cancellation_policy")
                Analytics.trackEvent("app.all_bookings.booking_summary.cancel_booking.succeeded", metrics)
            } catch (e: Exception) {
                reportError("app.all_bookings.booking_summary.cancel_booking.succeeded", e)
            }
        }
    }

    /**
     * Errors are only written to logcat under the "Analytics" tag; no crash report is sent.
     */
    private fun reportError(eventName: String, e: Exception) {
        Log.e("Analytics", eventName, e)
    }
}
