/*
 * Shows the signed-in user's bookings as a sorted, paged list with sticky headers, or an empty
 * view with perks status and a sign-in prompt, and opens booking detail screens in the host
 * activity. BookingsPresenter does the network work and calls back through IBookingsView. The
 * usual path is: onResume resets to the default view and asks for a perks status update,
 * onPerksStatusUpdated requests page LOAD_PAGE, and onBookingsReceived hands the result to
 * showBookings, which builds the adapter once and appends later pages. Most state lives in the
 * application session (cached bookings, selected booking, perks status, refresh flags). onResume
 * checks that state in a fixed order, so a pending phone prompt, deep link, booking ID extra or
 * selected booking is handled before a plain refresh. Event bus registration and image-loading
 * tags follow onResume and onPause.
 */
package com.rentadex.android.prod.activity.bookings

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.account.PhoneCollectActivity
import com.rentadex.android.prod.activity.bookings.details.BookingDetailsFragment as BookingDetailsFragmentV2
import com.rentadex.android.prod.activity.login.LoginActivity
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.controls.stickyheader.StickyHeaderDecoration
import com.rentadex.android.prod.events.ActionBarUpdateEvent
import com.rentadex.android.prod.events.BusDriver
import com.rentadex.android.prod.events.FragmentRefreshEvent
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.BookingListSorter
import com.rentadex.android.prod.model.Credit
import com.rentadex.android.prod.model.SupportedCurrency
import com.rentadex.android.prod.model.perks.PerksStatus
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.model.v2.BookingsList
import com.rentadex.android.prod.presenters.BookingsPresenter
import com.rentadex.android.prod.presenters.CreditsListPresenter
import com.rentadex.android.prod.util.BugsnagUtils
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.views.IBookingsView
import com.rentadex.android.prod.views.ICreditsListView
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.FloodgateUtil
import com.rentadex.lib_fraud.util.FraudNavigationEvent
import com.rentadex.lib_fraud.util.FraudNavigationType
import com.rentadex.lib_fraud.util.FraudUtil
import com.squareup.otto.Subscribe

/**
 * Must be hosted by HomeActivity, because onCreate casts the activity and most methods dereference
 * mHomeActivity with !!. Both presenters receive this fragment as their view, so their network
 * results arrive through the callbacks below.
 */
class BookingsFragment : RentaDexFragment(), IBookingsView, ICreditsListView, StickyHeaderDecoration.OnStickyHeaderTransition, BookingListAdapter.BookingListListener {

	var mHomeActivity: HomeActivity? = null
	var mEmptyView: View? = null
	var mBrowseButton: View? = null
	var mListView: RecyclerView? = null
	var stickyHeader: StickyHeaderDecoration<RecyclerView.ViewHolder>? = null
	/**
	 * Applied in place to each batch in showBookings, so every page is sorted on its own before
	 * being appended; pages are never merged and re-sorted together.
	 */
	val mBookingListSorter = BookingListSorter()
	var mBookingsPresenter: BookingsPresenter? = null
	var mCreditListPresenter: CreditsListPresenter? = null
	var mBookingListAdapter: BookingListAdapter? = null
	var mProgressLayout: RelativeLayout? = null
	var mMessage: TextView? = null
	var mProgressBar: ProgressBar? = null
	/**
	 * Set when the scroll listener requests another page and cleared in onBookingsReceived, which
	 * blocks further page requests while one is loading.
	 */
	var mLoading = false
	/**
	 * Recomputed from the item count on every scroll event and then incremented for a request, so
	 * its stored value is the page last requested.
	 */
	var mCurrentPage = 1
	/**
	 * Set by the perksFaqLauncher result callback and read in onResume's refresh condition;
	 * nothing in this class resets it to false.
	 */
	var returningFromPerksFaq = false
	/**
	 * Kept so that showBookings can detach the previous listener before attaching a new one when
	 * the adapter is rebuilt.
	 */
	private var mScrollListener: RecyclerView.OnScrollListener? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Throws if the fragment is attached to any other activity, or to none, because the cast
		// is unchecked.
		mHomeActivity = activity as HomeActivity
		mBookingsPresenter = BookingsPresenter(this, rentaDexApplication.api, rentaDexApplication.mNetworkConnectivityManager, rentaDexApplication.session)
		mCreditListPresenter = CreditsListPresenter(this, rentaDexApplication.api, rentaDexApplication.mNetworkConnectivityManager);
		FraudUtil.trackNavigation(FraudNavigationType.APP, FraudNavigationEvent.BOOKINGS)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// The fragment is recreated rather than retained on configuration changes, so all view and
		// presenter fields are rebuilt through onCreate and onCreateView.
		retainInstance = false
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Forward results to the booking details fragment if it is shown
		if (requestCode == 23) {
			// Only results with request code 23 are forwarded, and only to a child fragment
			// carrying the detail tag; any other result falls through to the default handling.
			val fragment = childFragmentManager.findFragmentByTag("BOOKING_DETAIL_FRAGMENT")
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data)
				return
			}
		}
		super.onActivityResult(requestCode, resultCode, data)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)

		val view = inflater.inflate(R.layout.bookings_activity, container, false)

		mProgressLayout = view.findViewById(R.id.progressLayout)
		mMessage = view.findViewById(R.id.message1)
		mProgressBar = view.findViewById(R.id.list_progress)
		mEmptyView = view.findViewById(R.id.empty_view)
		mListView = view.findViewById(R.id.bookings_list)
		mListView!!.setLayoutManager(LinearLayoutManager(context))
		mBrowseButton = view.findViewById(R.id.browseButton)
		// The browse button switches the host activity to the main tab instead of navigating
		// inside this fragment.
		mBrowseButton!!.setOnClickListener { v -> mHomeActivity!!.selectTab(HomeTabs.MAIN) }
		// Preload credit list
		if (rentaDexApplication.session.hasSignedInAccount() && !rentaDexApplication.session.mHasCreditHistory) {
			// Called with 1, 1 only when signed in and no credit history is known yet. A non-empty
			// answer sets mHasCreditHistory in onGetCreditsListSuccess, so later view creations
			// skip this call.
			mCreditListPresenter!!.getCredits(1, 1)
		}

		// When a new perks status is pending, any open detail screen is removed and the selected
		// booking is cleared. This keeps setUserVisibleHint and onResume from reopening a booking
		// over the list.
		if (rentaDexApplication.session.mNewPerksStatus != null) {
            // Remove any existing BookingDetailsFragment
            val activity = mHomeActivity!!
            val bookingDetailsFragmentTran = activity.supportFragmentManager.beginTransaction()
            val bookingDetailsFragment = activity.supportFragmentManager.findFragmentByTag("BOOKING_DETAIL_FRAGMENT")
            if (bookingDetailsFragment != null) {
                bookingDetailsFragmentTran.remove(bookingDetailsFragment)
                bookingDetailsFragmentTran.commitAllowingStateLoss()
            }
            rentaDexApplication.session.selectedBooking = null
        }

		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Falls back to the empty view when nobody is signed in or the signed-in account reports
		// no bookings; otherwise the list is left for onResume to fill.
		if (!rentaDexApplication.session.hasSignedInAccount() || rentaDexApplication.session.hasSignedInAccount() && !rentaDexApplication.session.signedInAccount!!.hasBookings) {
			setupDefaultView()
		}
	}

	fun setupDefaultView() {
		if (mBookingListAdapter != null) {
			// Images are tagged with the adapter's class, so cancelling that tag stops pending
			// loads for every BookingListAdapter before the adapter is dropped.
			rentaDexApplication.mPicasso.cancelTag(mBookingListAdapter!!::class.java)
		}
		mBookingListAdapter = null
		// With the adapter field cleared, the next showBookings call builds a fresh adapter,
		// decoration and scroll listener instead of appending.
		showEmptyView(true)
		// The old decoration is detached before the field is cleared, otherwise it would keep
		// drawing headers on the list.
		stickyHeader?.let { mListView!!.removeItemDecoration(it) }
		stickyHeader = null
		mListView!!.adapter = null
	}

	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)

		if (isVisibleToUser) {
			// mHomeActivity is set in onCreate, so a visibility hint that arrives earlier does
			// nothing. Tracking and reopening details (without animation) only happen when a
			// booking is already selected.
			if (mHomeActivity != null) {
				// Track booking views
				if (rentaDexApplication.session.selectedBooking != null) {
					try {
						val properties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
						Analytics.trackEvent("app.all_bookings.viewed", properties)
					} catch (e: Exception) {
						val event = "app.all_bookings.viewed"
                        Analytics.logException(event, e)
					}

					rentaDexApplication.session.mAppRater!!.promptRateDialogIfNecessary(mHomeActivity, "other")

					showBookingDetails(rentaDexApplication.session.selectedBooking!!, false)
				}
			}
		}
	}

    /**
     * Called by the event bus.
     */
    @Subscribe
    fun onRefresh(event: FragmentRefreshEvent?) {
        // Reached from the bus with an event and from onResume with null. When signed in, it drops
        // the adapter and header so updatePerksStatus leads to a rebuilt list starting at page
        // one. When signed out, it does the same only while the fragment is visible, and
        // onPerksStatusUpdated then shows the empty view.
        if (hasSignedInAccount()) {
            // Cleanup stale view resources
            mBookingListAdapter = null
            stickyHeader?.let { mListView!!.removeItemDecoration(it) }
            stickyHeader = null
            mBookingsPresenter!!.updatePerksStatus()
            showProgressBar(true)
        } else if (isVisible) {
            // Cleanup stale view resources
            mListView!!.adapter = null
            stickyHeader?.let { mListView!!.removeItemDecoration(it) }
            stickyHeader = null
            showProgressBar(true)
            mBookingsPresenter!!.updatePerksStatus()
        }
    }

	override fun onResume() {
		super.onResume()
		// Paired with the unregister in onPause. onBookingDetailsError also unregisters before
		// calling onResume, so this call starts from an unregistered state.
		BusDriver.register(this)

		// The phone prompt comes before everything else. Clearing the flag first makes it show
		// once, and the early return skips the list, deep link and action bar work for this
		// resume.
		if (rentaDexApplication.session.mShowCollectPhone) {
			rentaDexApplication.session.mShowCollectPhone = false
            val activity = mHomeActivity!!
            val intent = Intent(activity, PhoneCollectActivity::class.java)
            intent.putExtra("phone_collection_source", "post_booking")
            activity.startActivity(intent)
			return
		}

        // Initialize booking list if it's not been initialized yet
        if (rentaDexApplication.session.mBookings!!.size() > 0 && mBookingListAdapter == null) {
            // Shows the session's cached bookings at once when no adapter exists yet, wrapping a
            // new ArrayList built from them in a BookingsList.
            val bookingList = ArrayList(rentaDexApplication.session.mBookings!!.get())
            var list = BookingsList(bookingList)
            BugsnagUtils.breadcrumb("BookingsFragment -- onResume -- bookings: ${list.size()}")
            showBookings(list)

            // The rate prompt with source booking_purchased runs only when no new perks status is
            // pending.
            if (rentaDexApplication.session.mNewPerksStatus == null) {
                rentaDexApplication.session.mAppRater!!.promptRateDialogIfNecessary(mHomeActivity, "booking_purchased")
            }
        }

        var homeActivity = mHomeActivity!!
		homeActivity.mReturnTab = HomeTabs.NO_RETURN
		homeActivity.mEnteredTab = HomeTabs.BOOKINGS

		// Open booking details view if needed
        val intent = homeActivity.intent
		// These values are read before intent.data is cleared below, so the local copies still
		// carry the deep link.
		val isDeepLink = intent.getBooleanExtra("is_deep_link_flag", false)
		val data = intent.data
		val bookingId = intent.getStringExtra("id")

		// Deal with deep link case
		intent.data = null
		// Clearing intent.data and overwriting the id extras with false or an empty string means
		// each deep link or booking ID is handled once, even though onResume runs again. A
		// signed-out user is sent to login. With an id, the booking is fetched, and
		// onBookingReceived stores it as selected and opens its details. A booking link without an
		// id falls through to the normal refresh.
		if (isDeepLink == true && data != null && data.toString().contains("booking")) {
			if (!rentaDexApplication.session.hasSignedInAccount()) {
                startActivity(Intent(mHomeActivity, LoginActivity::class.java))
				return
			}

			if (!TextUtils.isEmpty(bookingId)) {
				intent.putExtra("is_deep_link_flag", false)
				intent.putExtra("id", "")
				showProgressBar(true)

                mBookingsPresenter!!.getBooking(bookingId)
				return
			}
		} else if (!TextUtils.isEmpty(intent.getStringExtra("BOOKING_ID"))) {
			// An explicit BOOKING_ID extra is handled the same way, with no sign-in check and no
			// deep link URI needed.
			val bId = intent.getStringExtra("BOOKING_ID")
			intent.putExtra("BOOKING_ID", "")
			showProgressBar(true)
			mBookingsPresenter!!.getBooking(bId)
			return
		} else if (rentaDexApplication.session.selectedBooking != null) {
			// There's a selected booking already set so no need to hit the network again
			showBookingDetails(rentaDexApplication.session.selectedBooking!!, false)
			return
		}

		// Set by onBookingDetailsError when the list is empty and the device is online. Clearing
		// the flag before onRefresh stops the next resume from refreshing again.
		if (rentaDexApplication.session.shouldRefreshBookings == true) {
			rentaDexApplication.session.shouldRefreshBookings = (false)
			onRefresh(null)
			return
		}

		// Refresh bookings view if necessary
        var account: Account? = null
        if (rentaDexApplication.session.hasSignedInAccount()) {
            account = rentaDexApplication.session.signedInAccount
        }

		if ((account == null || !account.hasBookings || !Utilities.isEmpty(account.bookings) || returningFromPerksFaq) && arguments != null) {
			arguments!!.getBoolean("HomeActivity.SHOULD_RESET_USER_STATE", false)
		}
		// Online and signed in, the screen is reset to the default view and reloaded from page one
		// via updatePerksStatus and onPerksStatusUpdated. Offline, only a snackbar appears and the
		// current view is kept.
		if (rentaDexApplication.mNetworkConnectivityManager.isConnectedToInternet()) {
			if (account != null) {
                // Show the default view, then refresh the perks status in the background
                setupDefaultView()
                showProgressBar(true)
                mBookingsPresenter!!.updatePerksStatus()
                // Inflation happens in onPerksStatusUpdated
			}
		} else {
            var msg = getString(R.string.no_internet_title)
            MessageUtils.createSnackbar(mHomeActivity, msg).show()
		}

		val supportActionBar = mHomeActivity!!.supportActionBar

		BusDriver.BUS.post(ActionBarUpdateEvent(supportActionBar))

		// Resumes image loads that onPause paused under the adapter's class tag.
		if (mBookingListAdapter != null) {
			rentaDexApplication.mPicasso.resumeTag(mBookingListAdapter!!::class.java)
		}
	}

	override fun onPause() {
		super.onPause()
		BusDriver.unregister(this)

		if (mBookingListAdapter != null) {
			rentaDexApplication.mPicasso.pauseTag(mBookingListAdapter!!::class.java)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		mBookingListAdapter?.let { rentaDexApplication.mPicasso.cancelTag(it::class.java) }
	}

	override fun onBookingsReceived(bookings: BookingsList?) {
		// Clearing mLoading here lets the scroll listener request the next page; a null list
		// throws at the !! below.
		showProgressBar(false)
		mLoading = false
		BugsnagUtils.breadcrumb("BookingsFragment -- onBookingsReceived -- bookings: ${bookings?.size()}")
		showBookings(bookings!!)
	}

	override fun onBookingReceived(booking: Booking) {
		showProgressBar(false)
		val session = rentaDexApplication.session
		// Storing the booking as selected lets later resumes and visibility hints reopen its
		// details without another fetch.
		session.selectedBooking = booking
		showBookingDetails(booking, false)
	}

	override fun onGetCreditsListSuccess(creditList: List<Credit>) {
		// An empty or missing credit list leaves the flag unchanged; a non-empty one marks history
		// and rebinds every visible row.
		if (!Utilities.isEmpty(creditList)) {
			rentaDexApplication.session.mHasCreditHistory = true
			mBookingListAdapter?.notifyDataSetChanged()
		}
	}

	override fun onError(error: RentaDexException) {
		showProgressBar(false)
		// Hides both the progress layout and the empty view, leaving the list's visibility as
		// earlier calls set it, with the error shown in a snackbar.
		showEmptyView(false)
        MessageUtils.createSnackbar(mHomeActivity, error.message).show()
	}

	override fun onBookingDetailsError(exception: RentaDexException) {
		showProgressBar(false)
        MessageUtils.createSnackbar(mHomeActivity, exception.message).show()

		// Online with an empty or missing list, a refresh is scheduled for the onResume call
		// below. Otherwise the list is made visible, with the empty view shown only when the list
		// has no items.
		if (rentaDexApplication.mNetworkConnectivityManager.isConnectedToInternet() && (mListView!!.adapter == null || mListView!!.adapter!!.itemCount == 0)) {
			rentaDexApplication.session.shouldRefreshBookings = true
		} else if (mListView != null) {
			mListView!!.visibility = View.VISIBLE
			showEmptyView(mListView!!.adapter == null || mListView!!.adapter!!.itemCount == 0)
		}

		// Unregistering first and then rerunning onResume lets it pick up shouldRefreshBookings
		// and register with the bus again.
		BusDriver.unregister(this)
		onResume()
	}

	fun showProgressBar(show: Boolean) {
		// Showing progress hides the list and empty view. Hiding progress only hides the progress
		// layout, so callers must make the list or empty view visible themselves.
		if (show) {
			mListView!!.visibility = View.GONE
			showEmptyView(false)
		}
		mProgressLayout!!.visibility = (if (show) View.VISIBLE else View.GONE)
	}

	fun showBookings(bookingList: BookingsList) {
		// Track booking count
		val status = if (bookingList.hasActiveBookings()) "active" else "inactive"
		try {
			val properties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
			properties.put(status, "booking_status")
			Analytics.trackEvent("app.all_bookings.fetched", properties)
		} catch (e: Exception) {
			val event = "app.all_bookings.fetched"
            Analytics.logException(event, e)
		}

		// The batch is sorted in place before it goes to a new adapter or is appended, so each
		// page keeps its own order.
		val bookings = bookingList.get().also {
            it.sortWith(mBookingListSorter)
        }

		// Without an adapter, this is the first page, and a new adapter, sticky header decoration
		// and scroll listener are created. With one, the batch is a later page and is appended to
		// the existing list.
		if (mBookingListAdapter == null) {
			val perksStatus = rentaDexApplication.session.mPerksStatus
			val newPerksStatus = rentaDexApplication.session.mNewPerksStatus
			val signedInAccount = rentaDexApplication.session.account
			BugsnagUtils.breadcrumb("BookingsFragment -- showBookings -- isLoggedIn: ${signedInAccount != null} bookings: ${bookings.size}")
			var currencyCode = if (signedInAccount != null) {
                signedInAccount.accountCurrency.isoCode
            } else {
                SupportedCurrency.defaultCurrency.isoCode
            }
			val hasCreditHistory = rentaDexApplication.session.mHasCreditHistory

			// Create the list adapter
			mBookingListAdapter = BookingListAdapter(mHomeActivity, mBookingsPresenter, perksStatus,
                    newPerksStatus, bookings, currencyCode, this)

			// The tag may still be paused from an earlier onPause, so loads for the new adapter
			// are resumed explicitly.
			rentaDexApplication.mPicasso.resumeTag(mBookingListAdapter!!::class.java)

			// Set the adapter
			mListView!!.adapter = mBookingListAdapter

			// The decoration reads headers from the adapter and reports header transitions back to
			// this fragment through OnStickyHeaderTransition.
			stickyHeader = StickyHeaderDecoration(mBookingListAdapter!!, this)

			mListView!!.addItemDecoration(stickyHeader!!)

			// Add list scrolling listener if needed
			mScrollListener?.let { mListView!!.removeOnScrollListener(it) }
			mScrollListener = null
			// Paging is set up only when the first batch holds at least 15 bookings. A shorter
			// first batch is treated as the whole list, and an empty one switches to the default
			// view.
			if (bookingList.size() >= 15) {
				mScrollListener = object : RecyclerView.OnScrollListener() {
					override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
						super.onScrolled(recyclerView, dx, dy)

						val itemCount = mListView!!.layoutManager!!.itemCount
						val currentPos = itemCount - 1

						val lastVisibleItemPosition = (mListView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
						// With 30 items, currentPos is 29, so 29 / 15 = 1 plus 1 for the remainder
						// 14 gives page 2, and a request then asks for page 3. With exactly 15
						// items, currentPos 14 gives page 1, and the request asks for page 2.
						mCurrentPage = currentPos / 15 + if (currentPos % 15 > 0) 1 else 0

                        val account = rentaDexApplication.session.account
						val totalBookings = account?.bookingsCount ?: 0

						// A request fires only when no page is loading, the last visible item is
						// exactly the second to last (position 28 of 30), the account's
						// bookingsCount exceeds currentPos, and the device is online. Without an
						// account the total is 0, so nothing is requested.
						if (!mLoading && lastVisibleItemPosition == itemCount.minus(2) && totalBookings > currentPos && rentaDexApplication.mNetworkConnectivityManager.isConnectedToInternet()) {
							mLoading = true
							mCurrentPage++
							mProgressBar!!.visibility = View.VISIBLE
							BugsnagUtils.breadcrumb("BookingsFragment -- onScrolled")
							mBookingsPresenter!!.getBookings(mCurrentPage)
						}
					}
				}
				mListView!!.addOnScrollListener(mScrollListener!!)
			} else if (bookings == null || bookings.isEmpty()) {
				setupDefaultView()
			}
		} else {
			// Later pages go into the adapter's own list. With 15 items present and 15 added, the
			// size becomes 30, and the insertion is reported at start 15 with count 15.
			val list = mBookingListAdapter!!.mBookingList
			list.addAll(bookings)
			BugsnagUtils.breadcrumb("BookingListAdapter -- addBookingListItems -- mBookingList after add: ${list.size}")
			mBookingListAdapter!!.notifyItemRangeInserted(list.size - bookings.size, bookings.size)
			mProgressBar!!.visibility = View.INVISIBLE
		}

		// Both branches end with the progress layout hidden and the list visible.
		showProgressBar(false)
		mListView!!.visibility = View.VISIBLE
	}

	override fun showBookingDetails(booking: Booking, animate: Boolean) {

		// The floodgate flag picks the detail fragment class and its argument format. Both are
		// placed under the same tag, so the removal below and onActivityResult can find either
		// one.
		val fragment = if (FloodgateUtil.getValue(DynamicBoolean.ENABLED_NEW_HOTEL_DETAILS)) {
			BookingDetailsFragmentV2().apply {
				arguments = bundleOf("KEY_ARGUMENTS" to BookingDetailsFragmentV2.BookingDetailsArguments(booking))
			}
		} else {
			BookingDetailsFragment().apply {
				arguments = Bundle(2).apply {
					putParcelable("BOOKING", booking)
					putBoolean("IS_CONFIRMATION", false)
				}
			}
		}

		val activity = mHomeActivity!!
		val transaction = activity.supportFragmentManager.beginTransaction()
		// Removing any existing BookingDetailsFragment as a user could be browsing multiple booking details in a single visit
		val removeTransaction = activity.supportFragmentManager.beginTransaction()
		val existingFragment = activity.supportFragmentManager.findFragmentByTag("BOOKING_DETAIL_FRAGMENT")


		if (existingFragment != null) {
			removeTransaction.remove(existingFragment)
			removeTransaction.commitAllowingStateLoss()
		}
		activity.saveTabState()
		val animationResource = if (animate) R.anim.slide_in_bottom else R.anim.no_animation
		transaction.setCustomAnimations(animationResource, R.anim.fade_out, R.anim.ht_fab_in, R.anim.slide_out_bottom)
		// commitAllowingStateLoss lets these commits run after the activity has saved its state,
		// but the change can then be lost if that saved state is restored.
		transaction.replace(R.id.main_content, fragment, "BOOKING_DETAIL_FRAGMENT").commitAllowingStateLoss()
		// The list is hidden under the detail screen; the safe call tolerates a view that has not
		// been created yet.
		mListView?.visibility = View.GONE

		booking?.apply { Analytics.track("app.all_bookings.booking_summary.viewed", this@BookingsFragment, this) }
	}

	/**
	 * Signed-out users get the empty view. Signed-in users trigger the first page load, which
	 * reaches showBookings through onBookingsReceived.
	 */
	override fun onPerksStatusUpdated() {
		if (!rentaDexApplication.session.hasSignedInAccount()) {
			showProgressBar(false)
			showEmptyView(true)
		}
		else {
			BugsnagUtils.breadcrumb("BookingsFragment -- onPerksStatusUpdated")
			mBookingsPresenter!!.getBookings(LOAD_PAGE)
		}
	}

	/**
	 * registerForActivityResult has to run before the fragment is created, so it sits in a
	 * property initializer. The callback sets the flag for any result code.
	 */
	val perksFaqLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
		returningFromPerksFaq = true
	}

	fun showEmptyView(show: Boolean) {
	    // The branch depends on the session's cached bookings, not on show. With none cached, the
	    // perks card is bound and the browse button, image and title are hidden. With some cached,
	    // those three are shown and the perks card is hidden.
	    if (rentaDexApplication.session.mBookings!!.isEmpty()) {

			val perksStatus = rentaDexApplication.session.mPerksStatus
			val newPerksStatus: PerksStatus? = rentaDexApplication.session.mNewPerksStatus
			val isSignedIn = rentaDexApplication.session.hasSignedInAccount()
			var currencyCode = if (rentaDexApplication.session.hasSignedInAccount()) rentaDexApplication.session.account!!.accountCurrency.isoCode else rentaDexApplication.session.currencyIsoCode
			val hasCreditHistory = rentaDexApplication.session.mHasCreditHistory
			var marginTop = -1

			val perksStatusRoot = mEmptyView!!.findViewById<View>(R.id.root_view)
			val messageTextView = mEmptyView!!.findViewById<View>(R.id.message1)

			// Update spacing if perks status is shown
			if (perksStatus != null) {
				perksStatusRoot.visibility = View.VISIBLE
				BookingListAdapter.PerksStatusViewHolder(perksStatusRoot).bind(perksStatus, newPerksStatus, currencyCode, this)
				marginTop = resources.getDimensionPixelOffset(R.dimen.tab_screen_margin_between_title_and_body)
			}
			else {
				// Use a third of the screen height
				marginTop = Utilities.getScreenSize(requireContext())[1] / 3;
			}

			// Either margin becomes the message's top margin; for a second screen size value of
			// 1920, the fallback margin is 640. The cast requires the message view to sit in a
			// LinearLayout.
			var layoutParams = messageTextView.layoutParams as LinearLayout.LayoutParams
			layoutParams.topMargin = marginTop
			messageTextView.layoutParams = layoutParams

			mBrowseButton!!.visibility = View.GONE
			mEmptyView!!.findViewById<View>(R.id.no_bookings_image).visibility = View.GONE;
			mEmptyView!!.findViewById<View>(R.id.title).visibility = View.GONE

		} else {
			mBrowseButton!!.visibility = View.VISIBLE
			mEmptyView!!.findViewById<View>(R.id.no_bookings_image).visibility = View.VISIBLE;
			mEmptyView!!.findViewById<View>(R.id.title).visibility = View.VISIBLE

			val perksStatusLayout = mEmptyView!!.findViewById<View>(R.id.root_view)
			perksStatusLayout.visibility = View.GONE

		}
		mEmptyView!!.visibility = if (show) View.VISIBLE else View.GONE

		// Set empty view message if needed
		mMessage!!.setText(R.string.bookings_list_no_bookings_message1)
		// setText resets the message on every call, so the signed-in submessage is appended once
		// rather than accumulating. Signed-out users instead get a footer whose click opens
		// LoginActivity.
		val footerMessage = mEmptyView!!.findViewById<TextView>(R.id.footerMessage)
		if (hasSignedInAccount()) {
			mMessage!!.append(getString(R.string.bookings_list_no_bookings_logged_in_submessage))
			footerMessage.visibility = View.GONE
		} else {
			footerMessage.visibility = View.VISIBLE
			footerMessage.text = StringUtils.composeStandardSignInText(getString(R.string.bookings_list_no_bookings_login_footer), getString(R.string.sign_in), true)
			footerMessage.setOnClickListener(object : View.OnClickListener {
				override fun onClick(v: View?) {
					startActivity(Intent(mHomeActivity, LoginActivity::class.java))
				}
			})
		}

	}

	companion object {
		/**
		 * The page requested first after each perks status update.
		 */
		private val LOAD_PAGE = 1
	}
}
