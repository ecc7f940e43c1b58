package com.rentadex.android.prod.presenters

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.R
import com.rentadex.android.prod.cancellation.details.arguments.BookingCancellationDetailsArguments
import com.rentadex.android.prod.cancellation.utils.CancellationFormattingUtils
import com.rentadex.android.prod.views.IBookingCancellationDetailsView

/**
 * Shows the details of a room's cancellation policy: the policy description of the room's
 * cancellation type as the title, and its text, with the room's deadline, refund and amount
 * filled in, as the subtitle.
 */
class BookingCancellationDetailsPresenter(
    view: IBookingCancellationDetailsView,
    val arguments: BookingCancellationDetailsArguments
) : Presenter<IBookingCancellationDetailsView>(view), LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        view.setupSupportActionbar()
        view.setDisplayHomeAsUpEnabled(true)
        val description = arguments.cancellationPolicies?.getCancellationPolicyForType(arguments.cancellation.type)
            ?: return
        view.setSupportActionBarTitle(description.title)
        val policy = arguments.cancellation.policy
        val text = if (policy == null) description.text else CancellationFormattingUtils.replaceCancellationPolicyPlaceholders(
            description.text,
            view.getString(R.string.cancel_reservation_in_between_day_and_time_at_format),
            view.getString(R.string.price_with_symbol),
            policy,
            arguments.hotelTimeZone,
            arguments.currencyIsoCode
        )
        view.replaceSubtitle(text + "\n\n" + description.details)
    }
}
