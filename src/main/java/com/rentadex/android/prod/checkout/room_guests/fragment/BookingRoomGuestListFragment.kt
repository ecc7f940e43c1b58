/*
 * Shows the checkout's room guests in a list and sends row events to a presenter that drives the
 * list back through the presentation callbacks. The host activity must implement
 * BookingRoomGuestContract, and onAttach must store it before onCreate builds the presenter from
 * it, the app API and the schedulers. The presenter is added as a lifecycle observer of the
 * fragment. The view binding lives only between onCreateView and onDestroyView. Once the list is
 * wired, the presenter pushes rows, the selected guest, errors and the viewed event back through
 * this fragment.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.rentadex.android.databinding.BookingRoomGuestListFragmentBinding
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.checkout.room_guests.activity.BookingRoomGuestContract
import com.rentadex.android.prod.checkout.room_guests.fragment.adapter.BookingRoomGuestDiffUtilCallback
import com.rentadex.android.prod.checkout.room_guests.fragment.adapter.BookingRoomGuestListAdapter
import com.rentadex.android.prod.checkout.room_guests.fragment.presentation.BookingRoomGuestListPresentation
import com.rentadex.android.prod.checkout.room_guests.fragment.presenter.BookingRoomGuestListPresenter
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.booking.RoomGuest
import com.rentadex.android.prod.util.BugsnagHelper

import com.rentadex.android.prod.checkout.room_guests.fragment.model.BookingRoomGuestItem
import org.apache.commons.lang.NotImplementedException

class BookingRoomGuestListFragment : RentaDexFragment(), BookingRoomGuestListPresentation {

    /**
     * Non-null only while the view exists; cleared in onDestroyView so the fragment does not hold
     * the destroyed view hierarchy.
     */
    var nullableViewBinding: BookingRoomGuestListFragmentBinding? = null
    lateinit var contract: BookingRoomGuestContract
    lateinit var adapter: BookingRoomGuestListAdapter
    lateinit var presenter: BookingRoomGuestListPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Any host that does not implement the contract makes attach throw, so the fragment can
        // only run inside such an activity.
        if (context is BookingRoomGuestContract) {
            this.contract = context
        } else {
            throw NotImplementedException()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter keeps its own rows; setRoomGuestItems swaps the presenter's items into them.
        adapter = BookingRoomGuestListAdapter().apply { bookingRoomGuestItems = ArrayList() }
        // Reads the lateinit contract, which throws unless onAttach has already set it.
        presenter = BookingRoomGuestListPresenter(this, contract, rentaDexApplication.api, RentaDexSchedulers())
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BookingRoomGuestListFragmentBinding.inflate(inflater, container, false)
        nullableViewBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        nullableViewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fails with "View is not bound" if reached outside the onCreateView to onDestroyView
        // window.
        val binding = requireNotNull(nullableViewBinding) { "View is not bound" }
        adapter.listener = presenter

        with(binding.bookingRoomGuestList) {
            adapter = this@BookingRoomGuestListFragment.adapter
            layoutManager = LinearLayoutManager(context)
        }

        // Called only after the adapter is attached to the RecyclerView, so rows set from here on
        // are shown.
        presenter.onPresentationLoaded()
    }

    /**
     * Computes the diff against the old rows before replacing them, then notifies the adapter. For
     * example, going from 2 rows to 3 dispatches whatever inserts and changes the callback's rules
     * find, not a full reload.
     */
    override fun setRoomGuestItems(roomGuestSelectorItems: ArrayList<BookingRoomGuestItem>) {
        val items = adapter.bookingRoomGuestItems
        // toList takes copies, so the callback still sees the old rows after items is cleared
        // below.
        val callback = BookingRoomGuestDiffUtilCallback(items.toList(), roomGuestSelectorItems.toList())
        val diff = DiffUtil.calculateDiff(callback)
        items.clear()
        items.addAll(roomGuestSelectorItems)
        // Dispatched only after the rows are swapped, so bind calls made by the notifications read
        // the new data.
        diff.dispatchUpdatesTo(adapter)
    }

    override fun setSelectedGuest(guest: RoomGuest) {
        // Only stores the guest on the adapter; how rows show it is left to the adapter.
        adapter.selectedGuest = guest
    }

    override fun showSnackbarError(message: String) {
        // With no view, before onCreateView or after onDestroyView, the message is dropped.
        this.view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
    }

    override fun trackGuestListViewed(guestsCount: Int) {
        // Any failure while building or sending the event is reported to Bugsnag instead of
        // crashing the screen.
        try {
            val props = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
            props.put(guestsCount, "num_guest")
            props.put("order_summary", "source")
            Analytics.trackEvent("guest_profiles.viewed", props)

        } catch (e: Exception) {
            BugsnagHelper.report(e, "guest_profiles.viewed")
        }
    }
}
