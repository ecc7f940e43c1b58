/*
 * Shows one hotel room's details, with a swipeable photo gallery above a scrolling list of detail
 * cards, a book button and a sharing action. onCreate builds a HotelDetailsState, either restored
 * from the saved bundle or assembled from the intent arguments and session values, and hands it to
 * a HotelDetailsPresenter. It then merges every view and adapter click stream into one
 * subscription. Most handlers copy presenter.internalState and call presenter.updateUi, while
 * displayViewState (from HotelDetailsPresentation) renders each HotelDetailsViewState it receives.
 * The show and navigate methods open other screens, and two activity result launchers handle what
 * the date picker and order summary return. onSaveInstanceState stores the presenter's state for
 * the next onCreate, and onDestroy clears both disposable sets and detaches the adapters.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MASK
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.google.android.material.appbar.AppBarLayout
import com.rentadex.android.databinding.ActivityHotelDetailsBinding
import com.rentadex.android.databinding.FragmentFavoriteAddedDialogBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.activity.account.UserProfileActivity
import com.rentadex.android.prod.activity.hotels.DatePickerActivity
import com.rentadex.android.prod.activity.hotels.HotelBadgeLegendActivity
import com.rentadex.android.prod.activity.hotels.HotelBookerPhotoActivity
import com.rentadex.android.prod.activity.hotels.HotelStreetViewPanorama
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity
import com.rentadex.android.prod.activity.hotels.details.adapter.GalleryAdapter
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsAdapter
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.activity.hotels.details.adapter.decoration.HotelDetailsCardDecoration
import com.rentadex.android.prod.activity.hotels.details.adapter.decoration.HotelDetailsInsetDecoration
import com.rentadex.android.prod.activity.hotels.details.presentation.HotelDetailsPresentation
import com.rentadex.android.prod.activity.hotels.details.presenter.HotelDetailsPresenter
import com.rentadex.android.prod.activity.hotels.details.presenter.HotelDetailsState
import com.rentadex.android.prod.activity.hotels.details.presenter.HotelDetailsTransformer
import com.rentadex.android.prod.activity.hotels.details.presenter.HotelDetailsViewState
import com.rentadex.android.prod.activity.hotels.details.presenter.NetworkActionState
import com.rentadex.android.prod.activity.hotels.elaborate.AdditionalInfoDialogFragment
import com.rentadex.android.prod.activity.hotels.elaborate.model.SummaryAdditionalInfoItem
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.cancellation.details.activity.BookingCancellationDetailsActivity
import com.rentadex.android.prod.cancellation.details.arguments.BookingCancellationDetailsArguments
import com.rentadex.android.prod.common.photos.FullScreenBookerPhotoActivity
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.BookerPhotos
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.BookingStatus
import com.rentadex.android.prod.model.CustomerPublicProfile
import com.rentadex.android.prod.model.Hotel
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.android.prod.util.BranchMetricsUtil
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.Label
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.ResLabel
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.util.doOnApplyWindowInsets
import com.rentadex.android.prod.util.setLabel
import com.rentadex.android.prod.util.toLabel
import com.rentadex.android.prod.util.animation.TranslationTransition
import com.rentadex.lib_floodgate.util.DatePickerDetails
import com.rentadex.lib_fraud.util.FraudActionEvent
import com.rentadex.lib_fraud.util.FraudActionType
import com.rentadex.lib_fraud.util.FraudUtil
import com.jakewharton.rxbinding3.material.offsetChanges
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlin.math.max

import kotlinx.parcelize.Parcelize

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

/**
 * Implements HotelDetailsPresentation, so the presenter drives this activity only through those
 * overrides and through the public fields it reads, such as session and context.
 */
class HotelDetailsActivityV2 : RentaDexActivity(), HotelDetailsPresentation {
    /**
     * Read lazily, on first access, from the extra that getIntent stores. On TIRAMISU and above
     * the typed overload is used; older releases use the deprecated untyped call. requireNotNull
     * throws IllegalArgumentException with the message below if the extra is absent. When onCreate
     * restores a saved state, the fallback branch that reads these arguments is never evaluated,
     * so they are not touched there.
     */
    private val arguments by lazy {
        requireNotNull(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.getParcelableExtra(KEY_ARGUMENTS, HotelDetailsArguments::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent?.getParcelableExtra<HotelDetailsArguments>(KEY_ARGUMENTS)
            }
        ) { "Cannot initialize HotelDetailsActivityV2 without arguments. Please use getIntent()." }
    }

    /**
     * Holds the last toast so showError can cancel it before showing the next one. Without it,
     * repeated errors would queue up one after another.
     */
    private var toast: Toast? = null
    /**
     * Both adapters are created with the activity, attached to their RecyclerViews in onCreate and
     * detached again in onDestroy.
     */
    private val detailsAdapter = HotelDetailsAdapter()
    private val galleryAdapter = GalleryAdapter()

    private lateinit var viewBinding: ActivityHotelDetailsBinding
    /**
     * Makes the gallery settle on a single photo after each fling. autoScrollGallery relies on
     * this when it scrolls by exactly one gallery width.
     */
    private val gallerySnapper = PagerSnapHelper()
    /**
     * Owns the merged click subscription and the app bar offset subscription. The presenter's own
     * subscriptions live in presenter.compositeDisposable, which onDestroy clears separately.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Assigned in onCreate before any click subscription exists. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: HotelDetailsPresenter

    /**
     * Picked dates send the user back to the hotels tab, whatever the night count; a cancel stays
     * on this screen.
     */
    private val datePickerResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_CANCELED) {
                // The third argument is passed through unchanged to ActivityUtils.
                ActivityUtils.goBackToMainActivityAndSelectTab(
                    this,
                    HomeTabs.MAIN,
                    true
                )
            }
        }

    /**
     * Only the two booking-created result codes continue to the photo screen. Any other result,
     * including a cancel, leaves this screen as it is.
     */
    private val orderSummaryResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == OrderSummaryActivity.RESULT_BOOKING_CREATED
                || result.resultCode == OrderSummaryActivity.RESULT_INDIA_BOOKING_CREATED
            ) {
                // Opens the booker photo screen for the booking that was just created. The booking
                // id comes from the result intent and is null when the result carried no data or
                // no BOOKING_ID extra.
                startActivity(Intent(this, HotelBookerPhotoActivity::class.java).apply {
                    putExtra(
                        HotelBookerPhotoActivity.EXTRA_BOOKING_ID,
                        result.data?.getStringExtra(OrderSummaryActivity.BOOKING_ID)
                    )
                    // The new booking is always marked Pending here, whatever the order summary
                    // returned.
                    putExtra(HotelBookerPhotoActivity.EXTRA_BOOKING_STATUS, BookingStatus.Pending)
                    putExtra(HotelBookerPhotoActivity.EXTRA_TITLE, getString(R.string.watch_this_space))
                    putExtra(HotelBookerPhotoActivity.EXTRA_SUBTITLE, getString(R.string.add_pre_stay_photos_subtitle))
                    putExtra(HotelBookerPhotoActivity.EXTRA_SHOW_UPLOAD_BUTTON, true)
                    putExtra(HotelBookerPhotoActivity.EXTRA_SOURCE, "hotel_details")
                })
            }
        }

    companion object {
        /**
         * Packs all inputs into one HotelDetailsArguments under KEY_ARGUMENTS. That is the only
         * key the lazy arguments property reads, so starting this activity with a plain Intent
         * fails on first access.
         */
        fun getIntent(
            context: Context,
            hotelIds: List<String>,
            market: Market?,
            room: Room,
            place: Place?,
            socialProof: HotelStats?,
            source: String
        ) = Intent(context, HotelDetailsActivityV2::class.java).apply {
            putExtra(
                KEY_ARGUMENTS,
                HotelDetailsArguments(hotelIds, market, place, room, socialProof, source)
            )
        }

        /**
         * KEY_ARGUMENTS names the intent extra; KEY_SAVED_STATE names the instance-state entry
         * written in onSaveInstanceState.
         */
        private const val KEY_ARGUMENTS = "KEY_ARGUMENTS"
        private const val KEY_SAVED_STATE = "KEY_SAVED_STATE"
    }

    /**
     * Parcelize generates the Parcelable code, so every property type has to be one that Parcelize
     * can write. The field order here differs from the parameter order of getIntent, which passes
     * place before room.
     */
    @Parcelize
    data class HotelDetailsArguments(
        val hotelIds: List<String>,
        val market: Market?,
        val place: Place?,
        val room: Room,
        val socialProof: HotelStats?,
        val source: String
    ) : Parcelable

    /**
     * The steps run in a fixed order. The binding is inflated first, then the window is set up,
     * then the initial state is built, then the layout-dependent positioning runs. The presenter
     * is created before the click streams that call it, and presenter.initialize runs last, after
     * the adapters are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityHotelDetailsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Draws content behind the system bars. Because the window no longer applies insets
        // itself, the listener below pads the views manually.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // On P and above, content may also extend into a display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // The view the listener is attached to gets bottom padding equal to the system bar inset,
        // so the bottom of the layout clears the navigation bar. Both toolbars get top padding so
        // their titles clear the status bar.
        viewBinding.root.doOnApplyWindowInsets { insets, _, _ ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            updatePadding(bottom = systemBars.bottom)
            viewBinding.toolbar.updatePadding(top = systemBars.top)
            viewBinding.galleryToolbar.updatePadding(top = systemBars.top)
        }

        // A saved state wins if present. If the bundle has no KEY_SAVED_STATE entry, getParcelable
        // returns null and a fresh state is built from the intent arguments and the session.
        val initialState = savedInstanceState?.let { state ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Typed overload on TIRAMISU and above, with the deprecated untyped call on older
                // releases, the same split used for the arguments property.
                state.getParcelable(KEY_SAVED_STATE, HotelDetailsState::class.java)
            } else {
                @Suppress("DEPRECATION")
                state.getParcelable(KEY_SAVED_STATE)
            }
        } ?: HotelDetailsState(
            null,
            session.memoryCache.lastSettingsResponseV3?.cancellationPolicies,
            session.checkInDate ?: Date(),
            arguments.room.hotel.photos.getGalleries(this),
            arguments.hotelIds,
            null,
            false,
            true,
            false,
            session.currencyIsoCode,
            arguments.market,
            session.memoryCache.lastRoomResponse?.maxCheckIn() ?: 7,
            session.memoryCache.lastRoomResponse?.maxCheckOut() ?: 5,
            NetworkActionState.IDLE,
            session.selectedNumberOfNights,
            arguments.place,
            session.chosenRoomCount,
            arguments.room,
            false,
            false,
            arguments.socialProof,
            arguments.source,
            true,
            emptySet()
        )

        // Post-layout, check the screen size and position the galleries and corners
        // accordingly. The detail pane is initialized so that its corners are exactly
        // in the middle of the screen.
        if (viewBinding.root.isLaidOut && !viewBinding.root.isLayoutRequested) {
            // Index 1 of getScreenSize is taken as the height. For a height of 2400 px,
            // detailsBackground moves down 1200 px and galleryPassthrough becomes 1200 px tall.
            // Integer division drops an odd pixel, so 2401 also gives 1200. The scrim becomes
            // twice the gallery toolbar height, so a 150 px toolbar gives a 300 px scrim.
            val screenHeight = Utilities.getScreenSize(this)[1]
            viewBinding.detailsBackground.translationY = (screenHeight / 2).toFloat()
            viewBinding.galleryPassthrough.updateLayoutParams<ViewGroup.LayoutParams> {
                height = screenHeight / 2
            }
            viewBinding.scrim.updateLayoutParams<ViewGroup.LayoutParams> {
                height = viewBinding.galleryToolbar.height * 2
            }
            // Runs only here, once sizes are known, because setGalleryMode translates views by
            // their measured heights, which are zero before layout.
            setGalleryMode(initialState.isGalleryMode)
        } else {
            // Repeats the same positioning after the first layout pass. The listener removes
            // itself straight away, so it runs only once even though later layouts happen.
            viewBinding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    val screenHeight = Utilities.getScreenSize(this@HotelDetailsActivityV2)[1]
                    viewBinding.detailsBackground.translationY = (screenHeight / 2).toFloat()
                    viewBinding.galleryPassthrough.updateLayoutParams<ViewGroup.LayoutParams> {
                        height = screenHeight / 2
                    }
                    viewBinding.scrim.updateLayoutParams<ViewGroup.LayoutParams> {
                        height = viewBinding.galleryToolbar.height * 2
                    }
                    setGalleryMode(initialState.isGalleryMode)
                }
            })
        }

        // Collects the presenter's collaborators from the application, the base activity and the
        // session.
        val favoriteRepo = rentaDexApplication.favoritesRepo
        val client = apiClient
        val networkConnectivity = networkConnectivityManager
        val schedulers = RentaDexSchedulers()
        val application = rentaDexApplication
        // The transformer is built from the application and the session and is passed to the
        // presenter as its last dependency.
        val requirements = HotelDetailsTransformer(application, session)
        presenter = HotelDetailsPresenter(
            this,
            initialState,
            favoriteRepo,
            client,
            networkConnectivity,
            schedulers,
            requirements
        )

        // Each source performs its own side effect in doOnNext, and flatMap merges them so that
        // one subscription drives every button and adapter event. subscribe() has no error
        // consumer, so an exception thrown in any handler ends the merged stream for all of them
        // and is routed to RxJavaPlugins.onError.
        Observable.fromArray(
            viewBinding.back.clicks().doOnNext {
                presenter.onBackClicked()
            },
            viewBinding.book.clicks().doOnNext {
                // The offline check comes first. Without a connection only the error dialog is
                // shown, and nothing is tracked or navigated.
                when {
                    !presenter.networkConnectivityManager.isConnectedToInternet() -> {
                        presenter.view.showErrorDialog(ResLabel(R.string.no_internet_message))
                    }
                    else -> {
                        // The room is read from the presenter's current state at tap time, so a
                        // room the presenter has just changed is the one booked. The featured
                        // deal's expiry is passed as null when the room has no featured deal.
                        val room = presenter.internalState.selectedRoom
                        val hotel = room.hotel

                        Analytics.track(
                            presenter.view.context,
                            hotel,
                            presenter.internalState.numberOfNights,
                            room,
                            hotel.marketCityId,
                            hotel.marketCityName
                        )

                        // The book-now tap is tracked only when a market is known.
                        presenter.internalState.market?.let {
                            Analytics.trackBookNowTapped(presenter.view.context, it)
                        }

                        presenter.view.navigateToOrderSummary(
                            presenter.internalState.booking,
                            room.featuredDeal?.expiresAt,
                            presenter.internalState.place,
                            room,
                            presenter.internalState.socialProof,
                            presenter.internalState.source
                        )
                    }
                }
            },
            viewBinding.close.clicks().doOnNext {
                presenter.onBackClicked()
            },
            viewBinding.favorites.clicks().doOnNext {
                presenter.onFavoriteClicked()
            },
            viewBinding.share.clicks().doOnNext {
                // The market from the state takes precedence over the hotel's own market city id
                // when building the link.
                val session = presenter.view.session
                val hotel = presenter.internalState.selectedRoom.hotel
                val localTimezone = hotel.localTimezone
                val marketCityId = presenter.internalState.market?.id ?: hotel.marketCityId
                val branchType = "android_sms"

                // The share action is recorded with FraudUtil before any analytics or link
                // building.
                FraudUtil.trackAction(FraudActionType.SHARE, FraudActionEvent.SHARE_HOTEL_DETAILS)

                Analytics.trackShareEvent(
                    "hotel_details_share_button_pressed",
                    presenter.view.context,
                    hotel.id,
                    hotel.name,
                    null
                )

                val selectedRoom = presenter.internalState.selectedRoom

                // Formats the stay from the check-in date in the hotel's local timezone, using
                // server time and the night count. The same string is used in the link and in the
                // message text, so the two always agree.
                val timeString = DateUtils.formatDatePickerString(
                    presenter.view.context,
                    presenter.internalState.checkInDate,
                    localTimezone,
                    session.getServerTime(true),
                    presenter.internalState.numberOfNights,
                    false
                )

                val branchMetricsLink = BranchMetricsUtil.createHotelDetailsUrl(
                    presenter.view.context,
                    presenter.view.session.account,
                    branchType,
                    marketCityId,
                    selectedRoom,
                    timeString
                )

                // Fills the message resource with the hotel name, city, stay string and link, then
                // hands it to the system share chooser.
                presenter.view.showShareChooser(
                    R.string.hotel_detail_share_message_body.toLabel(
                        hotel.name,
                        hotel.city,
                        timeString,
                        branchMetricsLink
                    )
                )
            },
            detailsAdapter.additionalFinePrintClickObservable.doOnNext {
                // Only ever sets the flag to true, so repeated taps leave the fine print shown.
                presenter.internalState = presenter.internalState.copy(
                    showAdditionalFinePrint = true
                )
                presenter.updateUi()
            },
            detailsAdapter.addressClickObservable.doOnNext {
                val hotel = presenter.internalState.selectedRoom.hotel

                Analytics.track("app.booking.hotel.street_view", presenter.view.context, hotel)
                val addressString = "${hotel.address} ${StringUtils.hotelLocationAddress(hotel)}"
                presenter.view.showShareChooser(addressString.toLabel())
            },
            detailsAdapter.amenitiesButtonClickObservable.doOnNext {
                // The event name is chosen from the state before it is toggled. A tap while all
                // amenities are shown is tracked as show_popular, and a tap while only popular
                // ones are shown is tracked as show_all.
                val event = when {
                    presenter.internalState.showAllAmenities -> "app.booking.hotel_details.amenities.show_popular.tapped"
                    else -> "app.booking.hotel_details.amenities.show_all.tapped"
                }

                Analytics.track(presenter.view.context, event)

                val toggle = presenter.internalState.showAllAmenities
                presenter.internalState = presenter.internalState.copy(showAllAmenities = !toggle)
                presenter.updateUi()
            },
            detailsAdapter.cancellationInfoClickObservable.doOnNext {
                Analytics.track(
                    presenter.view.context,
                    "app.booking.hotel_details.cancellations.more_info.tapped"
                )

                // requireNotNull throws IllegalArgumentException if the selected room has no
                // cancellation data. The cancellation info card is expected to appear only when
                // that data exists.
                val room = presenter.internalState.selectedRoom
                presenter.view.navigateToCancellationDetails(
                    BookingCancellationDetailsArguments(
                        requireNotNull(room.cancellation),
                        room.hotel.localTimezone,
                        presenter.internalState.cancellationPolicies,
                        presenter.internalState.isoCode
                    )
                )
            },
            detailsAdapter.categoryClickObservable.doOnNext {
                val room = presenter.internalState.selectedRoom
                Analytics.track("app.booking.hotel.badge_info", presenter.view.context, room)

                presenter.view.showCategoryBadgeLegend(room.hotel.categoryString)
            },
            detailsAdapter.customerPhotoClickObservable.doOnNext {
                // error() throws IllegalStateException when no hotel profile has loaded yet.
                val hotelProfile = presenter.internalState.hotelProfile
                    ?: error("Null HotelProfile after selecting a photo.")

                // The position and view id from the event let showCustomerPhoto open the
                // full-screen viewer at the tapped photo and scale it up from that thumbnail.
                presenter.view.showCustomerPhoto(hotelProfile.bookerPhotos, it.position, it.viewId)
            },
            detailsAdapter.customerPhotosClickObservable.doOnNext {
                val hotelProfile = presenter.internalState.hotelProfile
                    ?: error("Null HotelProfile after selecting photos.")

                val context = presenter.view.context
                Analytics.trackBookerPhotoEvent(
                    "booker_photos.all_photos.tapped",
                    "hotel_details",
                    context
                )
                presenter.view.showCustomerPhotos(
                    hotelProfile.bookerPhotos,
                    presenter.internalState.selectedRoom.hotel.id
                )
            },
            detailsAdapter.datePickerClickObservable.doOnNext {
                // DateTimeZone.forID throws IllegalArgumentException for an id Joda does not
                // recognise.
                val hotel = presenter.internalState.selectedRoom.hotel
                val localTimezone = hotel.localTimezone
                val timezone = DateTimeZone.forID(localTimezone)

                // With a booking, the price is the booking's display price divided by the night
                // count, so 300 over 3 nights gives 100. Without a booking, the room's
                // pricePerNight is used as it is.
                val approximatePrice = presenter.internalState.booking?.let { booking ->
                    booking.displayPrice / presenter.internalState.numberOfNights
                } ?: presenter.internalState.selectedRoom.pricePerNight

                // The initial date is today as seen in the hotel's timezone, which can differ from
                // the device's date near midnight.
                presenter.view.showDatePicker(
                    approximatePrice,
                    presenter.internalState.maxCheckIn,
                    presenter.internalState.maxCheckOut,
                    hotel.id,
                    hotel.name,
                    localTimezone,
                    DateUtils.getMarketBookingDateTime(Date(), timezone).toLocalDate()
                )
            },
            detailsAdapter.feesOptionalClickObservable.doOnNext {
                presenter.view.showOptionalFeesDialog(it)
            },
            detailsAdapter.mapClickObservable.doOnNext {
                Analytics.track(
                    presenter.view.context,
                    "app.all_bookings.booking_summary.map_viewed"
                )
                presenter.view.showFullMap(presenter.internalState.selectedRoom)
            },
            detailsAdapter.streetViewClickObservable.doOnNext {
                val hotel = presenter.internalState.selectedRoom.hotel

                Analytics.track("app.booking.hotel.street_view", presenter.view.context, hotel)
                presenter.view.showStreetView(hotel)
            },
            detailsAdapter.userClickObservable.doOnNext {
                presenter.view.showUserProfile(it)
            },
            galleryAdapter.imageClickObservable.doOnNext {
                // Analytics fire only when the tap enters gallery mode. The mode itself flips on
                // every tap.
                if (!presenter.internalState.isGalleryMode) {
                    Analytics.track(
                        "app.booking.hotel.photos",
                        presenter.view.context,
                        presenter.internalState.selectedRoom
                    )
                }

                presenter.internalState = presenter.internalState.copy(
                    isGalleryMode = !presenter.internalState.isGalleryMode
                )
                presenter.updateUi()
            },
            detailsAdapter.collapsableItemStateObservable.doOnNext {
                // Toggles one section id in the expanded set. With {A, B}, tapping B gives {A} and
                // tapping C gives {A, B, C}. Both branches build a new set, so the copied state
                // never shares a mutable set with the old one.
                presenter.internalState = presenter.internalState.copy(
                    expandedSections = presenter.internalState.expandedSections.run {
                        if (contains(it)) {
                            filterNot { id -> id == it }
                                .toSet()
                        } else {
                            toMutableSet().apply {
                                add(it)
                            }
                        }
                    }
                )
                presenter.updateUi()
            }
        )
            .flatMap { it }
            .subscribe()
            .also(compositeDisposable::add)

        // Captured by the touch listener below and set on ACTION_DOWN, so a click is performed
        // only for an ACTION_UP that follows a down.
        var isDown = false

        // The pass-through area sits over the gallery. Down events return false and are not
        // consumed here. Move and up events are forwarded to galleryToolbar and consumed, and an
        // up after a down also performs a click. Any other action returns false.
        viewBinding.galleryPassthrough.setOnTouchListener { v, e ->
            when (e.action and ACTION_MASK) {
                ACTION_DOWN -> {
                    isDown = true
                    false
                }
                ACTION_UP, ACTION_MOVE -> {
                    if (isDown && e.action and ACTION_MASK == ACTION_UP) {
                        v.performClick()
                    }
                    viewBinding.galleryToolbar.dispatchTouchEvent(e)
                    true
                }
                else -> false
            }
        }

        // Keeps the app bar from being dragged by touches on itself.
        val disableAppBarDrag: () -> Unit = {
            val behavior = (viewBinding.appbar.layoutParams as CoordinatorLayout.LayoutParams).behavior
            (behavior as AppBarLayout.Behavior).setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                // Returning false refuses every drag that starts on the app bar itself.
                override fun canDrag(appBarLayout: AppBarLayout) = false
            })
        }
        viewBinding.apply {
            // The behavior cast inside disableAppBarDrag reads the behavior the CoordinatorLayout
            // has resolved for the app bar. The call therefore runs immediately only when a layout
            // has already happened, and otherwise waits for the next one.
            if (appbar.isLaidOut && !appbar.isLayoutRequested) {
                disableAppBarDrag.invoke()
            } else {
                appbar.doOnLayout { disableAppBarDrag.invoke() }
            }
        }

        // offsetChanges reports vertical offsets from 0 down to minus the total scroll range, and
        // distinctUntilChanged skips repeated values.
        viewBinding.appbar
            .offsetChanges()
            .distinctUntilChanged()
            .doOnNext { offset ->
                val range = viewBinding.appbar.totalScrollRange
                // Maps the collapse fraction onto the background alpha. An offset of -150 with a
                // range of 600 gives 0.25. A range of 0 is guarded so the value is never divided
                // by zero.
                viewBinding.backgroundOpacity.alpha = if (range == 0) 0F else -offset / range.toFloat()
            }
            .subscribe()
            .also(compositeDisposable::add)

        // With no outline provider the app bar casts no elevation shadow.
        viewBinding.appbar.setOutlineProvider(null)

        viewBinding.apply {
            // The data observer is registered before the adapter is set, so it already sees the
            // first list that is submitted.
            detailsAdapter.registerAdapterDataObserver(
                CollapsableHotelDetailsItemExpandedDataObserver(details)
            )
            details.adapter = detailsAdapter
            val detailsContext = details.context
            details.addItemDecoration(HotelDetailsCardDecoration(detailsContext))
            details.addItemDecoration(HotelDetailsInsetDecoration())
            // With change animations off, updated items rebind in place instead of cross-fading
            // between the old and new views.
            details.itemAnimator = DefaultItemAnimator().apply {
                supportsChangeAnimations = false
            }

            gallerySnapper.attachToRecyclerView(gallery)
            gallery.adapter = galleryAdapter
            // With 5 photos the start position is 5 × (2147483647 / 5 / 2) = 5 × 214748364 =
            // 1073741820, which is index 0 of a cycle. If the list is still empty at this point,
            // the size is treated as 1 and the position is 1073741823.
            gallery.scrollToPosition(
                // Start on a multiple of the item count in the middle of the Int range, so the
                // gallery can scroll in both directions as if it were endless.
                max(
                    // Guard against division by zero.
                    1,
                    galleryAdapter.currentList.size
                ).let { size -> size * (Int.MAX_VALUE / size / 2) }
            )
        }

        // The last known location and the session's no-location flag are handed to the presenter,
        // which starts its work with them.
        val location = lastLocation
        val noLocation = session.mNoLocation
        presenter.initialize(location, noLocation)
    }

    /**
     * clear() disposes the current subscriptions but leaves both containers usable. Nulling the
     * adapters detaches them from their RecyclerViews before the activity goes away.
     */
    override fun onDestroy() {
        presenter.compositeDisposable.clear()
        compositeDisposable.clear()
        viewBinding.details.adapter = null
        viewBinding.gallery.adapter = null
        toast = null

        super.onDestroy()
    }

    /**
     * Saves the presenter's whole state. The next onCreate reads it back under the same key and
     * skips building a fresh state from the intent and session.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(KEY_SAVED_STATE, presenter.internalState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Writes the selected room back to the shared session, where other screens can read it.
     */
    override fun updateSessionRoom(selectedRoom: Room) {
        session.selectedRoom = selectedRoom
    }

    /**
     * Sets a session flag for the hotel list; this activity only ever sets it to true.
     */
    override fun updateSessionShouldForceLoadHotelList() {
        session.shouldForceLoadHotelList = true
    }

    /**
     * The button text is colored per highlight. Each highlight is resolved to a string and only
     * its first occurrence is colored. A highlight that does not appear in the label is skipped.
     * For the label "Book for $120" with the highlight "$120", the span covers indices 9 to 13.
     */
    override fun displayViewState(state: HotelDetailsViewState) {
        val continueLabel = state.continueLabel
        val continueText = SpannableString(continueLabel.label(resources)).apply {
            val color = ContextCompat.getColor(this@HotelDetailsActivityV2, continueLabel.color)
            continueLabel.highlights.map {
                it(resources).toString()
            }.forEach { text ->
                val start = indexOf(text)
                if (start != -1) {
                    setSpan(ForegroundColorSpan(color), start, start + text.length, 0)
                }
            }
        }

        // beginDelayedTransition must run before any of the view changes below. It records the
        // current positions so that the later translation changes slide with deceleration and the
        // visibility changes fade. If it ran after the changes, they would simply jump.
        TransitionSet().apply {
            addTransition(
                TranslationTransition(DecelerateInterpolator()).apply {
                    addTarget(viewBinding.coordinator)
                    addTarget(viewBinding.footer)
                    addTarget(viewBinding.gallery)
                }
            )
            addTransition(
                Fade().apply {
                    addTarget(viewBinding.banner)
                    addTarget(viewBinding.close)
                    addTarget(viewBinding.footer)
                    addTarget(viewBinding.galleryToolbarTitle)
                }
            )
        }.apply {
            TransitionManager.beginDelayedTransition(viewBinding.root, this)
        }

        // A null banner label hides the banner. The background is changed only when there is a
        // banner to show.
        val banner = state.bannerLabel
        viewBinding.banner.setLabel(banner?.label)
        banner?.let {
            viewBinding.banner.setBackgroundResource(it.background)
        }
        viewBinding.banner.isVisible = banner != null

        viewBinding.book.viewBinding.button.text = continueText
        viewBinding.book.isEnabled = continueLabel.isEnabled

        // During loading the button text becomes invisible rather than gone, so the button keeps
        // its size while the progress indicator shows, and taps are blocked.
        state.isLoading.apply {
            when (this) {
                true -> {
                    viewBinding.book.viewBinding.button.isInvisible = true
                    viewBinding.book.viewBinding.progress.isVisible = true
                    viewBinding.book.isClickable = false
                }
                else -> {
                    viewBinding.book.viewBinding.button.isVisible = true
                    viewBinding.book.viewBinding.progress.isInvisible = true
                    viewBinding.book.isClickable = true
                }
            }
        }

        state.apply {
            // The content description is null when the state provides no description function.
            viewBinding.favorites.contentDescription = favoriteContentDescription?.invoke(
                viewBinding.favorites.resources
            )
            viewBinding.favorites.setImageResource(favoriteIcon)

            viewBinding.toolbarTitle.setLabel(toolbarTitle)
            viewBinding.galleryToolbarTitle.setLabel(toolbarTitle)

            // Both adapters receive the new lists in the same pass, after the transition has
            // started.
            detailsAdapter.submitList(detailItems)
            galleryAdapter.submitList(state.galleryItems)

            // Runs after beginDelayedTransition, so switching in or out of gallery mode animates
            // instead of jumping.
            setGalleryMode(isGalleryMode)
        }
    }

    /**
     * Cancels any toast that is still showing, so only the latest error is visible. The text comes
     * from Utilities.getRentaDexExceptionMessage, with the resolved label passed as the fallback.
     */
    override fun showError(e: RentaDexException?, label: ResLabel) {
        toast?.cancel()
        toast = Toast.makeText(
            this,
            Utilities.getRentaDexExceptionMessage(
                e,
                label(resources).toString()
            ),
            Toast.LENGTH_LONG
        ).apply {
            show()
        }
    }

    /**
     * Resolves the message the same way showError does, then wraps the string as a Label and
     * passes it to the single-label overload.
     */
    override fun showErrorDialog(e: RentaDexException?, label: ResLabel) {
        Utilities.getRentaDexExceptionMessage(e, label(resources).toString()).apply {
            showErrorDialog(toLabel())
        }
    }

    override fun showErrorDialog(label: Label) {
        // Every error dialog on this screen ends up in this overload.
        MessageUtils.showAlertDialog(this, label(resources).toString(), false)
    }

    /**
     * The positive button only dismisses the dialog. The negative button, labeled with the
     * favorites link text in upper case for the default locale, leaves for the favorites tab.
     */
    override fun showFavoriteAddedDialog() {
        AlertDialog.Builder(this)
            .setView(FragmentFavoriteAddedDialogBinding.inflate(layoutInflater).root)
            .setPositiveButton(R.string.confirm_booking_helper_button) { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton(
                getString(
                    R.string.favorites_link_button
                ).uppercase(Locale.getDefault())
            ) { _, _ ->
                navigateBackToFavorites()
            }
            .setOnCancelListener {
                it.dismiss()
            }
            .setCancelable(true)
            .create()
            .show()
    }

    override fun navigateBackToFavorites() {
        ActivityUtils.goBackToMainActivityAndSelectTab(this, HomeTabs.FAVORITES)
    }

    override fun doFinish() {
        finish()
    }

    /**
     * Any RentaDexException reported through onError is shown as a dialog, with the no-connection
     * message as the fallback text.
     */
    override fun onError(exception: RentaDexException) {
        showErrorDialog(exception, ResLabel(R.string.message_no_connection))
    }

    /**
     * The extra key string must match the one that BookingCancellationDetailsActivity reads its
     * arguments from.
     */
    override fun navigateToCancellationDetails(arguments: BookingCancellationDetailsArguments) {
        startActivity(
            Intent(this, BookingCancellationDetailsActivity::class.java)
                .putExtra(
                    "BOOKING_CANCELLATION_DETAILS_ARGUMENTS_KEY",
                    arguments
                )
        )
    }

    /**
     * Launched through orderSummaryResultLauncher so that a created booking comes back here and
     * opens the photo screen.
     */
    override fun navigateToOrderSummary(
        booking: Booking?,
        expiresAt: DateTime?,
        place: Place?,
        room: Room,
        socialProof: HotelStats?,
        source: String
    ) {
        orderSummaryResultLauncher.launch(
            OrderSummaryActivity.getIntent(
                this,
                source,
                session.currencyIsoCode,
                false,
                room,
                place,
                expiresAt,
                booking,
                socialProof
            )
        )
    }

    /**
     * super.onBackPressed is not called, so back does not close the screen by itself. The
     * presenter decides, and doFinish is what finishes the activity.
     */
    override fun onBackPressed() {
        presenter.onBackClicked()
    }

    /**
     * Gallery mode hides the main toolbar, shows the gallery title and close button, and slides
     * the coordinator and footer down by their own heights so they leave the screen. The normal
     * mode shifts the gallery up by a third of its height, so a 900 px gallery sits at -300.
     */
    private fun setGalleryMode(isGalleryMode: Boolean) {
        viewBinding.toolbar.isGone = isGalleryMode
        viewBinding.galleryToolbarTitle.isInvisible = !isGalleryMode
        viewBinding.close.isInvisible = !isGalleryMode

        if (isGalleryMode) {
            viewBinding.coordinator.translationY = viewBinding.coordinator.height.toFloat()
            viewBinding.footer.translationY = viewBinding.footer.height.toFloat()

            viewBinding.gallery.apply {
                translationY = 0F
            }
        } else {
            viewBinding.coordinator.translationY = 0F
            viewBinding.footer.translationY = 0F

            viewBinding.gallery.translationY = -(viewBinding.gallery.height / 3F)
        }
    }

    /**
     * Scrolls exactly one gallery width to the right, and the snap helper then settles on the next
     * photo.
     */
    override fun autoScrollGallery() {
        viewBinding.gallery.smoothScrollBy(viewBinding.gallery.width, 0)
    }

    /**
     * The category name is passed to the legend screen under SELECTED_BADGE_EXTRA.
     */
    override fun showCategoryBadgeLegend(categoryName: String) {
        Intent(this, HotelBadgeLegendActivity::class.java).apply {
            putExtra("SELECTED_BADGE_EXTRA", categoryName)
            startActivity(this)
        }
    }

    /**
     * The view id comes from the click event. The scale-up animation starts from that view's full
     * bounds, offset 0,0 with its width and height.
     */
    override fun showCustomerPhoto(bookerPhotos: BookerPhotos, position: Int, viewId: Int) {
        val view = findViewById<ImageView>(viewId)

        val intent = Intent(this, FullScreenBookerPhotoActivity::class.java).apply {
            putExtra("EXTRA_PHOTOS", bookerPhotos)
            putExtra("EXTRA_POSITION", position)
            putExtra("EXTRA_SHOW_USER_INFO", true)
            putExtra("EXTRA_SOURCE", "hotel_details")
        }
        val options = ActivityOptionsCompat.makeScaleUpAnimation(
            view,
            0,
            0,
            view.width,
            view.height
        )
        startActivity(intent, options.toBundle())
    }

    /**
     * Opens the grid of all booker photos for this hotel, with the upload button enabled.
     */
    override fun showCustomerPhotos(bookerPhotos: BookerPhotos, hotelId: String) {
        val intent = Intent(this, HotelBookerPhotoActivity::class.java).apply {
            putExtra("EXTRA_PHOTOS", bookerPhotos)
            putExtra("EXTRA_HOTEL_ID", hotelId)
            putExtra("EXTRA_TITLE", getString(R.string.booker_photos_grid_title))
            putExtra("EXTRA_SHOW_UPLOAD_BUTTON", true)
            putExtra("EXTRA_SOURCE", "hotel_details")
        }
        startActivity(intent)
    }

    override fun showDatePicker(
        approximatePrice: Double,
        maxCheckIn: Int,
        maxCheckOut: Int,
        hotelId: String,
        hotelName: String,
        timezone: String,
        initialDate: LocalDate
    ) {
        // The first three variants use the new date picker, the last one the legacy picker.
        val intent: Intent = when (DatePickerDetails.get().ordinal) {
            // These three variants share one DatePickerArguments.Hotel payload, stored under the
            // "KEY_ARGUMENTS" extra key.
            0,
            1,
            2 -> Intent(
                this,
                com.rentadex.android.prod.activity.hotels.date_picker.DatePickerActivity::class.java
            ).apply {
                val args = com.rentadex.android.prod.activity.hotels.date_picker.DatePickerActivity.DatePickerArguments.Hotel(
                    approximatePrice,
                    "hotel_details",
                    initialDate,
                    timezone,
                    maxCheckIn,
                    maxCheckOut,
                    true,
                    hotelId,
                    hotelName
                )
                putExtra("KEY_ARGUMENTS", args)
            }
            // The legacy picker receives the same dates and limits as separate parameters, with
            // null as its last argument.
            3 -> DatePickerActivity.launchIntent(
                this,
                initialDate,
                timezone,
                "hotel_details",
                maxCheckIn,
                maxCheckOut,
                true,
                null
            )
            else -> throw NoWhenBranchMatchedException()
        }

        // The picker slides in from the bottom while this screen stays still. Its result is
        // handled by datePickerResultLauncher.
        datePickerResultLauncher.launch(
            intent,
            ActivityOptionsCompat.makeCustomAnimation(
                this,
                R.anim.slide_in_bottom,
                R.anim.no_animation
            )
        )
    }

    /**
     * The whole selected room is passed to the map screen under EXTRA_ROOM.
     */
    override fun showFullMap(room: Room) {
        startActivity(
            Intent(this, HotelDetailsMapActivity::class.java).apply {
                putExtra("EXTRA_ROOM", room)
            }
        )
    }

    /**
     * The dialog title and the item's text both come from the same displayText, and the item's
     * description comes from the arguments' description function. The dialog holds a single
     * SummaryAdditionalInfoItem.
     */
    override fun showOptionalFeesDialog(optionalFeesArguments: HotelDetailsItem.FeesOptional.Arguments) {
        val title = optionalFeesArguments.displayText(resources).toString()
        var description: SummaryAdditionalInfoItem
        optionalFeesArguments.apply {
            description = SummaryAdditionalInfoItem(
                this.description(resources).toString(),
                true,
                displayText(resources).toString(),
                null
            )
        }

        // Inside this apply block, arguments refers to the fragment's Bundle, not the activity's
        // lazy property, because the nearer receiver wins.
        AdditionalInfoDialogFragment().apply {
            arguments = Bundle().apply {
                putString("additional_info_title_key", title)
                putBoolean("show_terms_of_service_key", false)
                putBoolean("show_dividers_key", false)
                putParcelableArrayList(
                    "additional_info_list_key",
                    ArrayList(arrayOf(description).toList())
                )
            }
            isCancelable = true
        }.also {
            it.show(supportFragmentManager, "OPTIONAL_FEES")
        }
    }

    /**
     * The label is resolved to text and sent as plain text. The chooser is created with a null
     * title.
     */
    override fun showShareChooser(label: Label) {
        startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_TEXT, label(resources))
                    .setType("text/plain"),
                null
            )
        )
    }

    /**
     * The hotel is passed as it is to the street view panorama screen.
     */
    override fun showStreetView(hotel: Hotel) {
        startActivity(
            HotelStreetViewPanorama.getIntent(
                this,
                hotel
            )
        )
    }

    /**
     * Opens the reviewer's public profile with "review" as the source.
     */
    override fun showUserProfile(publicProfile: CustomerPublicProfile) {
        startActivity(
            UserProfileActivity.createIntent(
                this,
                publicProfile,
                "review"
            )
        )
    }
}
