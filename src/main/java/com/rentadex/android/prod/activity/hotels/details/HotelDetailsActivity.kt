/*
 * Runs the hotel details screen: a horizontally snapping photo gallery, a RecyclerView of detail
 * sections built by HotelDetailsController, a book button, and a banner that shows either social
 * proof or a featured-deal countdown. onCreate builds a HotelDetailsPresenter from the session's
 * selected room and then calls back into the presenter's view for nearly every action, so tap
 * callbacks from the detail rows end in the display and navigation methods here. Presenter results
 * arrive through onRoomReady, onHotelProfileReady and setData, each of which hands a whole
 * HotelDetailsArguments to the controller. Favorite state lives in mIsFavorite and is copied into
 * the presenter every time it changes, and the options menu is redrawn from it. Results from the
 * order summary and date picker screens come back through onActivityResult under request codes 13
 * and 27 and are forwarded to the presenter as a map.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.IBottomSheetHandler
import com.rentadex.android.prod.activity.account.UserProfileActivity
import com.rentadex.android.prod.activity.hotels.ChooserArrayAdapter
import com.rentadex.android.prod.activity.hotels.HotelBadgeLegendActivity
import com.rentadex.android.prod.activity.hotels.HotelBookerPhotoActivity
import com.rentadex.android.prod.activity.hotels.HotelStreetViewPanorama
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity
import com.rentadex.android.prod.activity.hotels.details.models.HotelDetailsArguments
import com.rentadex.android.prod.activity.hotels.elaborate.AdditionalInfoDialogFragment
import com.rentadex.android.prod.activity.hotels.elaborate.model.SummaryAdditionalInfoItem
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.cancellation.details.activity.BookingCancellationDetailsActivity
import com.rentadex.android.prod.cancellation.details.arguments.BookingCancellationDetailsArguments
import com.rentadex.android.prod.common.photos.FullScreenBookerPhotoActivity
import com.rentadex.android.prod.controls.DetailScrollController
import com.rentadex.android.prod.controls.HTBottomSheetDialog
import com.rentadex.android.prod.favorites.FavoritesRepo
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.CancellationPolicies
import com.rentadex.android.prod.model.CustomerPublicProfile
import com.rentadex.android.prod.model.Hotel
import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.model.OptionalFees
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.BookerPhotos
import com.rentadex.android.prod.model.favorites.FavoriteHotels
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.presenters.HotelDetailsPresenter
import com.rentadex.android.prod.presenters.ShareReadyWaiter
import com.rentadex.android.prod.presenters.ShareTask
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableObserver
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.ActionBarUtils
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.android.prod.util.BranchMetricsUtil
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.OptionsMenuManager
import com.rentadex.android.prod.util.StringFormatUtils
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.util.serverNow
import com.rentadex.android.prod.util.useCustomTypeface
import com.rentadex.android.prod.views.IHotelDetailsView
import com.rentadex.android.prod.views.span.CustomTypefaceSpan
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.lib_floodgate.util.DatePickerDetails
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.FloodgateUtil
import com.rentadex.lib_fraud.util.FraudActionEvent
import com.rentadex.lib_fraud.util.FraudActionType
import com.rentadex.lib_fraud.util.FraudUtil

import io.branch.indexing.BranchUniversalObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.Collections
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.Period
import org.joda.time.format.PeriodFormatterBuilder

/**
 * Acts as IHotelDetailsView for the presenter and as IBottomSheetHandler for the share sheet; most
 * lateinit fields below are only assigned in onCreate or onCreateOptionsMenu, so they must not be
 * read before those run.
 */
class HotelDetailsActivity : RentaDexActivity(), IHotelDetailsView, IBottomSheetHandler {
    /**
     * Holds the favorites subscriptions; onPause clears it, which disposes any favorite request or
     * favorites stream still running, and onResume subscribes to the favorites stream again.
     */
    val compositeDisposable = CompositeDisposable()
    lateinit var favoritesRepo: FavoritesRepo
    /**
     * Assigned from the selected room near the end of onCreate and read by the booker photo
     * gallery, the favorite add and remove calls, and the favorites stream in onResume.
     */
    lateinit var mHotelId: String
    /**
     * Taken from the room's hotel in onCreate; it becomes the toolbar title and is passed with !!
     * into the newer date picker's arguments, so that path needs it non-null.
     */
    var mHotelName: String? = null
    lateinit var mWindow: Window
    lateinit var mToolbar: Toolbar
    lateinit var mHotelDetailsPresenter: HotelDetailsPresenter

    lateinit var mDetailsView: RecyclerView
    /**
     * Owns the adapter for mDetailsView; every setData call replaces the whole section data, and
     * it is fed from onCreate, onRoomReady, onHotelProfileReady, setData and the fine print
     * callback.
     */
    lateinit var mDetailsController: HotelDetailsController

    /**
     * Created in onCreateOptionsMenu; updateActionBarItems finds the customer support item through
     * its mMenu, so that method only works once the menu exists.
     */
    lateinit var mMenuManager: OptionsMenuManager
    /**
     * Both menu items are looked up in onCreateOptionsMenu; updateActionBarItems,
     * onPrepareOptionsMenu and onShareUnavailable write to them afterwards.
     */
    lateinit var mFavoriteMenuItem: MenuItem
    lateinit var mShareMenuItem: MenuItem
    /**
     * Flipped as soon as the heart is tapped, before the server answers, and flipped back in the
     * request's onError; onResume overwrites it from the favorites stream.
     */
    var mIsFavorite = false
    /**
     * Copied from the room in onCreate and sent with the favorites.removed analytics event.
     */
    var mRoomAvailable = false

    lateinit var mBookButton: Button
    /**
     * One banner view shared by displaySocialProof and displayFeaturedDealCountDown;
     * setCountDownText rewrites its text on every countdown tick.
     */
    lateinit var mSocialProof: TextView

    lateinit var galleryView: RecyclerView
    /**
     * True while the gallery covers the screen; onBackPressed and toggleFullscreenGallery read it,
     * and updateActionBarItems hides the share and favorite items while it is set.
     */
    var mFullScreenGallery = false
    /**
     * Upward shift that hides the gallery's top and bottom so only its middle third shows; with
     * mScreenHeight 1800 the gallery is 600 tall and the offset is (1800 - 600) / 2 = 600.
     */
    var mGalleryOffsetY = 0
    /**
     * Usable screen height, set in onCreate as the full screen height minus the navigation bar
     * height.
     */
    var mScreenHeight = 0

    /**
     * Single animator set for the banner's slide in and slide out; each display method adds its
     * animations and starts it, onPause pauses it, onResume resumes it and onDestroy cancels it.
     */
    val purpleSnackbarAnimatorSet = AnimatorSet()

    /**
     * Kept so that a new countdown cancels the previous timer first and onDestroy can stop the one
     * that is running.
     */
    private var featuredDealCountDownTimer: CountDownTimer? = null

    /**
     * Animates four views to absolute translationY targets together over 250 ms with deceleration;
     * because the targets are absolute, repeating a call with the same values moves nothing.
     * toggleFullscreenGallery supplies the targets for both directions.
     */
    fun animateGalleryTranslation(galleryTranslationY: Float, detailsTranslationY: Float,
                                  purpleTranslationY: Float, bookButtonTranslationY: Float) {
        val galleryAnim = ObjectAnimator.ofFloat(galleryView, View.TRANSLATION_Y, galleryTranslationY)
        galleryAnim.duration = 250
        galleryAnim.interpolator = DecelerateInterpolator()

        val detailsAnim = ObjectAnimator.ofFloat(mDetailsView, View.TRANSLATION_Y, detailsTranslationY)
        detailsAnim.duration = 250
        detailsAnim.interpolator = DecelerateInterpolator()

        val buttonAnim = ObjectAnimator.ofFloat(mBookButton, View.TRANSLATION_Y, bookButtonTranslationY)
        buttonAnim.duration = 250
        buttonAnim.interpolator = DecelerateInterpolator()

        val socialProofAnim = ObjectAnimator.ofFloat(mSocialProof, View.TRANSLATION_Y, purpleTranslationY)
        socialProofAnim.duration = 250
        socialProofAnim.interpolator = DecelerateInterpolator()

        // A new AnimatorSet on each call, separate from the banner's shared set, so gallery moves
        // never restart banner animations.
        val galleryAnimator = AnimatorSet()
        galleryAnimator.playTogether(galleryAnim, detailsAnim, buttonAnim, socialProofAnim)
        galleryAnimator.start()
    }

    /**
     * Safe call makes this a no-op when no share sheet is open; the sheet's adapter reaches it
     * through mHandler set in showShareSheet.
     */
    override fun dismissBottomSheetDialog() {
        mBottomSheetDialog?.dismiss()
    }

    /**
     * Finds the tapped view by id so the full screen photo activity scales up from that view's
     * bounds, from its top-left corner to its width and height.
     */
    override fun displayBookerPhoto(photos: BookerPhotos, position: Int, viewId: Int) {
        val view = findViewById<View>(viewId)
        val options = ActivityOptionsCompat.makeScaleUpAnimation(
                view, 0, 0, view.width, view.height).toBundle()

        val intent = Intent(this, FullScreenBookerPhotoActivity::class.java)
        intent.putExtra("EXTRA_PHOTOS", photos)
        intent.putExtra("EXTRA_POSITION", position)
        intent.putExtra("EXTRA_SHOW_USER_INFO", true)
        intent.putExtra("EXTRA_SOURCE", "hotel_details")
        startActivity(intent, options)
    }

    /**
     * Nothing is launched when the photo list is empty; otherwise the grid screen opens with the
     * upload button enabled and hotel_details as the source.
     */
    override fun displayBookerPhotosGallery(photos: BookerPhotos) {
        if (!Utilities.isEmpty(photos.photos)) {
            val intent = Intent(this, HotelBookerPhotoActivity::class.java)
            intent.putExtra("EXTRA_PHOTOS", photos)
            intent.putExtra("EXTRA_HOTEL_ID", mHotelId)
            intent.putExtra("EXTRA_TITLE", getString(R.string.booker_photos_grid_title))
            intent.putExtra("EXTRA_SHOW_UPLOAD_BUTTON", true)
            intent.putExtra("EXTRA_SOURCE", "hotel_details")
            startActivity(intent)
        }
    }

    /**
     * Builds the button text as the upper-cased label, a pipe and the formatted price, plus an
     * optional second line chosen from the flags: per room and average gives the
     * per-room-per-night label, per room alone gives the per-room label, average alone gives the
     * average label, and neither gives no second line.
     */
    override fun displayBookingButtonPrice(price: Double, currencyIsoCode: String, isAverage: Boolean, isPerRoom: Boolean) {
        val averageString = getString(R.string.hotel_detail_book_room_button).uppercase(Locale.getDefault())
        val addendumString = getString(R.string.hotel_list_item_average).uppercase(Locale.getDefault())
        val perRoomString = getString(R.string.hotel_list_item_per_room).uppercase(Locale.getDefault())
        val perRoomPerNightString = getString(R.string.hotel_list_item_average_per_room_per_night).uppercase(Locale.getDefault())
        val primaryText = "$averageString | ${StringFormatUtils.formatPrice(price, this, currencyIsoCode)}"
        val secondaryText: String
        if (isPerRoom && isAverage) {
            secondaryText = "\n$perRoomPerNightString"
        } else if (isPerRoom) {
            secondaryText = "\n$perRoomString"
        } else if (isAverage) {
            secondaryText = "\n$addendumString"
        } else {
            secondaryText = ""
        }
        val text = SpannableString(primaryText + secondaryText)
        // indexOf returns the first pipe, which is the separator added above as long as the
        // upper-cased button label contains none.
        val dividerStart = text.toString().indexOf("|")
        // The parsed color is ARGB, so only the separator is drawn in half-transparent white.
        text.setSpan(ForegroundColorSpan(Color.parseColor("#80FFFFFF")), dividerStart, dividerStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (secondaryText != "") {
            // secondaryText begins with a newline, so the spans below cover the newline and the
            // whole second line.
            val secondaryStart = text.toString().indexOf(secondaryText)
            text.setSpan(ForegroundColorSpan(Color.parseColor("#80FFFFFF")), secondaryStart, secondaryStart + secondaryText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // applyDimension turns 12 sp into pixels for the current density, and the int
            // AbsoluteSizeSpan constructor takes pixels, so the second line stays 12 sp on every
            // screen.
            text.setSpan(AbsoluteSizeSpan(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics).toInt()), secondaryStart, secondaryStart + secondaryText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        mBookButton.text = text
        // Re-enables the button because displayBookingButtonUnavailable disables it.
        mBookButton.isEnabled = true

    }

    override fun displayBookingButtonUnavailable() {
        // Shows the unavailable label and disables the button until a later
        // displayBookingButtonPrice enables it again.
        mBookButton.setText(R.string.favorite_unavailable_cta)
        mBookButton.isEnabled = false
    }

    /**
     * The arguments travel as an intent extra under the key the cancellation details screen reads.
     */
    override fun displayCancellationsMoreInfo(arguments: BookingCancellationDetailsArguments) {
        val intent = Intent(this, BookingCancellationDetailsActivity::class.java)
                .putExtra("BOOKING_CANCELLATION_DETAILS_ARGUMENTS_KEY", arguments)
        startActivity(intent)
    }

    override fun displayCategoryInformation(categoryName: String) {
        val intent = Intent(this, HotelBadgeLegendActivity::class.java)
                .putExtra("SELECTED_BADGE_EXTRA", categoryName)
        startActivity(intent)
    }

    override fun displayCustomerProfile(profile: CustomerPublicProfile) {
        startActivity(UserProfileActivity.createIntent(this, profile, "review"))
    }

    /**
     * Shows the banner as a countdown to the featured deal's end; the caller in onCreate passes
     * the period from server now to the deal's expiresAt and a background chosen by deal type.
     */
    override fun displayFeaturedDealCountDown(period: Period, backgroundRes: Int) {
        // Converts the period to milliseconds through whole seconds; a period of 1 hour 2 minutes
        // 3 seconds gives 3723 seconds, so 3,723,000 ms.
        val duration = period.toStandardSeconds().seconds * 1000L
        // Ticks once a second, so onTick rebuilds the banner text about once per second until the
        // duration runs out.
        val countDownTimer = object : CountDownTimer(duration, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val presenter = mHotelDetailsPresenter
                val view = presenter.view as IHotelDetailsView
                // Prints minutes and seconds, each with at least two digits and zeros kept:
                // 125,000 ms gives 02:05. Period(millis) also fills an hours field, which this
                // formatter does not print, so 3,723,000 ms prints 02:03.
                val remaining = PeriodFormatterBuilder()
                        .printZeroAlways()
                        .minimumPrintedDigits(2)
                        .appendMinutes()
                        .appendSuffix(":")
                        .appendSeconds()
                        .toFormatter()
                        .print(Period(millisUntilFinished))
                val typefaceName: String
                val sizeRatio: Float
                val messageFormat: Int
                // Reads the presenter's room on every tick; the march_madness type gets the LCD
                // typeface at 1.2 times the size and its own message format, and any other type
                // gets the default typeface at normal size.
                when (presenter.mRoom.featuredDeal!!.type) {
                    "march_madness" -> {
                        typefaceName = "lcd_regular.ttf"
                        sizeRatio = 1.2f
                        messageFormat = R.string.featured_deal_march_madness_hotel_details_countdown_message_format
                    }
                    else -> {
                        typefaceName = "default"
                        sizeRatio = 1.0f
                        messageFormat = R.string.featured_deal_hotel_details_countdown_message_format
                    }
                }
                // The message format embeds the formatted time, and indexOf below relies on
                // finding that exact text in the result.
                val message = view.context!!.getString(messageFormat, remaining)
                // Style only the remaining time inside the message.
                val start = message.indexOf(remaining)
                // end is exclusive, so both spans cover exactly the characters of the remaining
                // time.
                val end = start + remaining.length
                val builder = SpannableStringBuilder(message)
                builder.setSpan(CustomTypefaceSpan(view.getCustomTypeface(typefaceName)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(RelativeSizeSpan(sizeRatio), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                view.setCountDownText(builder)
            }

            // When the timer runs out, the banner is sent away through the view's
            // hideFeaturedDeal.
            override fun onFinish() {
                (mHotelDetailsPresenter.view as IHotelDetailsView).hideFeaturedDeal()
            }
        }
        // Cancelling the earlier timer first keeps two timers from writing the banner text at the
        // same time.
        featuredDealCountDownTimer?.cancel()
        featuredDealCountDownTimer = countDownTimer
        // Sets the deal background drawable; displaySocialProof later clears it again if that
        // banner is shown instead.
        mSocialProof.setBackgroundResource(backgroundRes)
        mSocialProof.visibility = View.VISIBLE
        // Waits until the banner is measured so its height is known; it is then moved down by its
        // own height, and the slide back to 0 starts after 1750 ms and lasts 250 ms.
        mSocialProof.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                mSocialProof.translationY = mSocialProof.measuredHeight.toFloat()
                val annoyingPurpleAnim = ObjectAnimator.ofFloat(mSocialProof, View.TRANSLATION_Y, 0f).setDuration(250)
                annoyingPurpleAnim.interpolator = AccelerateDecelerateInterpolator()
                annoyingPurpleAnim.startDelay = 1750
                purpleSnackbarAnimatorSet.play(annoyingPurpleAnim)
                purpleSnackbarAnimatorSet.start()
                // The countdown starts with the first draw of the banner, not when this method is
                // called.
                countDownTimer.start()
                // Removing the listener makes the setup run once; without that, every frame would
                // add another animation and start another timer.
                mSocialProof.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    override fun displayMapForRoom(room: Room) {
        val intent = Intent(this, HotelDetailsMapActivity::class.java)
        intent.putExtra("EXTRA_ROOM", room)
        startActivity(intent)
    }

    /**
     * Opens a dialog only when the fees carry a description; the title is the fees' display text,
     * with the terms of service and dividers turned off.
     */
    override fun displayOptionalFeesModal(fees: OptionalFees) {
        val description = fees.description
        if (Utilities.isEmpty(description)) {
            return
        }
        val items = ArrayList<SummaryAdditionalInfoItem>()
        // description!! is non-null here because empty descriptions returned above; the list holds
        // this single entry.
        items.add(SummaryAdditionalInfoItem(description!!, true, fees.displayText, null))
        val displayText = fees.displayText
        val arguments = Bundle()
        arguments.putString("additional_info_title_key", displayText)
        arguments.putBoolean("show_terms_of_service_key", false)
        arguments.putBoolean("show_dividers_key", false)
        arguments.putParcelableArrayList("additional_info_list_key", ArrayList(items))
        val fragment = AdditionalInfoDialogFragment()
        fragment.arguments = arguments
        // Can be dismissed by tapping outside or pressing back; the fragment tag is OPTIONAL_FEES.
        fragment.isCancelable = true
        fragment.show(supportFragmentManager, "OPTIONAL_FEES")
    }

    /**
     * Shows the social proof text on the highlight color; clearing background first drops any
     * featured deal drawable set by the countdown.
     */
    override fun displaySocialProof(socialProof: String) {
        mSocialProof.background = null
        mSocialProof.setBackgroundColor(ContextCompat.getColor(this, R.color.highlight))
        mSocialProof.text = socialProof
        mSocialProof.visibility = View.VISIBLE
        mSocialProof.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Starts the banner one height below its spot so the animation below can slide it
                // up into view.
                mSocialProof.translationY = mSocialProof.measuredHeight.toFloat()
                // Initial translation in.
                val annoyingPurpleAnim = ObjectAnimator.ofFloat(mSocialProof, View.TRANSLATION_Y, 0f).setDuration(250)
                annoyingPurpleAnim.interpolator = AccelerateDecelerateInterpolator()
                annoyingPurpleAnim.startDelay = 1750

                // Annoying purple snackbar leave stage right.
                val outAnimation = ObjectAnimator.ofFloat(mSocialProof, View.TRANSLATION_Y, mSocialProof.measuredHeight.toFloat()).setDuration(250)
                outAnimation.interpolator = DecelerateInterpolator()
                outAnimation.startDelay = 10000
                // Played in sequence: the slide-in starts at 1750 ms and ends at 2000 ms, then the
                // slide-out waits 10,000 ms, runs from 12,000 to 12,250 ms, and ends with the
                // banner set to GONE.
                purpleSnackbarAnimatorSet.playSequentially(annoyingPurpleAnim, outAnimation)
                outAnimation.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        mSocialProof.visibility = View.GONE
                    }
                })

                purpleSnackbarAnimatorSet.start()
                // Removing the listener keeps the animations from being added and restarted on
                // every frame.
                mSocialProof.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    override fun displayStreetView(hotel: Hotel) {
        startActivity(HotelStreetViewPanorama.getIntent(this, hotel))
    }

    /**
     * Delegates to the shared useCustomTypeface helper; the countdown calls it through the view
     * with either lcd_regular.ttf or default.
     */
    override fun getCustomTypeface(typefaceName: String): Typeface {
        return useCustomTypeface(typefaceName)
    }

    override fun goToMainActivityAndShowRoomNotAvailableDialog() {
        // The extra's key and value are the same string.
        val intent = ActivityUtils.homeActivityIntent(this)
        intent.putExtra(
                "INTENT_EXTRA_SHOW_ROOM_NOT_AVAILABLE_DIALOG",
                "INTENT_EXTRA_SHOW_ROOM_NOT_AVAILABLE_DIALOG")

        // Bring the existing home activity back to the top instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    /**
     * Passes along where this screen was opened from, the session currency, the current favorite
     * flag and the booking state; request code 13 matches the branch in onActivityResult that
     * copies every result extra.
     */
    override fun goToOrderSummary(room: Room, booking: Booking?, place: Place?, time: DateTime?, stats: HotelStats?) {
        val orderSummaryIntent = OrderSummaryActivity.getIntent(this,
                intent.getStringExtra("EXTRA_CAME_FROM"),
                session.currencyIsoCode, mIsFavorite, room, place, time,
                booking, stats)
        startActivityForResult(orderSummaryIntent, 13)
    }

    /**
     * Slides the banner down by its height after a 10,000 ms delay over 250 ms and sets it to GONE
     * when done; the countdown timer's onFinish reaches it through the presenter's view.
     */
    override fun hideFeaturedDeal() {
        val detailsAnim = ObjectAnimator.ofFloat(mSocialProof, View.TRANSLATION_Y, mSocialProof.measuredHeight.toFloat()).setDuration(250)
        detailsAnim.interpolator = DecelerateInterpolator()
        detailsAnim.startDelay = 10000
        // The animation is added to the shared banner set, which is then started again.
        purpleSnackbarAnimatorSet.play(detailsAnim)
        detailsAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mSocialProof.visibility = View.GONE
            }
        })
        purpleSnackbarAnimatorSet.start()
    }

    override fun isFullScreenGallery() = mFullScreenGallery

    /**
     * Opens one of two date picker screens based on the DatePickerDetails flag's ordinal: 0, 1 or
     * 2 picks the date_picker package activity, 3 picks the older DatePickerActivity, and any
     * other ordinal throws IllegalStateException.
     */
    override fun launchDatePicker(price: Double, maxCheckIn: Int, maxCheckOut: Int, timezone: String, analyticsSource: String,
                                  bookingWindowMessage: String, firstDate: LocalDate) {
        val detailsDatePickerActivity = when (DatePickerDetails.get().ordinal) {
            0, 1, 2 -> true
            3 -> false
            else -> throw IllegalStateException("Unknown Heat Map feature flag value.")
        }

        val intent: Intent

        if (detailsDatePickerActivity) {
            // The newer picker gets price, source, first date, time zone, limits, hotel id and
            // hotel name but not the booking window message.
            val datePickerArguments = com.rentadex.android.prod.activity.hotels.date_picker.DatePickerActivity.DatePickerArguments.Hotel(
                    price, analyticsSource, firstDate, timezone,
                    maxCheckIn, maxCheckOut, true,
                    mHotelId, mHotelName!!
            )

            intent = Intent(this, com.rentadex.android.prod.activity.hotels.date_picker.DatePickerActivity::class.java).apply {
                putExtra(
                        "KEY_ARGUMENTS",
                        datePickerArguments
                )
            }
        } else {
            // The older picker gets the booking window message but neither the price nor the
            // hotel.
            intent = com.rentadex.android.prod.activity.hotels.DatePickerActivity.launchIntent(
                    this,
                    firstDate,
                    timezone,
                    analyticsSource,
                    maxCheckIn,
                    maxCheckOut,
                    true,
                    bookingWindowMessage
            )
        }

        // Request code 27 matches the branch in onActivityResult that forwards lastLocation; the
        // picker slides in from the bottom while this screen does not animate.
        startActivityForResult(

                intent,
                27,
                ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_bottom, R.anim.no_animation).toBundle()
        )
    }

    /**
     * Always forwards to the presenter, also for cancelled results and unknown codes, which get an
     * empty map.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var extraMap: Map<String, Any?> = Collections.emptyMap()
        // For the order summary, every extra in the result is copied into the map under its own
        // key; with no data or no extras the map stays empty.
        if (requestCode == 13) {
            val extras = data?.extras
            if (extras != null) {
                val resultExtras = HashMap<String, Any?>(extras.size())
                for (key in extras.keySet()) {
                    resultExtras[key] = extras.get(key)
                }
                extraMap = resultExtras
            }
        } else if (requestCode == 27) {
            val locationExtras = HashMap<String, Any?>(1)
            locationExtras["LAST_LOCATION_EXTRA"] = lastLocation
            extraMap = locationExtras
        }

        mHotelDetailsPresenter.onActivityResult(requestCode, resultCode, extraMap)
    }

    /**
     * Back first leaves the full screen gallery; only a second press leaves the screen.
     */
    override fun onBackPressed() {
        if (mFullScreenGallery) {
            toggleFullscreenGallery()
            return
        }
        // The presenter may not exist because onCreate finishes early when no room is selected.
        if (::mHotelDetailsPresenter.isInitialized) {
            mHotelDetailsPresenter.apply {
                val session = (view as IHotelDetailsView).session
                val booking = mBooking
                // With a booking in progress and a selected room, the session's selected room is
                // rewritten from the presenter's room, with its type set to the booking's first
                // available room type when the booking has any.
                if (booking != null && session.hasSelectedRoom()) {
                    // restore the selected room, using the booking's first available room type
                    val availableRoomTypes = booking.availableRoomTypes
                    if (!Utilities.isEmpty(availableRoomTypes)) {
                        val firstRoomType = availableRoomTypes[0]
                        // setRoomType's result is assigned back to mRoom before it is stored in
                        // the session.
                        mRoom = mRoom.setRoomType(firstRoomType)
                    }
                    session.selectedRoom = mRoom
                }
                // Whatever the branch above did, the session's current booking is cleared and the
                // presenter's subscriptions are cleared before the activity goes back.
                session.currentBooking = null
                disposable.clear()
            }
        }
        super.onBackPressed()
    }

    /**
     * Puts the text on the clipboard with the address as both label and content, then confirms it
     * with a short snackbar.
     */
    override fun onCopyAddress(address: String) {
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(address, address))
        val toast = MessageUtils.createSnackbar(this, getString(R.string.hotel_address_copied_toast))
        toast.duration = Snackbar.LENGTH_SHORT
        toast.show()
    }

    /**
     * Setup order matters: toolbar, then bail out when no room is selected, then the presenter,
     * the details list, the gallery, the book button and the scroll handling, and finally the
     * first data push, the banner and the share link.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.hotel_detail_main_activity2)

        mWindow = window
        val appBar = findViewById<AppBarLayout>(R.id.appbar)
        mToolbar = findViewById(R.id.toolbar)

        // The collapsing toolbar is set up before setSupportActionBar so that the action bar uses
        // the prepared toolbar.
        ActionBarUtils.initCollapsingToolbar(this, mWindow, appBar, mToolbar)
        setSupportActionBar(mToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The session is read once here, and these values seed the presenter and the first
        // arguments.
        val rootSession = session
        val room = rootSession.selectedRoom

        // Bail if we have no selected room.
        if (room == null) {
            // Returning here leaves the presenter and other lateinit fields unset, which is why
            // onBackPressed and onPrepareOptionsMenu check isInitialized.
            finish()
            return
        }

        val checkInDate = rootSession.checkInDate
        val numberNights = rootSession.selectedNumberOfNights
        val numberRooms = rootSession.chosenRoomCount

        val apiClient = this.apiClient

        // Both extras may be absent, so the presenter can receive null place and stats.
        val place = intent.getParcelableExtra<Place>("PLACE_ARG")
        val market = rootSession.currentMarket
        val stats = intent.getParcelableExtra<HotelStats>("EXTRA.HOTEL_STATS")
        // Team profiles come only from a signed-in customer; otherwise an empty list is passed.
        val profiles = if (rootSession.hasSignedInAccount()) rootSession.signedInCustomer.teamProfiles else ArrayList()
        val hotelIds = intent.getStringArrayListExtra("EXTRA_HOTEL_IDS")

        // Display order of the detail sections.
        detailsOrderList = Collections.unmodifiableList(listOf(4, 6, 10, 1, 0, 7, 2, 3, 5, 9, 8))

        // The flag's value goes into the presenter and into every HotelDetailsArguments built
        // here, so it stays fixed for this screen's life.
        displayDatePicker = FloodgateUtil.getValue(DynamicBoolean.SHOW_HOTEL_DETAILS_DATE_PICKER)

        mHotelName = room.hotel.name
        mToolbar.title = mHotelName

        // The presenter receives this activity as its view; all later view calls go through
        // presenter.view cast to IHotelDetailsView.
        mHotelDetailsPresenter = HotelDetailsPresenter(
                this,
                room,
                apiClient,
                networkConnectivityManager,
                checkInDate,
                numberNights,
                numberRooms,
                market,
                place,
                stats,
                profiles,
                rootSession,
                hotelIds,
                detailsOrderList,
                displayDatePicker
        )

        // Must be set before onResume subscribes to favoritesRepo.favorites.
        favoritesRepo = rentaDexApplication.favoritesRepo

        val rootLayout = findViewById<ViewGroup>(R.id.viewRoot)
        mDetailsView = findViewById(R.id.detailsView)
        mDetailsView.layoutManager = LinearLayoutManager(this)

        // Row callbacks from the details list; each one reaches the screen through the presenter's
        // view rather than calling this activity's methods directly.
        val callbacks = object : HotelDetailsController.AdapterCallbacks {
            override fun onAddressTapped(hotel: Hotel) {
                val view = mHotelDetailsPresenter.view as IHotelDetailsView
                // The copied text is the street address, a space, then the hotel's location
                // address.
                val copyText = hotel.address + " " + StringUtils.hotelLocationAddress(hotel)
                view.onCopyAddress(copyText)
                Analytics.track("app.booking.hotel.street_view", view.context, hotel)
            }

            override fun onBookerPhotoTapped(profile: HotelProfile?, position: Int, viewId: Int) {
                (mHotelDetailsPresenter.view as IHotelDetailsView).displayBookerPhoto(profile!!.bookerPhotos, position, viewId)
            }

            override fun onCancellationMoreInfoTapped(arguments: BookingCancellationDetailsArguments) {
                Analytics.track(this@HotelDetailsActivity, "app.booking.hotel_details.cancellations.more_info.tapped")
                (mHotelDetailsPresenter.view as IHotelDetailsView).displayCancellationsMoreInfo(arguments)
            }

            override fun onCategoryTapped(room: Room) {
                val view = mHotelDetailsPresenter.view as IHotelDetailsView
                Analytics.track("app.booking.hotel.badge_info", view.context, room)
                view.displayCategoryInformation(room.hotel.categoryString)
            }

            // Prepares the picker's inputs: the market time zone, or the device's default when
            // there is no market, the first bookable date from server time in that zone, and the
            // limits and message from the cached room response, falling back to 7, 5 and empty
            // text.
            override fun onDatePickerTapped() {
                val presenter = mHotelDetailsPresenter

                val session = presenter.session
                val market = session.currentMarket
                val marketTimeZone = market?.timeZone
                        ?: DateTimeZone.getDefault().id

                val now = session.getServerTime(true)
                val marketBookingDateTime = DateUtils.getMarketBookingDateTime(now, DateTimeZone.forID(marketTimeZone))
                val firstDate = marketBookingDateTime.toLocalDate()

                val settings = session.memoryCache.lastRoomResponse

                val maxCheckIn = settings?.maxCheckIn() ?: 7
                val maxCheckOut = settings?.maxCheckOut() ?: 5
                val message = settings?.bookingWindowMessage() ?: ""

                val booking = presenter.mBooking
                // With a booking, the nightly price is its display price spread over the nights,
                // for example 300 over 3 nights gives 100; without one, it is the room's own
                // per-night price.
                val price = if (booking != null) {
                    booking.displayPrice / presenter.mNumNights
                } else {
                    presenter.mRoom.pricePerNight
                }

                (presenter.view as IHotelDetailsView).launchDatePicker(
                        price, maxCheckIn, maxCheckOut, marketTimeZone, presenter.datePickerSource, message, firstDate
                )
            }

            // Rebuilds the arguments from the presenter's current room, profile, dates and cached
            // cancellation policies and pushes them to the view, which hands them to the
            // controller.
            override fun onFinePrintExpandButtonTapped() {
                val presenter = mHotelDetailsPresenter
                val view = (presenter.view as IHotelDetailsView)

                val room = presenter.mRoom
                val session = presenter.session
                val settings = session.memoryCache.lastSettingsResponseV3
                val policies = settings?.cancellationPolicies
                val currencyIsoCode = session.currencyIsoCode
                val hotelProfile = presenter.mHotelProfile
                val checkInDate = presenter.mCheckInDate
                val numberNights = presenter.mNumNights
                val displayDatePicker = presenter.displayDatePicker
                val sectionOrderList = presenter.sectionOrderList

                val arguments = HotelDetailsArguments(
                    room,
                    policies,
                    currencyIsoCode,
                    hotelProfile,
                    sectionOrderList,
                    checkInDate,
                    numberNights,
                    displayDatePicker
                )
                view.setData(arguments)
            }

            override fun onGalleryImageTapped() {
                val presenter = mHotelDetailsPresenter
                val view = (presenter.view as IHotelDetailsView)

                // The photos event is only sent when the gallery goes full screen, not when it
                // closes.
                if (!view.isFullScreenGallery()) {
                    Analytics.track("app.booking.hotel.photos", view.context, presenter.mRoom)
                }
                view.toggleFullscreenGallery()
            }

            // The details list reports its pager scroll distance and the gallery is scrolled by
            // the same amount horizontally.
            override fun onGalleryPagerScroll(distance: Int) {
                (mHotelDetailsPresenter.view as IHotelDetailsView).scrollGalleryPagerBy(distance)
            }

            override fun onMapTapped(room: Room) {
                (mHotelDetailsPresenter.view as IHotelDetailsView).displayMapForRoom(room)
            }

            override fun onOptionalFeesTapped(fees: OptionalFees) {
                (mHotelDetailsPresenter.view as IHotelDetailsView).displayOptionalFeesModal(fees)
            }

            override fun onReviewCustomerProfileTapped(profile: CustomerPublicProfile) {
                (mHotelDetailsPresenter.view as IHotelDetailsView).displayCustomerProfile(profile)
            }

            override fun onStreetViewTapped(hotel: Hotel) {
                val presenter = mHotelDetailsPresenter
                (presenter.view as IHotelDetailsView).displayStreetView(hotel)
                Analytics.track("app.booking.hotel.street_view", (presenter.view as IHotelDetailsView).context, hotel)
            }

            override fun onViewAllBookerPhotosTapped(profile: HotelProfile?) {
                val presenter = mHotelDetailsPresenter
                (presenter.view as IHotelDetailsView).displayBookerPhotosGallery(profile!!.bookerPhotos)
                Analytics.trackBookerPhotoEvent("booker_photos.all_photos.tapped", "hotel_details", (presenter.view as IHotelDetailsView).context)
            }
        }

        // Screen height without the navigation bar; the gallery and its offset below are derived
        // from it.
        mScreenHeight = Utilities.getScreenSize(this)[1] - Utilities.getNavigationBarHeight(this)
        // The gallery takes a third of that height in the list, and the offset centres the
        // full-height gallery on that slot.
        val galleryHeight = mScreenHeight / 3
        mGalleryOffsetY = (mScreenHeight - galleryHeight) / 2

        // Passes the DISPLAY_HOW_WE_STACK_UP flag value to the controller, keyed by the flag's id.
        val featureFlagsMap = HashMap<String, Any>()
        featureFlagsMap.put(
                DynamicBoolean.DISPLAY_HOW_WE_STACK_UP.id,
                FloodgateUtil.getValue(DynamicBoolean.DISPLAY_HOW_WE_STACK_UP)
        )

        mDetailsController = HotelDetailsController(callbacks, galleryHeight, featureFlagsMap)
        mDetailsView.adapter = mDetailsController.adapter
        mDetailsView.itemAnimator = HotelDetailsItemAnimator()

        // Cancellation policies stay null when no settings response is cached; the hotel profile
        // is null in this first push and later HotelDetailsArguments replace the whole set.
        var cancellationPolicies: CancellationPolicies? = null
        if (rootSession.memoryCache.lastSettingsResponseV3 != null) {
            cancellationPolicies = rootSession.memoryCache.lastSettingsResponseV3!!.cancellationPolicies
        }
        mDetailsController.setData(
                HotelDetailsArguments(
                    room,
                    cancellationPolicies,
                    rootSession.currencyIsoCode,
                    null,
                    detailsOrderList,
                    checkInDate,
                    numberNights,
                    displayDatePicker
                )
        )

        galleryView = findViewById<RecyclerView>(R.id.galleryView)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        galleryView.layoutManager = layoutManager

        val galleries = room.hotel.photos.getGalleries(this)
        // When no galleries exist the adapter is told to tile.
        val shouldTile = Utilities.isEmpty(galleries)

        val galleryAdapter = GalleryImageAdapter(this, galleries, shouldTile)
        // A photo tap takes the same path as the row callback, including the analytics and the
        // full screen toggle.
        galleryAdapter.mClickListener = View.OnClickListener {
            callbacks.onGalleryImageTapped()
        }

        galleryView.adapter = galleryAdapter
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(galleryView)

        // Starting near Integer.MAX_VALUE / 2 leaves room to scroll a long way in both directions;
        // subtracting startPage % size lands on a multiple of the gallery count, for example with
        // 5 galleries 1073741823 % 5 = 3, so the list starts at 1073741820.
        val startPage = Integer.MAX_VALUE / 2
        layoutManager.scrollToPosition(startPage - (if (!Utilities.isEmpty(galleries)) startPage % galleries.size else 0))

        // Shift the gallery up so only its middle part shows above the details.
        galleryView.translationY = -mGalleryOffsetY.toFloat()
        mSocialProof = findViewById<TextView>(R.id.social_proof)
        mBookButton = findViewById<Button>(R.id.book)

        // The book button checks for a live context, then connectivity; with a room it logs
        // analytics and opens the order summary with the featured deal's expiry, and without one
        // it goes home with the room-not-available flag.
        mBookButton.setOnClickListener {
            val presenter = mHotelDetailsPresenter
            if ((presenter.view as IHotelDetailsView).context == null) {
                return@setOnClickListener
            }

            if (!presenter.mNetworkConnectivityManager.isConnectedToInternet) {
                (presenter.view as IHotelDetailsView).showNoInternetError()
            } else if (presenter.mRoom != null) {
                val context = (presenter.view as IHotelDetailsView).context
                val hotel = presenter.mRoom.hotel
                Analytics.track(context, hotel, presenter.mNumNights, presenter.mRoom,
                        presenter.mRoom.hotel.marketCityId, presenter.mRoom.hotel.marketCityName)
                if (presenter.mMarket != null) {
                    Analytics.trackBookNowTapped((presenter.view as IHotelDetailsView).context, presenter.mMarket!!)
                }

                (presenter.view as IHotelDetailsView).goToOrderSummary(
                        presenter.mRoom, presenter.mBooking,
                        presenter.mPlace,
                        presenter.mRoom.featuredDeal?.expiresAt,
                        presenter.mHotelStats)
            } else {
                (presenter.view as IHotelDetailsView).goToMainActivityAndShowRoomNotAvailableDialog()
            }
        }

        // Adjusts the window and toolbar as the details list scrolls.
        val scrollController = DetailScrollController(this@HotelDetailsActivity, mWindow, mToolbar)

        mDetailsView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var y = 0f
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The gallery counts as visible while the list's first child is the gallery
                // spacer; once it is not, mGalleryHidden is set, and this listener never sets it
                // back.
                val isGallery = recyclerView.layoutManager!!.getChildAt(0) is HotelDetailsGallerySpace
                if (!isGallery) {
                    scrollController.mGalleryHidden = true
                }

                // The hotel name row's y is used when it is the second child; otherwise 0 is
                // passed to the scroll controller.
                val mainView = recyclerView.layoutManager!!.getChildAt(1)
                if (mainView != null && mainView is HotelDetailsHotelName) {
                    y = mainView.y
                } else { // default sensible value
                    y = 0f
                }
                scrollController.onScroll(y, dy.toFloat(), isGallery)
            }
        })

        // Set only after the presenter and views exist; the favorites code and onResume depend on
        // these values.
        mHotelId = room.hotelId
        mRoomAvailable = room.isAvailable

        val presenter = mHotelDetailsPresenter
        // Server time, compared below with the featured deal's expiry.
        val totallyNow = serverNow(presenter.session)
        val settings = presenter.session.memoryCache.lastSettingsResponseV3

        (presenter.view as IHotelDetailsView).onRoomReady(
                HotelDetailsArguments(
                    presenter.mRoom,
                    settings?.cancellationPolicies,
                    presenter.session.currencyIsoCode,
                    presenter.mHotelProfile,
                    presenter.sectionOrderList,
                    presenter.mCheckInDate,
                    presenter.mNumNights,
                    presenter.displayDatePicker
                )
        )

        presenter.let {
            val view = it.view as IHotelDetailsView
            it.updateBookingButton()
            val hotelStats = it.mHotelStats

            // A running featured deal gets a countdown banner, otherwise an available room shows social proof.
            val featuredDeal = it.mRoom.featuredDeal
            val expiresAt = featuredDeal?.expiresAt
            // A countdown runs only while server now is before expiresAt; a deal that expired or
            // has no expiry falls through to the social proof check.
            if (featuredDeal != null && expiresAt != null && totallyNow.isBefore(expiresAt)) {
                view.displayFeaturedDealCountDown(Period(totallyNow, expiresAt), when (featuredDeal.type) {
                    "march_madness" -> R.drawable.featured_deal_march_madness_banner_background
                    else -> R.drawable.featured_deal_default_banner_background
                })
            } else {
                // Social proof shows only for an available room whose stats include non-empty
                // hotel_details display text.
                if (it.mRoom.isAvailable && hotelStats?.hotel_details != null && !Utilities.isEmpty(hotelStats.hotel_details!!.display)) {
                    view.displaySocialProof(hotelStats.hotel_details?.display ?: "")
                }
            }

            // Share links use the session market's id when there is one, otherwise the hotel's
            // market city id.
            it.mDeeplinkMarketId = if (it.mMarket != null) {
                it.mMarket!!.id
            } else {
                it.mRoom.hotel.marketCityId
            }

            // The time zone is null when the session has no current market.
            val timeZone = if (it.session.hasCurrentMarket()) it.session.currentMarket!!.timeZone else null

            val view2 = it.view as IHotelDetailsView

            val activity = view2.context!!
            val account = view2.session.account


            val marketId = it.mDeeplinkMarketId
            val room2 = it.mRoom
            // Formats the check-in date and nights for the share message.
            val date = DateUtils.formatDatePickerString(
                view2.context, it.mCheckInDate, timeZone,
                it.session.getServerTime(true), it.mNumNights, false
            )
            val url = it.mDeepLinkUrl

            // The listener receives the presenter's mDeepLinkUrl, and generateShortUrl below
            // reports the created link to it.
            val linkPropertiesListenerAdapter = BranchMetricsUtil.BranchLinkCreationListener(url)
            val linkProperties = BranchMetricsUtil.createHotelDetailsParams(activity, account, "android_other", marketId, room2)

            val hotel = room2.hotel

            val titleString = activity.resources.getString(R.string.hotel_detail_share_message_title)
            val messageString = activity.resources.getString(R.string.hotel_detail_share_content)
            // The share message template takes the hotel name, its city and the date string, in
            // that order.
            val messageToDisplay = String.format(messageString, hotel.name, hotel.city, date)
            val branchUniversalObject = BranchUniversalObject()
                .setCanonicalIdentifier(hotel.id)
                .setTitle(titleString)
                .setContentDescription(messageToDisplay)
                .setContentImageUrl(hotel.photos.cover)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)

             // The Branch link is built from the hotel's id, title, description and cover photo,
             // indexed as public content.
             branchUniversalObject.generateShortUrl(
                activity,
                linkProperties,
                linkPropertiesListenerAdapter
            )

            // Requests the hotel profile for the room's hotel, check-in date and nights.
            it.getHotelProfile(it.mRoom.hotel, it.mCheckInDate, it.mNumNights)
        }
    }

    /**
     * OptionsMenuManager is created before the menu is inflated; both items are then looked up and
     * enabled before updateActionBarItems reads them.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        mMenuManager = OptionsMenuManager(menu, inflater)
        inflater.inflate(R.menu.support_options_menu, menu)

        mFavoriteMenuItem = menu.findItem(R.id.menu_favorite)
        mFavoriteMenuItem.isEnabled = true

        mShareMenuItem = menu.findItem(R.id.menu_share)
        mShareMenuItem.isEnabled = true

        updateActionBarItems()
        return true
    }

    /**
     * Null whenever no share sheet is showing; the sheet's dismiss listener sets it back to null.
     */
    var mBottomSheetDialog: HTBottomSheetDialog? = null

    /**
     * Stops the banner animations and the countdown so neither keeps writing to the views of a
     * destroyed screen.
     */
    override fun onDestroy() {
        purpleSnackbarAnimatorSet.cancel()
        featuredDealCountDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Shows the exception's message, falling back to the no-connection text, in a non-cancelable
     * alert.
     */
    override fun onError(exception: RentaDexException) {
        MessageUtils.showAlertDialog(this, Utilities.getRentaDexExceptionMessage(
                exception, getString(R.string.message_no_connection)), false)
    }

    override fun onHotelProfileReady(arguments: HotelDetailsArguments) {
        mDetailsController.setData(arguments)
    }

    /**
     * Share starts a ShareReadyWaiter thread; favorite updates the icon and the flag right away
     * and sends the request in the background; any other item goes to the customer support menu
     * builder.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_share) {
            Thread(ShareReadyWaiter(mHotelDetailsPresenter)).start()
            return true
        } else if (item.itemId == R.id.menu_favorite) {
            FraudUtil.trackAction(FraudActionType.TAP, FraudActionEvent.LIKE_HOTEL)
            // mIsFavorite still holds the state from before this tap here; it is flipped after
            // this branch.
            if (mIsFavorite) {
                item.icon = ContextCompat.getDrawable(this, R.drawable.ic_heart_outline)
                // Removal is sent at once, with results delivered on the main thread.
                val unfavoriteObservable = favoritesRepo.removeFavorite(mHotelId).observeOn(AndroidSchedulers.mainThread())
                val listener = object : HtRecaptchaDisposableSingleObserver<FavoriteHotels>() {
                    override fun onError(exception: RentaDexException) {
                        // On failure, the flag is flipped back in both places and the menu is
                        // invalidated so onPrepareOptionsMenu redraws the heart.
                        mIsFavorite = !mIsFavorite
                        mHotelDetailsPresenter.mIsFavorite = mIsFavorite
                        invalidateOptionsMenu()
                        MessageUtils.showAlertDialog(this@HotelDetailsActivity,
                                Utilities.getRentaDexExceptionMessage(
                                        exception, getString(R.string.favorite_remove_fail)), false)
                        Analytics.trackErrorDetails(this@HotelDetailsActivity, exception.errorDetails)
                    }

                    override fun onSuccess(favoriteHotels: FavoriteHotels) {
                        // Marks the hotel list for a forced reload since the favorites changed.
                        session.shouldForceLoadHotelList = true

                        Analytics.trackFavoritesModification("favorites.removed",
                                this@HotelDetailsActivity, "hotel_details", mRoomAvailable, null)
                    }
                }
                unfavoriteObservable.subscribe(listener)
                compositeDisposable.add(listener)
            } else {
                val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // The animation layout replaces the menu icon for the time of the animation.
                val rootView = layoutInflater.inflate(R.layout.favorites_animation_layout, null)

                val outline = rootView.findViewById<ImageView>(R.id.outlined)
                val fill = rootView.findViewById<ImageView>(R.id.filled)

                item.actionView = rootView
                // The outline shrinks to nothing in 200 ms while the fill grows from 100 ms with
                // an overshoot over 450 ms.
                outline.animate()
                        .scaleX(0f)
                        .scaleY(0f)
                        .setInterpolator(AccelerateInterpolator())
                        .setDuration(200)
                        .start()
                fill.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setInterpolator(OvershootInterpolator(4f))
                        .setStartDelay(100)
                        .setDuration(450)
                        .withEndAction {
                            item.actionView = null
                            item.icon = ContextCompat.getDrawable(this@HotelDetailsActivity, R.drawable.ic_heart_filled)

                            compositeDisposable.add(
                                favoritesRepo.addFavorite(mHotelId)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(
                                        object : HtRecaptchaDisposableSingleObserver<FavoriteHotels>() {
                                            override fun onError(exception: RentaDexException) {
                                                mIsFavorite = !mIsFavorite
                                                mHotelDetailsPresenter.mIsFavorite = mIsFavorite
                                                invalidateOptionsMenu()
                                                MessageUtils.showAlertDialog(this@HotelDetailsActivity,
                                                        Utilities.getRentaDexExceptionMessage(
                                                                exception, getString(R.string.favorite_add_fail)), false)
                                                Analytics.trackErrorDetails(this@HotelDetailsActivity, exception.errorDetails)
                                            }

                                            override fun onSuccess(favoriteHotels: FavoriteHotels) {
                                                session.shouldForceLoadHotelList = true

                                                // The explanatory dialog is shown only for the first
                                                // successful add; the ADDED_FAVORITE flag in
                                                // SESSION_KEY preferences is saved before the dialog
                                                // is built.
                                                val prefs = getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE)
                                                val didOnceAlready = prefs.getBoolean("ADDED_FAVORITE", false)
                                                if (!didOnceAlready) {
                                                    // Persist preference.
                                                    prefs.edit().putBoolean("ADDED_FAVORITE", true).apply()

                                                    // Show dialog.
                                                    val dialogLayout = LayoutInflater.from(this@HotelDetailsActivity)
                                                            .inflate(R.layout.fragment_favorite_added_dialog, null)
                                                    val secondaryText = getString(R.string.favorites_link_button).uppercase(Locale.getDefault())
                                                    // Skips showing the dialog when the activity is
                                                    // already finishing.
                                                    if (!isFinishing) {
                                                        AlertDialog.Builder(this@HotelDetailsActivity)
                                                                .setView(dialogLayout)
                                                                .setPositiveButton(R.string.confirm_booking_helper_button,
                                                                        { dialog, _ ->
                                                                            Analytics.track(this@HotelDetailsActivity, "favorites.modal.dismissed")
                                                                            dialog.dismiss()
                                                                        })
                                                                .setNegativeButton(secondaryText,
                                                                        { _, _ ->
                                                                            ActivityUtils.goBackToMainActivityAndSelectTab(this@HotelDetailsActivity, HomeTabs.FAVORITES)
                                                                            Analytics.track(this@HotelDetailsActivity, "favorites.modal.go_to_favorites.tapped")
                                                                        })
                                                                .setOnCancelListener(
                                                                        { Analytics.track(this@HotelDetailsActivity, "favorites.modal.dismissed") })
                                                                .setCancelable(true)
                                                                .create()
                                                                .show()
                                                    }
                                                }

                                                Analytics.trackFavoritesModification("favorites.added",
                                                        this@HotelDetailsActivity, "hotel_details", null, -1)
                                            }
                                        }
                                )
                            )
                        }
            }
            // Flipping here, before any server answer, keeps the icon and the presenter in step
            // with the tap; the error callbacks above flip it back.
            mIsFavorite = !mIsFavorite
            mHotelDetailsPresenter.mIsFavorite = mIsFavorite
            return true
        }
        return buildCustomerSupportAndOptionsMenu(item)
    }

    override fun onPause() {
        super.onPause()
        // Clearing disposes the favorites subscriptions, including a favorite request that has not
        // answered yet.
        compositeDisposable.clear()
        purpleSnackbarAnimatorSet.pause()
    }

    /**
     * Sets the heart from mIsFavorite; every menu preparation, including those caused by
     * invalidateOptionsMenu, starts a new ShareTask thread once the presenter exists.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (mIsFavorite) {
            mFavoriteMenuItem.icon = ContextCompat.getDrawable(this, R.drawable.ic_heart_filled)
        } else {
            mFavoriteMenuItem.icon = ContextCompat.getDrawable(this, R.drawable.ic_heart_outline)
        }
        if (::mHotelDetailsPresenter.isInitialized) {
            Thread(ShareTask(mHotelDetailsPresenter)).start()
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Subscribes again on every resume because onPause cleared the earlier subscription.
        val observable = favoritesRepo.favorites.observeOn(AndroidSchedulers.mainThread())
        val listener = object : HtRecaptchaDisposableObserver<FavoriteHotels>() {
            override fun onError(exception: RentaDexException) {
                ErrorLogger.error(exception)
            }

            override fun onNext(favoriteHotels: FavoriteHotels) {
                val favoriteHotelIds = favoriteHotels.favoriteHotelIds
                // Each emission sets the flag from whether the hotel's id is in the favorites
                // list, then copies it to the presenter and redraws the menu.
                mIsFavorite = favoriteHotelIds.contains(mHotelId)
                mHotelDetailsPresenter.mIsFavorite = mIsFavorite
                invalidateOptionsMenu()
            }
        }
        observable.subscribe(listener)
        compositeDisposable.add(listener)
        // Continues banner animations that onPause paused.
        purpleSnackbarAnimatorSet.resume()
    }

    override fun onRoomReady(arguments: HotelDetailsArguments) {
        mDetailsController.setData(arguments)
        // Besides updating the sections, sets the activity title to the hotel name.
        title = arguments.room.hotel.name
    }

    override fun onShareError() {
        mDetailsView.let {
            // Shows a short snackbar on the details list with the can't-connect message.
            Snackbar.make(it, it.resources.getText(R.string.unable_to_connect_to_server_dialog_message), Snackbar.LENGTH_SHORT)
                .show()
        }
    }

    override fun onShareUnavailable() {
        // Hide share menu item
        mShareMenuItem.isVisible = false
    }

    override fun scrollGalleryPagerBy(distance: Int) {
        // Horizontal only; used to follow pager scrolls from the details list.
        galleryView.scrollBy(distance, 0)
    }

    override fun setCountDownText(annoyingPurpleText: SpannableStringBuilder) {
        // Called on each countdown tick with the styled message.
        mSocialProof.text = annoyingPurpleText
    }

    override fun setData(arguments: HotelDetailsArguments) {
        mDetailsController.setData(arguments)
    }

    override fun showNoInternetError() {
        MessageUtils.showAlertDialog(this, getString(R.string.no_internet_message), false)
    }

    override fun showShareSheet(intents: ArrayList<Intent>) {
        // A second call while the sheet is showing does nothing, so repeated share taps open only
        // one sheet.
        if (mBottomSheetDialog?.isShowing == true) {
            return
        }
        mBottomSheetDialog = HTBottomSheetDialog(this, R.style.BottomSheetDialog)
        val rootView = layoutInflater.inflate(R.layout.share_app_dialog, null)
        val availableApps = rootView.findViewById<GridView>(R.id.available_apps_grid)
        val customChooserAdapter = ChooserArrayAdapter(this, 0, intents)
        // The adapter gets this activity as context and as handler, so a choice can close the
        // sheet through dismissBottomSheetDialog.
        customChooserAdapter.mContext = this
        customChooserAdapter.mIntents = intents
        customChooserAdapter.mHandler = this
        availableApps.adapter = customChooserAdapter
        mBottomSheetDialog?.setContentView(rootView)
        mBottomSheetDialog?.setOnDismissListener { mBottomSheetDialog = null }
        mBottomSheetDialog?.show()
    }

    /**
     * Entering full screen moves the gallery to 0, pushes the details list below the screen and
     * moves the banner and book button down; leaving restores the gallery offset and resets the
     * other three to 0.
     */
    override fun toggleFullscreenGallery() {
        if (mFullScreenGallery) {
            animateGalleryTranslation(-mGalleryOffsetY.toFloat(), 0f, 0f, 0f)
        } else {
            // Moves the list's top past the bottom edge: with mScreenHeight 1800, a 120 navigation
            // bar and the list at y 700, the shift is 1220.
            val detailsTranslation = mScreenHeight + Utilities.getNavigationBarHeight(this) - mDetailsView.y
            val socialProofTranslation = mSocialProof.measuredHeight.toFloat()
            val bookButtonTranslation = mBookButton.measuredHeight.toFloat()
            // The banner drops by its own height plus the button's height because it sits above
            // the button.
            animateGalleryTranslation(0f, detailsTranslation, socialProofTranslation + bookButtonTranslation, bookButtonTranslation)
        }
        // The flag flips after the animations start, so updateActionBarItems and the adapter see
        // the new mode.
        mFullScreenGallery = !mFullScreenGallery
        updateActionBarItems()
        val adapter = galleryView.adapter as GalleryImageAdapter
        adapter.mIsFullScreen = mFullScreenGallery
        // The adapter learns the new mode and rebinds all items.
        adapter.notifyDataSetChanged()
    }

    fun updateActionBarItems() {
        // Share and favorite are hidden while the gallery is full screen.
        mShareMenuItem.isVisible = !mFullScreenGallery
        mFavoriteMenuItem.isVisible = !mFullScreenGallery
        if (!mFullScreenGallery) {
            // The support item is shown and enabled outside full screen, and the up indicator is
            // the back arrow.
            val supportItem = mMenuManager.mMenu.findItem(R.id.menu_customer_support)
            if (supportItem != null) {
                supportItem.isEnabled = true
                supportItem.isVisible = true
            }
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        } else {
            // In full screen the support item is hidden and disabled, and the up indicator becomes
            // a close icon.
            val supportItem = mMenuManager.mMenu.findItem(R.id.menu_customer_support)
            if (supportItem != null) {
                supportItem.isEnabled = false
                supportItem.isVisible = false
            }
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_activity)
        }
    }

    /**
     * Assigned in onCreate and handed to both the presenter and the first HotelDetailsArguments.
     */
    lateinit var detailsOrderList: List<Int>
    /**
     * Stays false until onCreate reads the SHOW_HOTEL_DETAILS_DATE_PICKER flag.
     */
    var displayDatePicker: Boolean = false
}
