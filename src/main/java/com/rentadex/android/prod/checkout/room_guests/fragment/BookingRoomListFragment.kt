/*
 * Lists the booking's guest rooms from the host contract and sends row events to a presenter. The
 * host activity must implement BookingRoomGuestContract, stored in onAttach before onCreate builds
 * the presenter and adapter. The adapter and its listener live as long as the fragment. Each new
 * view reloads the contract's rooms into that adapter through a diff, attaches it to a fresh
 * RecyclerView and then notifies the presenter.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.rentadex.android.databinding.BookingRoomListFragmentBinding
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.checkout.room_guests.activity.BookingRoomGuestContract
import com.rentadex.android.prod.checkout.room_guests.fragment.adapter.BookingRoomListAdapter
import com.rentadex.android.prod.checkout.room_guests.fragment.adapter.BookingRoomListDiffUtilCallback
import com.rentadex.android.prod.checkout.room_guests.fragment.presentation.BookingRoomListPresentation
import com.rentadex.android.prod.checkout.room_guests.fragment.presenter.BookingRoomListPresenter
import com.rentadex.android.prod.controls.search_controls.adapter.RectangleItemDivider
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.util.BugsnagHelper

import org.apache.commons.lang.NotImplementedException

class BookingRoomListFragment : RentaDexFragment(), BookingRoomListPresentation {

    var nullableViewBinding: BookingRoomListFragmentBinding? = null
    lateinit var contract: BookingRoomGuestContract
    lateinit var adapter: BookingRoomListAdapter
    lateinit var presenter: BookingRoomListPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host without the contract makes attach throw.
        if (context is BookingRoomGuestContract) {
            contract = context
        } else {
            throw NotImplementedException()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = BookingRoomListAdapter()
        // Needs the contract set by onAttach; the lateinit access throws otherwise.
        presenter = BookingRoomListPresenter(this, contract)
        // Set once here because the adapter outlives each view, so a recreated view keeps the same
        // listener.
        adapter.listener = presenter
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BookingRoomListFragmentBinding.inflate(inflater, container, false)
        nullableViewBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        nullableViewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = requireNotNull(nullableViewBinding) { "View is not bound" }

        // Diff the adapter's current rooms against the contract's rooms, then replace them
        with(adapter) {
            // Read again each time the view is created. If the adapter holds nothing yet, every
            // room comes out as an insert; on a recreated view only the differences are
            // dispatched.
            val newGuestRooms = this@BookingRoomListFragment.contract.guestRooms
            val callback = BookingRoomListDiffUtilCallback(guestRooms.toList(), newGuestRooms.toList())
            val diff = DiffUtil.calculateDiff(callback)
            guestRooms.clear()
            guestRooms.addAll(newGuestRooms)
            // Sent before the adapter is set on the list below, which then reads the full rows
            // when attached.
            diff.dispatchUpdatesTo(this)
        }

        with(binding.bookingRoomList) {
            adapter = this@BookingRoomListFragment.adapter
            layoutManager = LinearLayoutManager(context)
            // The binding is new for each view, so the decoration is added to a fresh RecyclerView
            // and does not stack.
            addItemDecoration(RectangleItemDivider(8, 8, 8, 8).apply {
                shouldShowFirstItemTopPadding = true
            })
        }

        // Runs after the rooms are loaded and the list is wired.
        presenter.onPresentationLoaded()
    }

    override fun trackBookingRoomListViewed(uniqueGuestNames: Int) {
        // Errors while building or sending the event go to Bugsnag, so analytics never breaks the
        // screen.
        try {
            val props = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
            props.put(uniqueGuestNames, "num_unique_guest_names")
            Analytics.trackEvent("guest_names_multiroom.viewed", props)

        } catch (e: Exception) {
            BugsnagHelper.report(e, "guest_names_multiroom.viewed")
        }
    }
}
