/*
 * Shows one booking's details as a scrolling list laid over a hotel photo gallery, with the state
 * held by BookingDetailsPresenter. onCreate builds the first state, either restored from the saved
 * Bundle or made fresh from the arguments' booking, and hands it to a new presenter. onViewCreated
 * sizes the views, wires the two adapters and merges the presenter's view states with every click
 * stream into one subscription. Click handlers read and replace presenter.internalState directly,
 * then call updateUi or navigation methods on the presenter's view. The presenter must exist
 * before onViewCreated runs, and onDestroyView clears all subscriptions before the binding is
 * dropped.
 */
package com.rentadex.android.prod.activity.bookings.details

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.PagerSnapHelper

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.rentadex.android.databinding.FragmentBookingDetailsBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.bookings.BookingReceiptActivity
import com.rentadex.android.prod.activity.bookings.RateYourStayActivity
import com.rentadex.android.prod.activity.hotels.HotelStreetViewPanorama
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsMapActivity
import com.rentadex.android.prod.activity.hotels.details.adapter.GalleryAdapter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsAdapter
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.FeesOptional
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.GenericButtonItem
import com.rentadex.android.prod.activity.hotels.details.adapter.decoration.HotelDetailsCardDecoration
import com.rentadex.android.prod.activity.hotels.details.adapter.decoration.HotelDetailsInsetDecoration
import com.rentadex.android.prod.activity.hotels.elaborate.AdditionalInfoDialogFragment
import com.rentadex.android.prod.activity.hotels.elaborate.model.SummaryAdditionalInfoItem
import com.rentadex.android.prod.activity.preferences.customer_support.CustomerSupportActivity
import com.rentadex.android.prod.cancellation.fragment.BookingCancellationFragment
import com.rentadex.android.prod.events.BackButtonEvent
import com.rentadex.android.prod.events.BusDriver
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.CancellationPolicy
import com.rentadex.android.prod.model.Hotel
import com.rentadex.android.prod.model.profile.Profile
import com.rentadex.android.prod.presenters.ProfileNameCallbacks
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.Label
import com.rentadex.android.prod.util.ResArgsLabel
import com.rentadex.android.prod.util.ResLabel
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.util.doOnApplyWindowInsets
import com.rentadex.android.prod.util.toLabel
import com.jakewharton.rxbinding3.material.offsetChanges
import com.jakewharton.rxbinding3.view.clicks
import com.squareup.otto.Subscribe

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import kotlinx.parcelize.Parcelize

import org.joda.time.DateTimeZone

/**
 * Bundle key under which presenter.internalState is written in onSaveInstanceState and read back
 * in onCreate.
 */
private const val KEY_SAVED_STATE = "KEY_SAVED_STATE"
/**
 * Arguments key holding BookingDetailsArguments; only the lazy bookingDetailsArguments reads it.
 */
private const val KEY_ARGUMENTS = "KEY_ARGUMENTS"

/**
 * Implements BookingDetailsPresentation and passes itself to the presenter as `presentation`,
 * which lets the presenter drive navigation, dialogs and profile updates through the override
 * methods below.
 */
class BookingDetailsFragment : RentaDexFragment(), BookingDetailsPresentation {

    /**
     * Parcelable wrapper so the booking can be stored in the arguments Bundle under KEY_ARGUMENTS.
     */
    @Parcelize
    data class BookingDetailsArguments(val booking: Booking) : Parcelable

    /**
     * Resolved on first access, which is onCreate when there is no saved state. It throws
     * IllegalArgumentException when the fragment has no arguments or the key yields null.
     */
    @Suppress("MemberVisibilityCanBePrivate", "EXPOSED_PROPERTY_TYPE")
    private val bookingDetailsArguments: BookingDetailsArguments by lazy {
        arguments?.let {
            // From API 33 the class-typed getParcelable is used; older releases fall back to the
            // untyped overload.
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable(KEY_ARGUMENTS, BookingDetailsArguments::class.java)
            } else {
                it.getParcelable<BookingDetailsArguments>(KEY_ARGUMENTS)
            }
        } ?: throw IllegalArgumentException(
                "Cannot initialize BookingDetailsFragment without arguments. Please use newInstance()."
        )
    }

    /**
     * Non-null only from onCreateView until onDestroyView, which sets it back to null.
     */
    private var nullableViewBinding: FragmentBookingDetailsBinding? = null

    /**
     * Throws when read outside that window, so any callback that runs after onDestroyView fails
     * instead of touching views that are gone.
     */
    @Suppress("PropertyName")
    private val viewBinding: FragmentBookingDetailsBinding
        get() = nullableViewBinding ?: throw IllegalArgumentException("View is not bound")

    /**
     * Holds this fragment's own subscriptions: app bar offsets and the merged UI stream. clear()
     * is used rather than dispose(), so the same container still accepts new subscriptions when
     * the view is created again.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Both adapters and the snapper belong to the fragment instance, not to the view, and are
     * attached again on each onViewCreated.
     */
    private val detailsAdapter = HotelDetailsAdapter()
    private val galleryAdapter = GalleryAdapter()
    /**
     * Makes the gallery settle on one photo per fling.
     */
    private val gallerySnapper = PagerSnapHelper()

    /**
     * At most one dialog at a time: each show method dismisses the current one before replacing
     * it, and onDestroyView dismisses whatever is left.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: BookingDetailsPresenter

    /**
     * Set in onAttach and cleared in onDetach; callers use ?. so calls made after detach do
     * nothing.
     */
    var homeActivity: HomeActivity? = null

    /**
     * Registered in a property initializer, which runs at construction and so meets the rule that
     * result launchers are registered before the fragment is created.
     */
    private val selectPhotoLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result ->
                val data = result.data
                // Cancelled picks, and results with no data URI, are ignored.
                if (result.resultCode == Activity.RESULT_OK && data?.data != null) {
                    ProfileNameCallbacks(this).onActivityResult(result)
                }
            }

    //region Lifecycle Methods

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a HomeActivity.
        homeActivity = requireActivity() as HomeActivity
    }

    override fun onDetach() {
        // Cleared before super.onDetach() so nothing reaches the activity during or after detach.
        homeActivity = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state wins over the arguments, so toggles such as gallery mode and
        // showAllAmenities survive recreation. Only a fresh start reads the arguments and builds
        // galleryPhotos from the hotel's photos.
        val initialState = savedInstanceState?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable(KEY_SAVED_STATE, BookingDetailsState::class.java)
            } else {
                it.getParcelable<BookingDetailsState>(KEY_SAVED_STATE)
            }
        } ?: BookingDetailsState(
                booking = bookingDetailsArguments.booking,
                galleryPhotos = bookingDetailsArguments.booking.hotel.photos.getGalleries(requireContext())
        )
        // Created in each onCreate from initialState; the transformer and the API client both come
        // from the application object.
        presenter = BookingDetailsPresenter(
                presentation = this,
                internalState = initialState,
                httpClient = rentaDexApplication.api,
                schedulers = RentaDexSchedulers(),
                transformer = BookingDetailsTransformer(rentaDexApplication)
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the presenter's live state, not the original arguments, so later changes are kept.
        outState.putParcelable(KEY_SAVED_STATE, presenter.internalState)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val binding = FragmentBookingDetailsBinding.inflate(inflater, container, false)
        nullableViewBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Window Insets
        viewBinding.root.doOnApplyWindowInsets { windowInsets, initialPadding, initialMargin ->
            updatePadding(bottom = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            // Both toolbars are padded by the top system-bar inset so their content sits below the
            // status bar, while the root is padded by the bottom inset.
            viewBinding.toolbar.updatePadding(top = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            viewBinding.galleryToolbar.updatePadding(top = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
        }

        // Height
        if (viewBinding.root.isLaidOut && !viewBinding.root.isLayoutRequested) {
            // The sizes need the root laid out; if it is not, the same block runs once from the
            // layout listener below. For example, with 2000 as the value at index 1, the cover is
            // 1000, the gallery is 2000 plus the status bar height, and the details background is
            // shifted down 1000.
            val screenHeight = Utilities.getScreenSize(requireContext())[1]
            val hotelCoverHeight = screenHeight / 2
            viewBinding.gallery.updateLayoutParams<ViewGroup.LayoutParams> {
                height = screenHeight + Utilities.getStatusBarHeight(requireContext())
            }
            viewBinding.galleryPassthrough.updateLayoutParams<ViewGroup.LayoutParams> {
                // The passthrough covers the cover area, and its touches are forwarded to the
                // gallery below.
                height = hotelCoverHeight
            }
            viewBinding.detailsBackground.translationY = hotelCoverHeight.toFloat()
            viewBinding.scrim.updateLayoutParams<ViewGroup.LayoutParams> {
                // Depends on galleryToolbar already having a measured height, which is another
                // reason this block waits for layout.
                height = viewBinding.galleryToolbar.height * 2
            }
            // Gallery mode is applied only after the sizes are set, because setGalleryMode reads
            // gallery.height. No animation is used when restoring it.
            setGalleryMode(presenter.internalState.isGalleryMode, false)
        } else {
            // The listener removes itself on its first call, so the sizing runs once and does not
            // reset translations on every later layout.
            viewBinding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    // Repeats the immediate branch exactly; both copies have to change together.
                    val screenHeight = Utilities.getScreenSize(requireContext())[1]
                    val hotelCoverHeight = screenHeight / 2
                    viewBinding.gallery.updateLayoutParams<ViewGroup.LayoutParams> {
                        height = screenHeight + Utilities.getStatusBarHeight(requireContext())
                    }
                    viewBinding.galleryPassthrough.updateLayoutParams<ViewGroup.LayoutParams> {
                        height = hotelCoverHeight
                    }
                    viewBinding.detailsBackground.translationY = hotelCoverHeight.toFloat()
                    viewBinding.scrim.updateLayoutParams<ViewGroup.LayoutParams> {
                        height = viewBinding.galleryToolbar.height * 2
                    }
                    setGalleryMode(presenter.internalState.isGalleryMode, false)
                }
            })
        }
        // Forward touches on the passthrough area to the gallery
        viewBinding.galleryPassthrough.setOnTouchListener { _, event ->
            viewBinding.gallery.dispatchTouchEvent(event)
            // Returning false does not consume the event, so the passthrough's own touch handling
            // still runs after the copy is sent to the gallery.
            false
        }

        // Behavior
        if (viewBinding.appbar.isLaidOut && !viewBinding.appbar.isLayoutRequested) {
            ((viewBinding.appbar.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior).setDragCallback(
                    object : AppBarLayout.Behavior.DragCallback() {
                        // Stops AppBarLayout.Behavior from letting the user drag the app bar by
                        // touching it.
                        override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
                    }
            )
        } else {
            // Same drag callback, installed after the app bar's first layout when it was not laid
            // out yet. The listener removes itself so it installs only once.
            viewBinding.appbar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    ((view.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior).setDragCallback(
                            object : AppBarLayout.Behavior.DragCallback() {
                                override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
                            }
                    )
                }
            })
        }
        // The app bar offset runs from 0 down to minus its scroll range. The gallery moves at a
        // third of that for a parallax effect, while the coordinator follows it fully. For
        // example, an offset of -300 puts the gallery at -100 and the coordinator at -300.
        // distinctUntilChanged skips repeated offsets.
        viewBinding.appbar.offsetChanges().distinctUntilChanged().doOnNext { offset ->
            viewBinding.gallery.translationY = (offset / 3f)
            viewBinding.coordinator.translationY = offset.toFloat()
        }.subscribe().also { disposable ->
            compositeDisposable.add(disposable)
        }
        // With no outline provider the app bar casts no elevation shadow.
        viewBinding.appbar.outlineProvider = null

        // RecyclerViews
        viewBinding.details.apply {
            adapter = detailsAdapter
            // Card and inset decorations are added in that order on each view creation, to a
            // RecyclerView that is new each time.
            addItemDecoration(HotelDetailsCardDecoration(requireContext()))
            addItemDecoration(HotelDetailsInsetDecoration())
            // Turning off change animations stops rebound items from cross-fading each time the
            // item list is replaced.
            itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
        }
        gallerySnapper.attachToRecyclerView(viewBinding.gallery)
        viewBinding.gallery.adapter = galleryAdapter

        // Logic/UI
        if (rentaDexApplication.session.mShouldForceProfileRefresh) {
            // The session flag is used once: it is reset before initialize(true), so later views
            // pass false unless something sets the flag again.
            rentaDexApplication.session.mShouldForceProfileRefresh = false
            presenter.initialize(true)
        } else {
            presenter.initialize(false)
        }
        // Registered here and unregistered in onDestroyView, so bus events arrive only while the
        // view exists.
        BusDriver.register(this)
        // Every stream in this block only attaches side effects with doOnNext; nothing runs until
        // the merged subscription below.
        val viewStates = presenter.viewStateObservable.doOnNext(::displayViewState) // SIDE EFFECTS
        // The back and close buttons share the presenter's back handling, as does the bus back
        // event.
        val backClicks = viewBinding.back.clicks().doOnNext { presenter.onBackClicked() }
        val closeClicks = viewBinding.close.clicks().doOnNext { presenter.onBackClicked() }
        // Shares the hotel address followed by StringUtils.hotelLocationAddress, separated by a
        // space, through a chooser.
        val addressClicks = detailsAdapter.addressClickObservable.doOnNext {
            val hotel = presenter.internalState.booking.hotel
            with(presenter.view) {
                showShareChooser(
                        (hotel.address + " " + StringUtils.hotelLocationAddress(hotel)).toLabel()
                )
            }
        }
        val amenitiesClicks = detailsAdapter.amenitiesButtonClickObservable.doOnNext {
            presenter.apply {
                // The analytics event reflects the state before the toggle: if all amenities are
                // showing, the tap means "show popular". The flag is then flipped and the
                // presenter redraws.
                if (presenter.internalState.showAllAmenities) {
                    Analytics.track(context, "app.booking.hotel_details.amenities.show_popular.tapped")
                } else {
                    Analytics.track(context, "app.booking.hotel_details.amenities.show_all.tapped")
                }
                internalState = internalState.copy(showAllAmenities = !internalState.showAllAmenities)
                updateUi()
            }
        }
        // The adapter emits the fee's arguments, which become the title and HTML body of the
        // dialog.
        val feesOptionalClicks = detailsAdapter.feesOptionalClickObservable.doOnNext { arguments ->
            with(presenter.view) {
                showOptionalFeesDialog(arguments)
            }
        }
        // Reads the booking at tap time, so each button acts on the presenter's current state
        // rather than on the arguments.
        val genericButtonClicks = detailsAdapter.genericButtonClickObservable.doOnNext { type ->
            val booking = presenter.internalState.booking
            with(presenter.view) {
                when (type) {
                    GenericButtonItem.Type.ADD_TO_CALENDAR -> {
                        Analytics.trackAddToCalendar(context)
                        navigateToCalendar(booking)
                    }
                    GenericButtonItem.Type.CUSTOMER_SUPPORT -> {
                        Analytics.trackCustomerSupportViewed(context, "booking_purchased")
                        navigateToCustomerSupport()
                    }
                    GenericButtonItem.Type.SHARE_ITINERARY -> {
                        showShareItineraryChooser(booking)
                    }
                    GenericButtonItem.Type.CALL_HOTEL -> {
                        showCallDialog(R.string.call_hotel.toLabel(booking.hotel.name))
                    }
                    GenericButtonItem.Type.RATE_YOUR_STAY -> {
                        Analytics.track(context, "app.all_bookings.booking_details.rate_button_tapped")
                        navigateToRateStay(booking)
                    }
                    GenericButtonItem.Type.BOOKING_RECEIPT -> {
                        Analytics.trackBookingReceiptViewed(
                                context,
                                booking.financialBreakdown.isNotEmpty()
                        )
                        navigateToBookingReceipts(booking)
                    }
                    GenericButtonItem.Type.CANCEL_RESERVATION -> {
                        // The cancel button needs booking.cancellationPolicy; when it is null an
                        // IllegalStateException is thrown from this handler.
                        val cancellationPolicy = booking.cancellationPolicy ?: throw IllegalStateException(
                                "The Cancellation Policy must be present to cancel a booking."
                        )
                        Analytics.trackCancellationViewed(
                                context!!,
                                cancellationPolicy.type,
                                booking.legacy3PIIsCancelable
                        )
                        navigateToCancellation(booking, cancellationPolicy)
                    }
                    GenericButtonItem.Type.UPLOAD_PHOTOS -> {
                        Analytics.trackUploadPhotosTapped(context!!, "booking_details")
                        navigateToPhotoPicker()
                    }
                }
            }
        }
        // Tracks the view, then opens the full-screen map for the current booking.
        val mapClicks = detailsAdapter.mapClickObservable.doOnNext {
            with(presenter.view) {
                Analytics.track(context, "app.all_bookings.booking_summary.map_viewed")
                navigateToFullMap(presenter.internalState.booking)
            }
        }
        // The Analytics.track overload used here takes the event name first and the hotel as a
        // third argument.
        val streetViewClicks = detailsAdapter.streetViewClickObservable.doOnNext {
            with(presenter.view) {
                val hotel = presenter.internalState.booking.hotel
                Analytics.track("app.booking.hotel.street_view", context, hotel)
                navigateToStreetView(hotel)
            }
        }
        // Gallery mode lives in presenter.internalState, so it is saved under KEY_SAVED_STATE;
        // each image tap flips it and asks the presenter to update.
        val imageClicks = galleryAdapter.imageClickObservable.doOnNext {
            with(presenter) {
                internalState = internalState.copy(isGalleryMode = !internalState.isGalleryMode)
                updateUi()
            }
        }
        // One subscription for all ten sources: merge forwards every event, and an error from any
        // source ends the whole stream. The disposable is added to compositeDisposable so
        // onDestroyView stops them together.
        Observable.mergeArray<Any>(
                viewStates,
                backClicks,
                closeClicks,
                addressClicks,
                amenitiesClicks,
                feesOptionalClicks,
                genericButtonClicks,
                mapClicks,
                streetViewClicks,
                imageClicks
        )
                .subscribe()
                .also { disposable ->
                    compositeDisposable.add(disposable)
                }
    }

    override fun onResume() {
        super.onResume()
        homeActivity?.apply {
            // Marks the bookings tab as the return target each time this screen resumes.
            mReturnTab = HomeTabs.BOOKINGS
            mEnteredTab = HomeTabs.NO_RETURN
        }
        with(presenter.view) {
            // Checked on every resume, so signing out while away shows the error dialog on return.
            if (!rentaDexApplication.session.hasSignedInAccount()) {
                showErrorDialog(ResLabel(R.string.booking_cannot_access_error))
            }
        }
    }

    override fun onDestroyView() {
        // Teardown order matters: the dialog is dismissed, the bus is unregistered and both the
        // presenter's and this fragment's subscriptions are cleared before the binding is nulled,
        // so no handler can reach viewBinding afterwards.
        alertDialog?.dismiss()
        BusDriver.unregister(this)
        presenter.compositeDisposable.clear()
        compositeDisposable.clear()
        nullableViewBinding = null
        super.onDestroyView()
    }

    //endregion

    //region Event Bus

    @Subscribe
    fun onBackButtonPressed(event: BackButtonEvent) {
        // The bus can carry back presses for other tabs; only a press on BOOKINGS goes to the
        // presenter.
        if (event.selectedTab == HomeTabs.BOOKINGS) {
            presenter.onBackClicked()
        }
    }

    //endregion

    //region Mode

    fun setGalleryMode(value: Boolean, animate: Boolean) {
        // The toolbar uses GONE, while the gallery title and close button use INVISIBLE and so
        // keep their layout space.
        viewBinding.toolbar.isVisible = !value
        viewBinding.galleryToolbarTitle.isInvisible = !value
        viewBinding.close.isInvisible = !value
        if (value) {
            val screenHeight = Utilities.getScreenSize(requireContext())[1]
            // In gallery mode the details coordinator is pushed down by the screen height, off
            // screen, leaving the full gallery visible with the bottom tabs hidden. `animate` only
            // affects the tab change.
            viewBinding.coordinator.translationY = screenHeight.toFloat()
            changeBottomTabVisibility(false, animate)
            viewBinding.gallery.translationY = 0f // Reset offset
        } else {
            viewBinding.coordinator.translationY = 0f
            changeBottomTabVisibility(true, animate)
            // Puts the gallery back at a third of its height above its origin; a 2100-pixel
            // gallery goes to -700.
            viewBinding.gallery.translationY = -(viewBinding.gallery.height / 3f) // Restore offset
        }
    }

    //endregion

    //region Presentation

    private fun displayViewState(viewState: BookingDetailsViewState) {
        // Replaces the details items and the gallery photos with the presenter's latest view
        // state.
        detailsAdapter.items = viewState.detailItems
        galleryAdapter.updateGallery(viewState.galleryItems)
    }

    override fun navigateToPhotoPicker() {
        // The picked photo comes back through selectPhotoLauncher's callback.
        val photoPickerIntent: Intent = ActivityUtils.makePhotoPickerIntent()
        selectPhotoLauncher.launch(photoPickerIntent)
    }

    override fun updateUserProfile(profile: Profile) {
        // With no signed-in customer the safe call skips the update.
        rentaDexApplication.session.customer?.profile = profile
    }

    override fun navigateToStreetView(hotel: Hotel) {
        startActivity(HotelStreetViewPanorama.getIntent(requireContext(), hotel))
    }


    override fun navigateToDial(phoneNumber: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        val intent = Intent(Intent.ACTION_DIAL)
        val uri = Uri.parse(Utilities.getPhoneUriString(phoneNumber))
        intent.data = uri
        startActivity(intent)
    }

    override fun navigateToFullMap(booking: Booking) {
        val intent = Intent(requireContext(), HotelDetailsMapActivity::class.java)
        // The booking travels as an extra under this string key.
        intent.putExtra("HotelDetailsMapActivity.BOOKING_EXTRA", booking)
        startActivity(intent)
    }

    override fun navigateToCalendar(booking: Booking) {
        val hotel = booking.hotel
        // The local check-in time is turned into an instant in the hotel's timezone, so the event
        // lands at the right moment whatever the device timezone. In Joda, forID with null gives
        // the default zone, and an unknown id throws.
        val checkIn = booking.localCheckInTime.toDateTime(DateTimeZone.forID(hotel.localTimezone))
        val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, hotel.name)
                .putExtra(CalendarContract.Events.EVENT_LOCATION,
                        hotel.state?.takeIf { it.isNotEmpty() }?.let {
                            // The state is added only when it is non-null and non-empty, giving
                            // "address, city, state"; otherwise the location is "address, city".
                            String.format("%s, %s, %s", hotel.address, hotel.city, hotel.state)
                        } ?: String.format("%s, %s", hotel.address, hotel.city)
                )
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, checkIn.millis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, checkIn.plusMinutes(30).millis)
        startActivity(intent)
    }

    override fun doFinish() {
        // Clears the selected booking, pops this fragment off the back stack and asks the home
        // activity to reload its tab.
        rentaDexApplication.session.selectedBooking = null
        requireActivity().supportFragmentManager.popBackStack()
        homeActivity?.reloadTab()
    }

    override fun navigateToCancellation(booking: Booking, policy: CancellationPolicy) {
        // Replaces the main content with the cancellation screen and adds it to the back stack, so
        // pressing back returns here.
        requireActivity().supportFragmentManager.beginTransaction()
                .addToBackStack("BOOKING_CANCELLATION_FRAGMENT")
                .replace(
                        R.id.main_content, BookingCancellationFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("BOOKING_CANCELLATION_BOOKING_KEY", booking)
                        putParcelable("BOOKING_CANCELLATION_CANCELLATION_POLICY_KEY", policy)
                    }
                },
                    "BOOKING_CANCELLATION_FRAGMENT"
                )
                .commit()
    }

    override fun navigateToRateStay(booking: Booking) {
        startActivity(Intent(requireContext(), RateYourStayActivity::class.java).putExtra("BOOKING_EXTRA", booking))
    }

    override fun navigateToCustomerSupport() {
        startActivity(Intent(requireContext(), CustomerSupportActivity::class.java))
    }

    override fun navigateToBookingReceipts(booking: Booking) {
        startActivity(Intent(requireContext(), BookingReceiptActivity::class.java).putExtra("BOOKING_EXTRA", booking))
    }


    override fun showSnackbar(value: ResLabel) {
        // The label is turned into text with this fragment's resources.
        Snackbar.make(viewBinding.root, value.invoke(resources), Snackbar.LENGTH_LONG).show()
    }

    override fun showErrorDialog(value: Label) {
        // Any dialog already showing is replaced.
        alertDialog?.dismiss()
        alertDialog = AlertDialog.Builder(requireContext())
                .setMessage(value.invoke(resources))
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    override fun showOptionalFeesDialog(optionalFeesArguments: FeesOptional.Arguments) {
        // The same display text is the dialog title and the single item's title.
        val title = optionalFeesArguments.displayText(resources).toString()
        val infoItem = SummaryAdditionalInfoItem(
                description = optionalFeesArguments.description(resources).toString(),
                isHtml = true,
                title = optionalFeesArguments.displayText(resources).toString(),
                iconUrl = null
        )
        // Opens with one HTML item and no terms or dividers, shown on the activity's fragment
        // manager rather than a child manager.
        AdditionalInfoDialogFragment().apply {
            arguments = Bundle().apply {
                putString("additional_info_title_key", title)
                putBoolean("show_terms_of_service_key", false)
                putBoolean("show_dividers_key", false)
                putParcelableArrayList("additional_info_list_key", ArrayList(listOf(infoItem)))
            }
            isCancelable = true
            show(this@BookingDetailsFragment.requireActivity().supportFragmentManager, "TAG_OPTIONAL_FEES")
        }
    }

    override fun showShareChooser(value: Label) {
        // Plain-text share; the chooser below has no title.
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, value.invoke(resources))
            type = "text/plain"
        }
        Intent.createChooser(shareIntent, null).let { intent ->
            startActivity(intent)
        }
    }

    override fun showShareItineraryChooser(booking: Booking) {
        val itineraryIntent = Intent(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            type = "text/plain"
            // The subject joins the customer name with the check-in date in medium format; the
            // body comes from StringUtils.getBookingEmailString.
            putExtra(
                    Intent.EXTRA_SUBJECT,
                    getString(
                    R.string.share_booking_subject, booking.customerName,
                            DateUtils.formatMediumDate(booking.checkInAt.time)
                )
            )
            putExtra(Intent.EXTRA_TEXT, StringUtils.getBookingEmailString(requireContext(), booking))
        }
        Intent.createChooser(itineraryIntent, null).let { intent ->
            startActivity(intent)
        }
    }

    override fun showCallDialog(label: ResArgsLabel) {
        alertDialog?.dismiss()
        // The positive button reads the hotel phone number from the presenter's state when it is
        // tapped, not when the dialog is built.
        alertDialog = AlertDialog.Builder(requireContext())
                .setMessage(label.invoke(resources))
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.call) { _, _ ->
                    with(presenter.view) {
                        navigateToDial(presenter.internalState.booking.hotel.phoneNumber)
                    }
                }
                .show()
    }

    override fun showTooManyPhotosDialog() {
        alertDialog?.dismiss()
        // "Try again" launches the photo picker again through the same result launcher.
        alertDialog = AlertDialog.Builder(requireContext())
                .setMessage(R.string.too_many_photos_selected)
                .setPositiveButton(R.string.try_again) { _, _ ->
                    navigateToPhotoPicker()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    //endregion

}
