/*
 * Shows one booking's details screen inside HomeActivity: a looping photo gallery, a top summary,
 * a map, help and user-action cards, and hotel profile sections that arrive later. The booking and
 * a confirmation flag come from the fragment arguments or from saved state. onViewCreated builds
 * the views from the booking and asks BookingDetailsPresenter for the hotel profile, and for the
 * user profile when the session flags it; results come back through onHotelProfileReceived,
 * onUserProfileReceived or onError. viewBinding is set in onCreateView and cleared in
 * onDestroyView, and the methods that use it assume the view exists. Back presses arrive over the
 * Otto bus only between onResume and onPause.
 */
package com.rentadex.android.prod.activity.bookings

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.google.android.material.snackbar.Snackbar
import com.rentadex.android.databinding.BookingDetailsFragmentBinding
import com.rentadex.android.databinding.HotelDetailsCardEndBinding
import com.rentadex.android.databinding.HotelDetailsCardHeaderBinding
import com.rentadex.android.databinding.HotelDetailsCardTextRowBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.hotels.details.FeesSectionView
import com.rentadex.android.prod.activity.hotels.details.GalleryImageAdapter
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsMap
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsWhyWeLikeIt
import com.rentadex.android.prod.activity.hotels.details.HotelProfileCardAmenityRowView
import com.rentadex.android.prod.activity.hotels.details.HotelProfileCardSubtitleTextRowView
import com.rentadex.android.prod.activity.hotels.details.SpecialInstructionsSectionView
import com.rentadex.android.prod.activity.hotels.elaborate.AdditionalInfoDialogFragment
import com.rentadex.android.prod.activity.hotels.elaborate.model.SummaryAdditionalInfoItem
import com.rentadex.android.prod.activity.hotels.HotelStreetViewPanorama
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.controls.DetailScrollController
import com.rentadex.android.prod.events.BackButtonEvent
import com.rentadex.android.prod.events.BusDriver
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.model.profile.Profile
import com.rentadex.android.prod.presenters.BookingDetailsPresenter
import com.rentadex.android.prod.presenters.BookingPhotosPickedCallback
import com.rentadex.android.prod.util.ActionBarUtils
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.views.IBaseView
import com.rentadex.android.prod.views.IBookingDetailsView
import com.squareup.otto.Subscribe
import java.util.ArrayList

/**
 * Acts as the presenter's view and as the listener for the user-actions and need-help cards, so
 * those collaborators call back into this fragment.
 */
class BookingDetailsFragment : RentaDexFragment(), IBookingDetailsView, IBaseView, BookingDetailsUserActions.PhotoPickerListener, BookingDetailsNeedHelp.OnBookingDetailsNeedHelpListener {
    /**
     * Non-null only from onCreateView until onDestroyView; most methods dereference it with !!, so
     * they must run while the view exists.
     */
    var viewBinding: BookingDetailsFragmentBinding? = null

    /**
     * Usable screen height (screen size minus navigation bar), set in onViewCreated and used as
     * the full-screen gallery distance and as the lower bound for the top-module tracking.
     */
    var mScreenHeight = 0
    var mGalleryAdapter: GalleryImageAdapter? = null
    /**
     * Upward shift of the gallery while minimized, derived from mScreenHeight in onViewCreated.
     */
    var mGalleryOffset = 0
    lateinit var mHomeActivity: HomeActivity
    var mBooking: Booking? = null
    /**
     * True while the gallery is expanded; back presses and gallery taps flip it through
     * toggleFullscreenGallery.
     */
    var mFullScreenGallery = false
    lateinit var presenter: BookingDetailsPresenter

    /**
     * Whether this screen is shown as the booking confirmation.
     */
    var isConfirmationScreen = false

    /**
     * Persisted across recreation, so a restored instance with no booking can show the error view
     * again in onViewCreated.
     */
    var isError = false

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created,
     * which the Activity Result API requires; picked photos are handed to
     * BookingPhotosPickedCallback with this fragment.
     */
    val selectPhotoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        BookingPhotosPickedCallback(this)
    )

    // --------------------------------------------------------------------------------------------
    // Lifecycle
    // --------------------------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter reports back through this fragment's IBookingDetailsView methods; it is
        // created before anything else so later lifecycle calls can use it.
        presenter = BookingDetailsPresenter(
            view = this,
            apiClient = rentaDexApplication.api,
            schedulers = RentaDexSchedulers()
        )

        // The screen only works when hosted by HomeActivity; the cast throws for any other host.
        mHomeActivity = activity as HomeActivity

        // Restore state
        if (savedInstanceState == null) {
            // On first creation the state comes from the arguments; isError is not read here, so a
            // fresh screen always starts without the error flag.
            val args = requireArguments()
            isConfirmationScreen = args.getBoolean("IS_CONFIRMATION", false)
            mBooking = args.getParcelable("BOOKING")
        } else {
            // These keys match the ones written in onSaveInstanceState, so a recreated fragment
            // gets back the booking it was showing.
            isConfirmationScreen = savedInstanceState.getBoolean("IS_CONFIRMATION", false)
            mBooking = savedInstanceState.getParcelable("BOOKING")
            isError = savedInstanceState.getBoolean("IS_ERROR", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BookingDetailsFragmentBinding.inflate(inflater, container, false)

        viewBinding = binding

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops any pending Picasso requests tagged with this class; onPause and onResume only
        // pause and resume the same tag.
        rentaDexApplication.mPicasso.cancelTag(javaClass)
    }

    override fun onDestroyView() {
        // Dispose the presenter's subscriptions so its reactive streams don't leak.
        presenter.compositeDisposable.clear()

        // Tear down ActionBar
        mHomeActivity.setSupportActionBar(null)

        // Tear down Views
        val binding = viewBinding!!
        // Detaches this fragment from the need-help card before the binding is dropped, so the
        // card no longer refers to the fragment.
        binding.bookingNeedHelp.listener = null

        // Cleared before super.onDestroyView; after this, callbacks must check view, as
        // onHotelProfileReceived does.
        viewBinding = null

        super.onDestroyView()
    }

    /**
     * Picks the most specific message available: a string resource first, then a non-empty raw
     * message, and otherwise the inline error view.
     */
    override fun onError(error: RentaDexException) {
        ErrorLogger.error(error)

        // Recorded so the error state survives recreation through onSaveInstanceState.
        isError = true

        // Any exception while dismissing the progress dialog is swallowed, so the alert or error
        // view below is still reached.
        try {
            dismissProgressDialog()
        } catch (e: Exception) {
        }

        if (error.hasMessageResource()) {
            MessageUtils.showAlertDialog(
                mHomeActivity, getString(error.messageResId), false
            )
        } else if (error.message != null && !error.message!!.isEmpty()) {
            MessageUtils.showAlertDialog(mHomeActivity, error.message, false)
        } else {
            showErrorView()
        }
    }

    /**
     * Appends hotel profile sections to bookingHotelProfileModules in a fixed order: why we like
     * it, amenities, fees, fine print, special instructions. Nothing removes earlier views, so
     * every call adds a further set of sections.
     */
    override fun onHotelProfileReceived(profile: HotelProfile) {
        // The profile can arrive after the view is destroyed, when viewBinding is null; returning
        // here avoids the !! below.
        if (view == null) {
            return
        }

        val layout = viewBinding!!.bookingHotelProfileModules

        // Scroll Modules
        val inflater = layoutInflater

        // Why We Like It
        if (profile.whyWeLikeIt != null && profile.whyWeLikeIt!!.lineItems.size > 0) {
            val v = inflater.inflate(
                R.layout.hotel_detail_why_we_like_it, layout, false
            )
            layout.addView(v)
            (v as HotelDetailsWhyWeLikeIt).prepare(profile)
        }

        // Amenitites
        val amenities = ArrayList<HotelProfile.LineItem>()
        // Hotel, room and food line items are merged in that order into one amenities card; a null
        // or empty group is skipped.
        if (profile.hotel != null && !Utilities.isEmpty(profile.hotel!!.lineItems)) {
            amenities.addAll(profile.hotel!!.lineItems)
        }
        if (profile.room != null && !Utilities.isEmpty(profile.room!!.lineItems)) {
            amenities.addAll(profile.room!!.lineItems)
        }
        if (profile.food != null && !Utilities.isEmpty(profile.food!!.lineItems)) {
            amenities.addAll(profile.food!!.lineItems)
        }
        if (!Utilities.isEmpty(amenities)) {
            // The two-argument binding inflate attaches the layout straight into the container, so
            // header, rows and end piece land in sequence without addView.
            var binding = HotelDetailsCardHeaderBinding.inflate(layoutInflater, layout)
            binding.rootView.viewBinding.hotelProfileCardHeaderTitle.text = getString(R.string.amenities)
            for (amenity in amenities) {
                val v = inflater.inflate(R.layout.hotel_details_card_icon_row, layout, false)
                layout.addView(v)
                (v as HotelProfileCardAmenityRowView).prepare(amenity)
            }
            HotelDetailsCardEndBinding.inflate(layoutInflater, layout)
        }

        // Mandatory and Optional fees
        if (profile.epsProfileInformation != null && (profile.epsProfileInformation!!.mandatoryFees != null || profile.epsProfileInformation!!.optionalFees != null)) {
            val optionalFees = profile.epsProfileInformation!!.optionalFees
            val v = inflater.inflate(R.layout.hotel_details_fees, layout, false)
            layout.addView(v)
            val feesSection = v as FeesSectionView
            feesSection.prepare(profile.epsProfileInformation!!.mandatoryFees, optionalFees)
            if (optionalFees != null) {
                feesSection.viewBinding.optionalFeesLink.setOnClickListener {
                    // The dialog opens only when there is a description; an empty description
                    // makes the tap do nothing.
                    if (!Utilities.isEmpty(optionalFees.description)) {
                        val subtitle = SummaryAdditionalInfoItem(
                            optionalFees.description!!, true, optionalFees.displayText, null
                        )
                        val additionalInfoItems: MutableList<SummaryAdditionalInfoItem> =
                            ArrayList()
                        additionalInfoItems.add(subtitle)
                        val fragment = AdditionalInfoDialogFragment.newInstance(
                            optionalFees.displayText, additionalInfoItems, false, false
                        )
                        fragment.isCancelable = true
                        // Shown through the activity's fragment manager under a fixed tag, so it
                        // belongs to the activity rather than this fragment.
                        fragment.show(
                            this@BookingDetailsFragment.mHomeActivity.supportFragmentManager,
                            "OPTIONAL_FEES_FRAGMENT"
                        )
                    }
                }
            }
        }

        // Fine print
        if (profile.finePrint != null) {
            var binding = HotelDetailsCardHeaderBinding.inflate(layoutInflater, layout)
            binding.rootView.viewBinding.hotelProfileCardHeaderTitle.text = profile.finePrint!!.title
            // Dereferences mBooking with !!, so this section needs the booking that onViewCreated
            // used to request the profile.
            if (mBooking!!.room != null) {
                // A coupons disclaimer is shown only when coupons are not allowed for the room and
                // the disclaimer text is non-empty; credits below follow the same rule.
                if (!mBooking!!.room!!.couponsAllowed && !Utilities.isEmpty(mBooking!!.room!!.couponsDisclaimer)) {
                    var textRowBinding = HotelDetailsCardTextRowBinding.inflate(layoutInflater, layout)
                    textRowBinding.rootView.prepare(mBooking!!.room!!.couponsDisclaimer!!, true)
                }
                if (!mBooking!!.room!!.creditsAllowed && !Utilities.isEmpty(mBooking!!.room!!.creditsDisclaimer)) {
                    var textRowBinding = HotelDetailsCardTextRowBinding.inflate(layoutInflater, layout)
                    textRowBinding.rootView.prepare(mBooking!!.room!!.creditsDisclaimer!!, true)
                }
            }

            // Card order is header, room disclaimers, top-level fine print items, then each
            // subsection's title row followed by its own items, closed by the card end.
            for (lineItem in profile.finePrint!!.lineItems) {
                var textRowBinding = HotelDetailsCardTextRowBinding.inflate(layoutInflater, layout)
                textRowBinding.rootView.prepare(lineItem.description, true)
            }

            for (subsection in profile.finePrint!!.subsections) {
                val v = inflater.inflate(R.layout.hotel_details_card_subtitle_text_row, layout, false)
                layout.addView(v)
                (v as HotelProfileCardSubtitleTextRowView).viewBinding.hotelProfileCardSubtitleTextRowText.text = subsection.title
                for (lineItem in subsection.lineItems) {
                    var textRowBinding = HotelDetailsCardTextRowBinding.inflate(layoutInflater, layout)
                    textRowBinding.rootView.prepare(lineItem.description, true)
                }
            }

            HotelDetailsCardEndBinding.inflate(layoutInflater, layout)
        }

        // Special Instructions
        if (profile.epsProfileInformation != null && profile.epsProfileInformation!!.specialCheckInInstructions != null) {
            val v = inflater.inflate(R.layout.hotel_details_special_instructions, layout, false)
            layout.addView(v)
            (v as SpecialInstructionsSectionView).prepare(profile.epsProfileInformation!!.specialCheckInInstructions)
        }
    }

    override fun onPause() {
        super.onPause()

        // Unregistering here means back-button events are only received while the fragment is
        // resumed.
        BusDriver.unregister(this)

        rentaDexApplication.mPicasso.pauseTag(javaClass)
    }

    override fun onResume() {
        super.onResume()

        // Registering here is what lets onBackButtonPressed receive BackButtonEvent posts.
        BusDriver.register(this)

        // Setup navigation
        mHomeActivity.mReturnTab = HomeTabs.BOOKINGS
        mHomeActivity.mEnteredTab = HomeTabs.NO_RETURN
        // Without a signed-in account, a confirmation screen sends the user back to the main
        // activity and any other booking screen shows the error view. Returning early also leaves
        // the Picasso tag paused.
        if (!hasSignedInAccount()) {
            if (isConfirmationScreen) {
                ActivityUtils.goBackToMainActivityAndSelectTab(context)
            } else {
                showErrorView()
            }
            return
        }
        rentaDexApplication.mPicasso.resumeTag(javaClass)

        // Hide actions that no longer apply
        if (mBooking != null) {
            // A reviewed booking hides only the rate-stay action; a cancelled booking hides the
            // whole user-actions card.
            if (mBooking!!.isReviewed) {
                viewBinding!!.bookingUserActions.rateStay.visibility = View.GONE
            }
            if (mBooking!!.isCancelled) {
                viewBinding!!.bookingUserActions.visibility = View.GONE
            }
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)

        // Save state
        bundle.putBoolean("IS_CONFIRMATION", isConfirmationScreen)
        bundle.putParcelable("BOOKING", mBooking)
        bundle.putBoolean("IS_ERROR", isError)
    }

    override fun onUserProfileReceived(profile: Profile) {
        // Once detached the fragment skips the update; if the session has no customer, the safe
        // call skips it too.
        if (!isDetached) {
            // Also post the update to the account object.
            rentaDexApplication.session.customer?.setProfile(profile)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val window = requireActivity().window

        // Setup Collapsing Toolbar
        ActionBarUtils.initCollapsingToolbar(
            mHomeActivity, window, viewBinding!!.appbar, viewBinding!!.toolbar
        )

        // Setup toolbar
        mHomeActivity.setSupportActionBar(viewBinding!!.toolbar)
        mHomeActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Calculate screen height
        var screenHeight = Utilities.getScreenSize(requireContext())[1]
        screenHeight -= Utilities.getNavigationBarHeight(requireActivity())

        // Reset the screen height
        mScreenHeight = screenHeight
        mGalleryOffset = (mScreenHeight - 255) / 2

        // Setup Gallery View
        val context = context
        val layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        viewBinding!!.galleryView.layoutManager = layoutManager
        // The gallery adapter is told whether the photo list is empty, and taps on any photo
        // toggle full-screen mode.
        val photos = mBooking!!.hotel!!.photos!!.getGalleries(context)
        val galleryAdapter = GalleryImageAdapter(
            activity, photos, Utilities.isEmpty(photos)
        )
        mGalleryAdapter = galleryAdapter
        galleryAdapter.mClickListener = View.OnClickListener { toggleFullscreenGallery() }
        viewBinding!!.galleryView.adapter = galleryAdapter
        // PagerSnapHelper makes each fling settle on a single photo.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(viewBinding!!.galleryView)
        // Starts near the middle of the Int range at a multiple of the photo count, so the user
        // can scroll both ways. With 5 photos, 1073741823 % 5 = 3 gives position 1073741820. The
        // empty check avoids a modulo by zero, which would throw.
        layoutManager.scrollToPosition(
            Int.MAX_VALUE / 2 - if (!Utilities.isEmpty(photos)) Int.MAX_VALUE / 2 % photos.size else 0
        )
        viewBinding!!.galleryView.translationY = -mGalleryOffset.toFloat()

        // Setup invisible Gallery Space
        viewBinding!!.invisibleGallery.prepare(
            mBooking!!.hotel!!.photos, 255
        )
        // The invisible gallery takes taps and horizontal drags; its scroll deltas are forwarded
        // to galleryView so the visible gallery moves with it.
        viewBinding!!.invisibleGallery.stopAutoScroll()
        viewBinding!!.invisibleGallery.mOnItemClickListener = View.OnClickListener { toggleFullscreenGallery() }
        viewBinding!!.invisibleGallery.mScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Sync the two gallery views
                viewBinding!!.galleryView.scrollBy(dx, 0)
            }
        }

        // Setup content
        val hotel = mBooking!!.hotel
        // Both address lines copy the street address plus the location line to the clipboard, with
        // the same text as label and content, then confirm with a short snackbar.
        val addressClickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                val hotelAddress = hotel!!.address + " " + StringUtils.hotelLocationAddress(hotel)
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(hotelAddress, hotelAddress))
                val snackbar = MessageUtils.createSnackbar(
                    mHomeActivity, mHomeActivity.getString(R.string.hotel_address_copied_toast)
                )
                snackbar.duration = Snackbar.LENGTH_SHORT
                snackbar.show()
            }
        }
        viewBinding!!.bookingMap.mHotelAddress1.setOnClickListener(addressClickListener)
        viewBinding!!.bookingMap.mHotelAddress2.setOnClickListener(addressClickListener)
        viewBinding!!.bookingMap.mMap.setOnClickListener(View.OnClickListener {
        })
        // Records an analytics event with the hotel before opening the street view screen for it.
        viewBinding!!.bookingMap.mStreetViewButton.setOnClickListener(View.OnClickListener {
            Analytics.track("app.booking.hotel.street_view", mHomeActivity, hotel)
            startActivity(HotelStreetViewPanorama.getIntent(mHomeActivity, hotel))
        })

        if (mBooking != null) {
            // Set the Room & Hotel that are required for post-stay actions
            getRentaDexApplication().session.selectedRoom = mBooking!!.room
            val hotel = mBooking!!.hotel!!

            // Prefetch the map image.
            HotelDetailsMap.getRequestCreator(requireActivity(), hotel).fetch(null)

            // Load remaining hotel details after a short delay
            presenter.getHotelProfile(hotel, mBooking!!.numberOfNights, mBooking!!.checkInDate)

            // Setup Top Module
            viewBinding!!.topModule.prepare(mBooking!!)

            // Setup Map
            viewBinding!!.bookingMap.mShouldShowAddress = true
            viewBinding!!.bookingMap.prepare(mBooking!!.hotel)

            // Setup Need Help Card
            viewBinding!!.bookingNeedHelp.prepare(mBooking!!, getRentaDexApplication().session)
            // Cleared again in onDestroyView.
            viewBinding!!.bookingNeedHelp.listener = this

            // Setup User Actions Card
            viewBinding!!.bookingUserActions.prepare(mBooking, getRentaDexApplication().session, this)

            // Setup What To Know Now
            viewBinding!!.bookingWhatToKnowNow.prepare(mBooking!!)

            // Setup Collapsing Toolbar
            viewBinding!!.toolbar.title = mBooking!!.hotel!!.name

            // Refresh user profile if the session asks for it
            if (getRentaDexApplication().session.mShouldForceProfileRefresh) {
                // The flag is cleared before the request, so the refresh runs only once per
                // request from the session; the result goes to onUserProfileReceived.
                getRentaDexApplication().session.mShouldForceProfileRefresh = false
                presenter.getUserProfile()
            }
        } else if (isError) {
            showErrorView()
        }

        // Setup scroll listener for sticky movement
        val scrollController = DetailScrollController(context, window, viewBinding!!.toolbar)
        // Positions are kept by adding up scroll deltas in these fields, which persist across
        // callbacks, instead of being read from scrollY.
        viewBinding!!.scrollContainer.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            var galleryY = 0f
            var topModuleY = 255f
            var y = 0f
            override fun onScrollChange(view: NestedScrollView, x: Int, scrollY: Int, oldX: Int, oldScrollY: Int) {
                // Positive when the content scrolls down, so both tracked positions move up by the
                // same amount.
                val dY = (scrollY - oldScrollY).toFloat()

                // Gallery position
                galleryY -= dY
                topModuleY -= dY
                // The gallery counts as hidden once it has moved up past the invisible gallery's
                // full height; mGalleryHidden is only ever set true here, never reset.
                val galleryVisible = galleryY > -viewBinding!!.invisibleGallery.height
                if (!galleryVisible) {
                    scrollController.mGalleryHidden = true
                }

                // Top module position
                if (topModuleY < -viewBinding!!.topModule.height || topModuleY >= mScreenHeight) {
                    y = 0f
                } else {
                    y = topModuleY
                }

                // Send new positions to scroll controller
                scrollController.onScroll(y, dY, galleryVisible)
            }
        })
    }

    /**
     * Hides the content and shows the error text.
     */
    fun showErrorView() {
        // Hides both the scroll content and the gallery so only the error text remains; it needs a
        // live binding.
        viewBinding!!.scrollContainer.visibility = View.GONE
        viewBinding!!.galleryView.visibility = View.GONE
        viewBinding!!.errorText.visibility = View.VISIBLE
    }

    fun toggleFullscreenGallery() {
        // Collapsing moves the gallery back up by mGalleryOffset and slides the content to 0;
        // expanding moves the gallery to 0 and pushes the content down a full screen height.
        if (mFullScreenGallery) {
            // Minimize gallery
            mHomeActivity.supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
            animateGalleryTranslation(-mGalleryOffset.toFloat(), 0f, 0f)
        } else {
            // Maximize gallery
            mHomeActivity.supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_activity)
            animateGalleryTranslation(
                0f, mScreenHeight.toFloat(), mScreenHeight.toFloat()
            )
        }
        // The flag flips after the animation starts; the adapter then gets the new mode and
        // rebinds every item.
        mFullScreenGallery = !mFullScreenGallery

        // Update UI
        val isFullscreen = mFullScreenGallery
        mGalleryAdapter!!.mIsFullScreen = isFullscreen
        mGalleryAdapter!!.notifyDataSetChanged()
    }

    /**
     * Each single-value ObjectAnimator runs from the view's current value to the given one, so the
     * gallery ends at fromY and the scroll container at toY. Both run for 250 ms with
     * deceleration, started together.
     */
    fun animateGalleryTranslation(fromY: Float, toY: Float, toBottomNavY: Float) {
        val animations: MutableList<Animator> = ArrayList()
        var animation = ObjectAnimator.ofFloat(
            viewBinding!!.galleryView, View.TRANSLATION_Y, fromY
        )
        animation.duration = 250
        animation.interpolator = DecelerateInterpolator()
        animations.add(animation)
        animation = ObjectAnimator.ofFloat(
            viewBinding!!.scrollContainer, View.TRANSLATION_Y, toY
        )
        animation.duration = 250
        animation.interpolator = DecelerateInterpolator()
        animations.add(animation)

        // Also update bottom navigation panel's visibility
        changeBottomTabVisibility(toBottomNavY <= 0f, true)
        val animationSet = AnimatorSet()
        animationSet.playTogether(animations)
        animationSet.start()
    }

    override fun goToPhotoPicker() {
        // The picked result goes through selectPhotoLauncher to BookingPhotosPickedCallback.
        val intent = ActivityUtils.makePhotoPickerIntent()
        selectPhotoLauncher.launch(intent)
    }

    @Subscribe
    fun onBackButtonPressed(event: BackButtonEvent) {
        // Only back presses for the bookings tab are handled. A full-screen gallery is collapsed
        // first, so closing the screen takes a second press.
        if (event.selectedTab == HomeTabs.BOOKINGS) {
            if (mFullScreenGallery) {
                toggleFullscreenGallery()
            } else {
                // Close this screen
                getRentaDexApplication().session.selectedBooking = null
                mHomeActivity.supportFragmentManager.popBackStack()
                mHomeActivity.reloadTab()
            }
        }
    }
}
