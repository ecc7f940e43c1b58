/*
 * Shows a swipeable, full-screen pager of booker photos with a text overlay that fades out and
 * back in as the user swipes between pages. onCreate reads the photos, start index, user-info flag
 * and source from the extras that newInstance puts in the launch intent. It builds a presenter and
 * an adapter over the same photos. The activity passes itself to the presenter as a
 * FullScreenBookerPhotoPresentation and reaches that view again through presenter.view. Pager
 * callbacks push the visible index and fade levels to the overlay and record the result position.
 * The companion builds launch intents and Picasso requests, the latter also used to prefetch
 * photos at screen size.
 */
package com.rentadex.android.prod.common.photos

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.transition.Explode
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.rentadex.android.databinding.FullScreenBookerPhotoActivityBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.activity.account.UserProfileActivity
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.common.photos.adapter.FullScreenBookerPhotoAdapter
import com.rentadex.android.prod.common.photos.presentation.FullScreenBookerPhotoPresentation
import com.rentadex.android.prod.common.photos.presenter.FullScreenBookerPhotoPresenter
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.BookerPhoto
import com.rentadex.android.prod.model.BookerPhotos
import com.rentadex.android.prod.model.CustomerPublicProfile
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.Utilities
import com.squareup.picasso.RequestCreator
import kotlin.math.abs

/**
 * Implements the presentation contract mostly as thin setters over the bound views, so the
 * presenter and the pager listener can drive the overlay without touching views directly.
 */
class FullScreenBookerPhotoActivity : RentaDexActivity(), FullScreenBookerPhotoPresentation {

    lateinit var adapter: FullScreenBookerPhotoAdapter
    lateinit var presenter: FullScreenBookerPhotoPresenter
    lateinit var viewBinding: FullScreenBookerPhotoActivityBinding

    /**
     * The exit animation must be overridden after super.finish(); passing 0 as the enter animation
     * leaves the revealed activity unanimated while this one scales down.
     */
    override fun finish() {
        super.finish()
        // override the default exit animation to scale down into the center
        overridePendingTransition(0, R.anim.scale_into_center)
    }

    /**
     * Read-only here; the counter text is written only through updatePageCounter.
     */
    override val counterText: String?
        get() = viewBinding.fullScreenBookerPhotoCounter.text.toString()

    override var customerInitials: String?
        get() = viewBinding.fullScreenBookerPhotoCustomerInitials.text.toString()
        set(customerInitials) {
            viewBinding.fullScreenBookerPhotoCustomerInitials.text = customerInitials
        }

    override var customerName: String?
        get() = viewBinding.fullScreenBookerPhotoCustomerName.text.toString()
        set(customerName) {
            viewBinding.fullScreenBookerPhotoCustomerName.text = customerName
        }

    override var hotelName: String?
        get() = viewBinding.fullScreenBookerPhotoHotelName.text.toString()
        set(hotelName) {
            viewBinding.fullScreenBookerPhotoHotelName.text = hotelName
        }

    override var perksLevel: String?
        get() = viewBinding.fullScreenBookerPhotoPerksLevel.text.toString()
        set(perksLevel) {
            viewBinding.fullScreenBookerPhotoPerksLevel.text = perksLevel
        }

    override var takenAt: String?
        get() = viewBinding.fullScreenBookerPhotoDate.text.toString()
        set(takenAt) {
            viewBinding.fullScreenBookerPhotoDate.text = takenAt
        }

    /**
     * Read back in onPageScrolled so that near-identical fade levels are not written again on
     * every scroll frame.
     */
    override var takenAtAlpha: Float
        get() = viewBinding.fullScreenBookerPhotoDate.alpha
        set(alpha) {
            viewBinding.fullScreenBookerPhotoDate.alpha = alpha
        }

    /**
     * The dialog text comes from the exception, with the no-connection string passed along to the
     * helper; the final false argument is passed through to showAlertDialog unchanged.
     */
    override fun onError(exception: RentaDexException) {
        MessageUtils.showAlertDialog(this, Utilities.getRentaDexExceptionMessage(
                exception, getString(R.string.message_no_connection)), false)
    }

    /**
     * The photo's takenAt is turned into a string before DateUtils formats it as relative time,
     * and that result is stringified again for the overlay.
     */
    override fun getTimeAgo(photo: BookerPhoto): String =
        DateUtils.getTimeAgo(this, photo.takenAt.toString()).toString()

    /**
     * Opens the profile with "user_photo" as the third argument; the profile may be null.
     */
    override fun launchUserProfile(customerPublicProfile: CustomerPublicProfile?) {
        startActivity(UserProfileActivity.createIntent(this, customerPublicProfile, "user_photo"))
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // The close event is tracked after super.onBackPressed(), which may already have started
        // finishing the activity; the event carries the source passed in at launch.
        super.onBackPressed()
        (presenter.view as FullScreenBookerPhotoPresentation)
            .trackBookerPhotoEvent("booker_photos.photo.closed", presenter.source)
    }

    @SuppressLint("Recycle")
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, otherwise Android throws, so
        // this has to stay ahead of the binding setup below.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        // A translucent status bar lets the full-screen photo draw underneath it.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )

        // Inflated with no parent and then set as content, so the layout's root parameters come
        // from setContentView.
        viewBinding =
            FullScreenBookerPhotoActivityBinding.bind(
                layoutInflater.inflate(R.layout.full_screen_booker_photo_activity, null, false))
        setContentView(viewBinding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_activity_shadow)
        // The source extra is required; the !! throws if the intent lacks it.
        val source = intent.getStringExtra(PARAM_SOURCE)!!
        // API 33 added the typed getParcelableExtra overload; older releases need the deprecated
        // untyped call. The photos extra is also required by the !! below.
        val bookerPhotos: BookerPhotos? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getIntent().getParcelableExtra(PARAM_PHOTOS, BookerPhotos::class.java)
            } else {
                getIntent().getParcelableExtra(PARAM_PHOTOS)
            }
        val photos = bookerPhotos!!
        // Missing position defaults to the first photo; missing flag defaults to showing user
        // info.
        val position = getIntent().getIntExtra(PARAM_POSITION, 0)
        val showUserInfo = getIntent().getBooleanExtra(PARAM_SHOW_USER_INFO, true)
        presenter =
            FullScreenBookerPhotoPresenter(
                this, source, photos, position, showUserInfo, rentaDexApplication.getPicasso())
        adapter = FullScreenBookerPhotoAdapter(photos, presenter)
        // Registering the presenter as a lifecycle observer lets it react to this activity's
        // lifecycle events itself.
        lifecycle.addObserver(presenter)
        val viewPager = viewBinding.fullScreenBookerPhotoViewPager
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(
            object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // ViewPager reports position as the page on the left of the viewport and
                    // positionOffset (0..1) as how far the next page has scrolled in, so the two
                    // candidates are position and position + 1.
                    val oldPhotoPos = position
                    val newPhotoPos = position + 1
                    // A V-shaped fade: offset 0 gives alpha 1, 0.25 gives 0.5, 0.5 gives 0, and 1
                    // gives 1 again, so the text is invisible exactly when the data switches.
                    val alpha = Math.abs(1f - 2 * positionOffset)
                    with(presenter) {
                        // If the left page is the selected one the user is swiping forward, and
                        // data switches to the next photo once half of it is shown. Otherwise the
                        // selected page is on the right: with current 3 and position 2, an offset
                        // of 0.7 keeps photo 3's data, and 0.4 shows photo 2's.
                        when (oldPhotoPos) {
                            currentSelectedPhoto -> {
                                if (positionOffset >= .5f) {
                                    updatePhotoData(newPhotoPos)
                                } else {
                                    updatePhotoData(oldPhotoPos)
                                }
                            }
                            else -> {
                                if (positionOffset <= .5f) {
                                    updatePhotoData(oldPhotoPos)
                                } else {
                                    updatePhotoData(currentSelectedPhoto)
                                }
                            }
                        }

                        // Only the fields relevant to the current mode fade: customer initials,
                        // name and perks level with user info, or the hotel name without it.
                        if (presenter.showUserInfo) {
                            (view as FullScreenBookerPhotoPresentation).setCustomerInitialsAlpha(
                                alpha)
                            (view as FullScreenBookerPhotoPresentation).setCustomerNameAlpha(alpha)
                            (view as FullScreenBookerPhotoPresentation)
                                .setPerksLevelAlpha(alpha)
                        } else {
                            (view as FullScreenBookerPhotoPresentation).setHotelNameAlpha(alpha)
                        }
                        // Skips writes that change takenAtAlpha by less than 0.01. Because with is
                        // inline, this return leaves onPageScrolled itself.
                        if (abs((view as FullScreenBookerPhotoPresentation).takenAtAlpha -
                                alpha) <
                            .01
                        ) {
                            return
                        } else {
                            (view as FullScreenBookerPhotoPresentation).takenAtAlpha = alpha
                        }
                    }
                }

                // currentSelectedPhoto is what the branch in onPageScrolled compares against. The
                // result is reset on every selection, so only the last one counts: cancelled when
                // back on the start photo, otherwise OK with the new index.
                override fun onPageSelected(position: Int) {
                    with(presenter) {
                        currentSelectedPhoto = position
                        if (position == startPosition) {
                            (view as FullScreenBookerPhotoPresentation).setResultCancelled()
                        } else {
                            (view as FullScreenBookerPhotoPresentation).setResultOk(position)
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // Tracked once the pager settles, rather than on every scroll callback.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        with(presenter) {
                            (view as FullScreenBookerPhotoPresentation)
                                .trackBookerPhotoEvent("booker_photos.photo.swipe", presenter.source)
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the adapter's listener once the activity is gone, so the adapter no longer refers
        // back through it.
        adapter.listener = null
    }

    override fun setCurrentPhotoItem(photoPosition: Int) {
        // Jumps without smooth scrolling, so no intermediate fade frames are produced.
        viewBinding.fullScreenBookerPhotoViewPager.setCurrentItem(photoPosition, false)
    }

    override fun setCustomerInitialsAlpha(alpha: Float) {
        viewBinding.fullScreenBookerPhotoCustomerInitials.alpha = alpha
    }

    override fun setCustomerNameAlpha(alpha: Float) {
        viewBinding.fullScreenBookerPhotoCustomerName.alpha = alpha
    }

    override fun setHotelNameAlpha(alpha: Float) {
        viewBinding.fullScreenBookerPhotoHotelName.alpha = alpha
    }

    override fun setPerksLevelAlpha(alpha: Float) {
        viewBinding.fullScreenBookerPhotoPerksLevel.alpha = alpha
    }

    override fun setResultCancelled() {
        setResult(RESULT_CANCELED)
    }

    override fun setResultOk(photoPosition: Int) {
        setResult(RESULT_OK, Intent().putExtra(PARAM_POSITION, photoPosition))
    }

    override fun shouldShowCustomerInitials(showUserInfo: Boolean) {
        viewBinding.fullScreenBookerPhotoCustomerInitials.visibility =
            if (showUserInfo) View.VISIBLE else View.GONE
    }

    override fun shouldShowCustomerName(showUserInfo: Boolean) {
        viewBinding.fullScreenBookerPhotoCustomerName.visibility =
            if (showUserInfo) View.VISIBLE else View.GONE
    }

    override fun shouldShowHotelName(showUserInfo: Boolean) {
        viewBinding.fullScreenBookerPhotoHotelName.visibility =
            if (showUserInfo) View.VISIBLE else View.GONE
    }

    override fun shouldShowPerksLevel(showUserInfo: Boolean) {
        viewBinding.fullScreenBookerPhotoPerksLevel.visibility =
            if (showUserInfo) View.VISIBLE else View.GONE
    }

    /**
     * Explode animates the info container's visibility change within the photo container, and the
     * action bar is shown or hidden in step with it.
     */
    override fun shouldShowPhotoDataContent(visible: Boolean) {
        val transition = Explode()
        TransitionManager.beginDelayedTransition(viewBinding.fullScreenBookerPhotoContainer, transition)
        viewBinding.fullScreenBookerPhotoInfoContainer.visibility =
            if (visible) View.VISIBLE else View.GONE
        if (visible) {
            supportActionBar?.show()
        } else {
            supportActionBar?.hide()
        }
    }

    override fun trackBookerPhotoEvent(event: String, source: String) {
        Analytics.trackBookerPhotoEvent(event, source, this)
    }

    override fun updateCustomerProfileClickListener(customerPublicProfile: CustomerPublicProfile?) {
        // A null profile removes the tap handler; otherwise taps forward the captured profile to
        // the presenter, which decides what to open.
        when (customerPublicProfile) {
            null -> viewBinding.fullScreenBookerPhotoInfoContainer.setOnClickListener(null)
            else ->
                viewBinding.fullScreenBookerPhotoInfoContainer.setOnClickListener {
                    presenter.onCustomerProfileClick(customerPublicProfile)
                }
        }
    }

    override fun updatePageCounter(pageCounterText: String) {
        viewBinding.fullScreenBookerPhotoCounter.text = pageCounterText
    }

    companion object {
        /**
         * Intent extra keys; PARAM_POSITION is also the key for the index returned in the OK
         * result.
         */
        const val PARAM_PHOTOS: String = "EXTRA_PHOTOS"
        const val PARAM_POSITION: String = "EXTRA_POSITION"
        const val PARAM_SHOW_USER_INFO: String = "EXTRA_SHOW_USER_INFO"
        const val PARAM_SOURCE: String = "EXTRA_SOURCE"

        /**
         * Imagery version sent with prefetch requests made by prepareFullScreenPhoto.
         */
        private const val PHOTO_VERSION = "clip"

        /**
         * Create a new Intent to start a new [FullScreenBookerPhotoActivity]. [source] describes the
         * origin of the request. [bookerPhotos] contain the booker photos if the case. [startPosition]
         * is the start photo index.
         *
         * @param [context] context of requestor
         * @param [bookerPhotos] the photos to show
         * @param [startPosition] the start position in [bookerPhotos]
         * @param [showUserInfo] whether to show the user info
         * @param [source] the source to identify for what this presentation is requesting
         * @see [FullScreenBookerPhotoPresentation.trackBookerPhotoEvent]
         *
         * @return an intent to start a [FullScreenBookerPhotoActivity]
         */
        fun newInstance(
            context: Context,
            bookerPhotos: BookerPhotos,
            startPosition: Int,
            showUserInfo: Boolean,
            source: String?
        ): Intent =
            Intent(context, FullScreenBookerPhotoActivity::class.java)
                .putExtra(PARAM_PHOTOS, bookerPhotos)
                .putExtra(PARAM_POSITION, startPosition)
                .putExtra(PARAM_SHOW_USER_INFO, showUserInfo)
                .putExtra(PARAM_SOURCE, source)

        /**
         * Perform image prefetching.
         *
         * @param [context] context
         * @param [url] url to prefetch from
         * @param [blur] whether to apply the color blend filters to the image or not
         */
        fun prepareFullScreenPhoto(
            context: Context,
            url: String,
            blur: Boolean
        ) {
            // The request is sized to the full screen, so prefetched images match the screen
            // dimensions.
            val (width, height) = Utilities.getScreenSize(context)
            // Tagging with the class name groups these prefetches under one Picasso tag;
            // fetch(null) downloads without a callback.
            bookerPhotoRequestor(context, url, width, height, blur, PHOTO_VERSION)
                .tag(FullScreenBookerPhotoActivity::class.java.name)
                .fetch(null)
        }

        /**
         * Utility method to build a [RequestCreator] for a [R.layout.full_screen_booker_photo_activity]. The
         * returning [RequestCreator] will fetch an image with dimensions equals to [width] and
         * [height].
         *
         * @param [context] context of image requestor
         * @param [url] url to fetch the image from
         * @param [width] the width of the image to request
         * @param [height] the height of the image to request
         * @param [blur] whether to apply the color blend filters to the image or not
         * @param [version] imagery requested version
         *
         * @return a [RequestCreator] ready to build and request
         */
        fun bookerPhotoRequestor(
            context: Context,
            url: String,
            width: Int,
            height: Int,
            blur: Boolean,
            version: String?
        ): RequestCreator {
            // Without blur, the URL is formatted with size and version alone. With blur, an
            // ImageRequest is built with colour-blend and extra parameters before being turned
            // into a URL.
            return when (blur) {
                true -> {
                    // Initial capacity 8 for the parameter map handed to the request; the "high"
                    // and "exp" entries below are written into this local map.
                    val parameters = HashMap<String, String>(8)
                    val imageRequest =
                        ImageUtils.ImageRequest(url, parameters, StringBuilder(100), version)
                    // Sets the requested output size on the request before any filter parameters
                    // are added.
                    imageRequest.dimensions(width, height)

                    // hex color value for the blend filter
                    @SuppressLint("DefaultLocale")
                    var filterValue =
                        String.format("%08x", ContextCompat.getColor(context, android.R.color.transparent))

                    // Blend mode and blend colour are written through the request's own parameter
                    // map.
                    imageRequest.mParameters["bm"] = "color"
                    imageRequest.mParameters["blend"] = filterValue

                    // filterValue is reused as a scratch variable for the plain numeric parameters
                    // that follow.
                    filterValue = "0"
                    parameters["high"] = filterValue
                    filterValue = "-12"
                    parameters["exp"] = filterValue

                    // The URL is built only after all parameters are set; building earlier would
                    // leave them out.
                    ImageUtils.downloadEfficientBitmap(context, imageRequest.build())
                }
                else ->
                    ImageUtils.downloadEfficientBitmap(
                        context, ImageUtils.formatImageryUrl(url, width, height, version))
            }
        }
    }
}
