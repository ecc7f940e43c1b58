/*
 * Shows the outcome of a booking cancellation in a dialog fragment and hands every decision to a
 * presenter. The fragment is built through newInstance, which puts the CancellationResponse.Result
 * into the arguments. onCreate reads that result back, builds the presenter from it and adds the
 * presenter as a lifecycle observer. The presenter then calls this fragment's setters and
 * navigation methods, which work only while the view binding is set. Back presses come in through
 * the event bus, but only while the fragment is resumed.
 */
package com.rentadex.android.prod.cancellation.result.fragment

import com.rentadex.android.prod.activity.RentaDexDialogFragment
import com.rentadex.android.prod.api.RentaDexException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.rentadex.android.databinding.BookingCancellationResultDialogFragmentBinding
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.preferences.customer_support.CustomerSupportActivity
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.cancellation.result.fragment.presentation.BookingCancellationResultPresentation
import com.rentadex.android.prod.cancellation.result.fragment.presenter.BookingCancellationResultPresenter
import com.rentadex.android.prod.events.BackButtonEvent
import com.rentadex.android.prod.events.BusDriver
import com.rentadex.android.prod.model.CancellationResponse
import com.rentadex.android.prod.util.BugsnagUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.squareup.otto.Subscribe

class BookingCancellationResultDialogFragment : RentaDexDialogFragment(), BookingCancellationResultPresentation {

    /** View Binding **/

    private var nullableViewBinding: BookingCancellationResultDialogFragmentBinding? = null
    /**
     * Holds the binding from onCreateView until onDestroyView; reading it outside that window
     * throws an IllegalStateException with the message "View is not bound".
     */
    private val viewBinding: BookingCancellationResultDialogFragmentBinding
        get() = requireNotNull(nullableViewBinding) { "View is not bound" }

    /** Properties **/

    lateinit var presenter: BookingCancellationResultPresenter
    /**
     * Assigned only in onAttach when the host is a RentaDexActivity; setSupportActionBar,
     * navigateToBookingsList and popBackStack all read it.
     */
    private lateinit var activity: RentaDexActivity

    /** Lifecycle **/

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RentaDexActivity) {
            this.activity = context
        } else {
            BugsnagUtils.warnBugsnag("BookingCancellationResultDialogFragment onAttach() called with non-RentaDexActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = this.arguments
        val result =
            if (arguments != null)
                // API 33 (TIRAMISU) added the class-typed getParcelable overload; older versions
                // fall back to the untyped call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    arguments.getParcelable(
                        BOOKING_CANCELLATION_RESULT_CANCELLATION_RESULT_KEY,
                        CancellationResponse.Result::class.java
                    )
                else
                    arguments.getParcelable<CancellationResponse.Result>(BOOKING_CANCELLATION_RESULT_CANCELLATION_RESULT_KEY)
            else
                null

        // A null result means the bundle or its key is absent, so this check enforces creation
        // through newInstance; arguments are restored on recreation, so a recreated fragment
        // passes it too.
        if (result != null) {
            presenter = BookingCancellationResultPresenter(this, result)
            // The presenter must exist here because onViewCreated, onActivityCreated and the bus
            // callback all read the lateinit property.
            lifecycle.addObserver(presenter)
        } else {
            throw IllegalArgumentException(
                "Use the BookingCancellationResultDialogFragment.newInstance function to create this view."
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BookingCancellationResultDialogFragmentBinding
            .inflate(inflater, container, false)
            .also { nullableViewBinding = it }
            .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.apply {
            bookingCancellationResultDialogFragmentCtaButton.setOnClickListener {
                presenter.onCtaButtonPressed()
            }
        }
        // Called after the binding is assigned and the click listener is wired, so the presenter's
        // setters can reach the views.
        presenter.onViewCreated()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.onActivityCreated()
    }

    override fun onResume() {
        super.onResume()
        // Registering in onResume and unregistering in onPause limits BackButtonEvent delivery to
        // the time the fragment is in the foreground.
        BusDriver.register(this)
    }

    override fun onPause() {
        super.onPause()
        BusDriver.unregister(this)
    }

    override fun onDestroyView() {
        // Cleared so the fragment keeps no view references once the view is gone.
        nullableViewBinding = null
        super.onDestroyView()
    }

    /** Callbacks **/

    @Suppress("unused")
    @Subscribe
    fun onBackButtonPressed(event: BackButtonEvent) {
        presenter.onBackButtonPressed()
    }

    /** Implementation **/

    override val session: Session
        get() = throw NoSuchMethodException("This method should not be used.")

    /**
     * Errors are only logged; nothing is shown to the user.
     */
    override fun onError(exception: RentaDexException) {
        ErrorLogger.error(exception)
    }

    override fun setSupportActionBar() {
        activity.setSupportActionBar(viewBinding.toolbar)
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * labelResId must name a string resource, because getString resolves it.
     */
    override fun setButtonLabel(labelResId: Int) = with(viewBinding.bookingCancellationResultDialogFragmentCtaButton) {
        text = getString(labelResId)
    }

    override fun setDescription(description: String) = with(viewBinding.bookingCancellationResultDialogFragmentDescription) {
        text = description
    }

    override fun setStatusIcon(iconResId: Int) {
        // When the fragment is detached and context is null, the icon update is skipped.
        context?.let {
            viewBinding.bookingCancellationResultDialogFragmentIcon.setImageDrawable(ContextCompat.getDrawable(it, iconResId))
        }
    }

    override fun setTitle(title: String) = with(viewBinding.bookingCancellationResultDialogFragmentTitle) {
        text = title
    }

    override fun navigateToSupport() {
        context?.let {
            it.startActivity(Intent(context, CustomerSupportActivity::class.java))
        }
    }

    override fun navigateToBookingsList() {
        // Only a HomeActivity host gets this navigation. The fragment pops itself first, then
        // clears the session's selected booking and reloads the tab. Any other host does nothing.
        if (activity is HomeActivity) {
            popBackStack()
            (activity as HomeActivity).session.selectedBooking = null
            (activity as HomeActivity).reloadTab()
        }
    }

    override fun popBackStack() {
        activity.supportFragmentManager.popBackStack()
    }

    companion object {
        /**
         * The same key is used when writing in newInstance and when reading in onCreate.
         */
        private const val BOOKING_CANCELLATION_RESULT_CANCELLATION_RESULT_KEY = "BOOKING_CANCELLATION_RESULT_CANCELLATION_RESULT_KEY"

        fun newInstance(
            result: CancellationResponse.Result,
        ): BookingCancellationResultDialogFragment {
            // Storing the result in arguments, not in a field, lets it survive fragment
            // recreation.
            return BookingCancellationResultDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BOOKING_CANCELLATION_RESULT_CANCELLATION_RESULT_KEY, result)
                }
            }
        }
    }
}
