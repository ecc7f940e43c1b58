/*
 * Runs the review screen for one booking: the booking arrives in the intent, and the screen offers
 * a thumbs up or down, category checkboxes and a comment. onCreate reads the booking, then clears
 * that booking's pending alarm and notification, fills the header and builds one checkbox row per
 * category from the cached settings response. The yes and no taps call reviewBookingWithRating,
 * which records the choice in mIsThumbUpPressed and reveals the rest of the form the first time.
 * submitButtonTapped reads that flag and the checked rows and hands them to
 * ReviewYourStayPresenter. The presenter reports back through onReviewSubmittedSuccessfully or
 * onError; on success the cached copies of the booking are marked as reviewed.
 */
package com.rentadex.android.prod.activity.bookings

import android.app.AlarmManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox

import androidx.core.app.NotificationManagerCompat

import com.rentadex.android.databinding.ActivityRateYourStayBinding
import com.rentadex.android.databinding.ListItemReviewCategoryBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.CustomerReview
import com.rentadex.android.prod.model.ReviewCategory
import com.rentadex.android.prod.presenters.ReviewYourStayPresenter
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.views.IReviewYourStayView

import java.util.ArrayList
import java.util.Collections

import com.rentadex.android.prod.util.hideSoftKeyboard

/**
 * RateYourStayActivity lets the user review their hotel booking; which involves a thumbs up/down rating, selecting categories of their stay, and a comment.
 *
 */
open class RateYourStayActivity : RentaDexActivity(), IReviewYourStayView {

    lateinit var binding: ActivityRateYourStayBinding
    lateinit var mPresenter: ReviewYourStayPresenter

    /**
     * Holds the latest sentiment and starts as true; it is overwritten by every thumb tap and by
     * RECOMMENDED_EXTRA, and is read again when submitting and after success.
     */
    var mIsThumbUpPressed = true
    /**
     * Set once, on the first thumb selection, so that the hidden groups are made visible only one
     * time.
     */
    var mIsThumbEverPressed = false
    var booking: Booking? = null
    /**
     * Starts as an immutable empty list and is replaced with a mutable one in onCreate before any
     * rows are added. Each entry must carry a SelectionItemHolder tag, because submitButtonTapped
     * casts every tag to that type.
     */
    var mSelectionsViews: MutableList<View> = Collections.emptyList()

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both window flags are combined with a bitwise or, so a single addFlags call sets both of
        // them.
        val allFlags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.or(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(allFlags)

        // The notification extra is checked first, and BOOKING_EXTRA is read only when the
        // notification extra is absent.
        booking = intent.getParcelableExtra("Extra.NOTIFICATION_BOOKING") as Booking?

        if (booking == null) {
            booking = intent.getParcelableExtra("BOOKING_EXTRA") as Booking?
        }

        // The screen is built only when there is a booking and the cached settings supply
        // categories; in any other case the activity finishes at once.
        if (booking != null && session.memoryCache.mLastSettingsResponse.hotelReviewAreaCategories != null) {
            // Cancel the pending rate-your-stay alarm for this booking.
            try {
                // A failure here is logged and swallowed, so a problem cancelling the alarm never
                // stops the screen from being built.
                val rateYourStayNotificationIntent = Utilities.getRateYourStayNotificationIntent(this, booking!!.id)
                (getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(rateYourStayNotificationIntent)
            } catch (e: Exception) {
                ErrorLogger.error(e)
            }
            binding = ActivityRateYourStayBinding.inflate(layoutInflater)
            setContentView(binding.root)
            setSupportActionBar(binding.toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_activity)

            // populate data
            val booking = booking
            // Copying the property into a local lets Kotlin treat booking as non-null after this
            // single !! check.
            val hotel = booking!!.hotel
            // formatDateRange treats its end as exclusive. Adding one millisecond keeps the
            // checkout instant itself inside the range that is shown.
            val formattedCheckInToCheckOutDates = DateUtils.formatDateRange(this, booking.checkInAt.timeInMillis,
                    booking.checkOutAt.timeInMillis + 1, DateUtils.FORMAT_ABBREV_ALL or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_WEEKDAY)
            binding.bookingHotelName.text = hotel.name
            binding.bookingDate.text = formattedCheckInToCheckOutDates

            // image
            val coverHotel = booking.hotel
            val screenSizes = Utilities.getScreenSize(this)
            val resources = resources
            // The image is requested at the full screen width and the fixed thumbnail height, and
            // cropped to fit that size.
            val width = screenSizes[0]
            val height = resources.getDimensionPixelSize(R.dimen.rateYourStayThumbnailHeight)
            val imageToLoadUrl = ImageUtils.formatImageryUrl(coverHotel.photos.getCover(this), width, height,
                    "crop")
            val creator = ImageUtils.downloadEfficientBitmap(this, imageToLoadUrl)
            creator.placeholder(ImageUtils.getPlaceHolder(this))
            creator.into(binding.bookingBackgroundImage, null)

            // Remember that this booking has been opened for review.
            val editor = session.app.getSharedPreferences("BOOKINGS_KEY", Context.MODE_PRIVATE).edit()
            // The key is built from the booking id, so an id of 42 is stored as BOOKING_ID_42 with
            // the value true.
            editor.putBoolean("BOOKING_ID_" + booking.id, true)
            editor.apply()

            // categories
            val categories = session.memoryCache.mLastSettingsResponse.hotelReviewAreaCategories
            val count = categories.size
            // The list is sized to the category count; rows keep the order of the settings
            // response.
            mSelectionsViews = ArrayList(count)
            val inflater = layoutInflater
            for (i in 0 until count) {
                val row = ListItemReviewCategoryBinding.inflate(inflater, binding.categorySelectionList, false)
                val category = categories[i]
                row.label.text = category.getName()
                // The tag pairs the row's checkbox with its category, so submitButtonTapped can
                // later read both from the row view alone.
                row.root.tag = SelectionItemHolder(row.checkBox, category)
                mSelectionsViews.add(row.root)
                binding.categorySelectionList.addView(row.root)
            }

            val apiClient = apiClient

            // The presenter is created only on this successful path, and the submit and rating
            // handlers depend on it and on binding.
            mPresenter = ReviewYourStayPresenter(this, apiClient)

            // Preselect the rating passed in with the intent
            if (intent.hasExtra("RECOMMENDED_EXTRA")) {
                // hasExtra guards this read, so the false default is used only if the extra holds
                // no boolean. Passing the flag to reviewBookingWithRating reveals the form as
                // though the user had tapped a thumb.
                mIsThumbUpPressed = intent.getBooleanExtra("RECOMMENDED_EXTRA", false)
                reviewBookingWithRating(mIsThumbUpPressed)
                if (mIsThumbUpPressed) {
                    binding.yesButton.isSelected = true
                } else {
                    binding.noButton.isSelected = true
                }
            }

            val mNotificationManager = NotificationManagerCompat.from(this)
            // Cancelling by tag and id removes only a notification posted with the same tag and
            // the hash of the same booking id.
            mNotificationManager.cancel("RateYourStay", booking.id.hashCode())
        } else {
            finish()
        }
    }

    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.support_options_menu, menu)
        // Each id in the array is enabled and shown; findItem can return null, and the safe calls
        // then skip that item.
        val supportMenuOptions = intArrayOf(R.id.menu_customer_support)
        for (menuOption in supportMenuOptions) {
            val item = menu.findItem(menuOption)
            item?.isEnabled = true
            item?.isVisible = true
        }
        return true
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return buildCustomerSupportAndOptionsMenu(item)
    }

    final override fun onResume() {
        super.onResume()
        // A signed-out user is sent away on every resume, and the presentation event is tracked
        // only for a signed-in account.
        if (!hasSignedInAccount()) {
            finish()
        } else {
            Analytics.track("app.booking.rating_screen_presented", this, booking!!, booking!!.hotel, booking!!.hotel.marketCityId, booking!!.hotel.marketCityName)
        }
    }

    final override fun onReviewSubmittedSuccessfully() {
        // Go back to the main screen or just close, depending on the check-in status.
        if (booking!!.checkInStatus == 0) {
            ActivityUtils.goBackToMainActivityAndSelectTab(this)
        } else {
            finish()
        }
        dismissProgressDialog()

        // Record that a review was submitted.
        Analytics.track(this, "app.booking.review_submitted")
        if (!mIsThumbUpPressed) {
            Analytics.track(this, "app.booking.negative_review_submitted")
        }

        // Update the caches to have this booking as reviewed.
        val bookingId = booking!!.id
        val cachedMyaccountBooking = session.account?.getBooking(bookingId)
        val cachedBookingsBookingCard = session.mBookings?.getBooking(bookingId)
        // The cached review carries only the recommendation flag. The same instance is attached to
        // both cached bookings.
        val customerReviewToCache = CustomerReview(null, null, null, null, false, null, null, mIsThumbUpPressed)
        if (cachedMyaccountBooking != null) {
            cachedMyaccountBooking.isReviewed = true
            cachedMyaccountBooking.customerReview = customerReviewToCache
        }
        if (cachedBookingsBookingCard != null) {
            cachedBookingsBookingCard.isReviewed = true
            cachedBookingsBookingCard.customerReview = customerReviewToCache
        }
        // The selected booking only gets the reviewed flag; its customerReview is left unchanged.
        if (session.selectedBooking != null) {
            session.selectedBooking!!.isReviewed = true
        }
    }

    final override fun onError() {
        // The review was not taken: close the progress dialog and the screen.
        dismissProgressDialog()
        finish()
    }

    final override fun onError(exception: RentaDexException) {
        ErrorLogger.error(exception)
    }

    /**
     * Allow the user to rate the booking and continue on with the submission flow.
     *
     * @param isThumbUpRecommended - Whether or not the user recommends this hotel or not.
     */
    fun reviewBookingWithRating(isThumbUpRecommended: Boolean) {
        // Record which of the thumbs was tapped.
        val booking = booking
        val hotel = booking!!.hotel
        val marketId = booking.hotel.marketCityId
        val marketName = booking.hotel.marketCityName

        try {
            // Analytics failures are caught and logged here, so the state and the UI updates below
            // still run.
            val attributes = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
            attributes.put(booking.id, "booking_id")
            attributes.put(if (isThumbUpRecommended) Analytics.Data.Value.RATING_THUMBS_UP else Analytics.Data.Value.RATING_THUMBS_DOWN, "rating")
            attributes.put(hotel.id, "hotel_id")
            attributes.put(hotel.name, "hotel_name")
            attributes.put(marketId, "market_id")
            attributes.put(marketName, "market_name")
            Analytics.trackEvent("app.booking.rating_selected", attributes)
        } catch (e: Exception) {
            ErrorLogger.analyticsError("app.booking.rating_selected", e)
        }

        // This is the single place where the sentiment is stored. Every later check of
        // mIsThumbUpPressed, including the negative-review event after success, sees the last tap.
        mIsThumbUpPressed = isThumbUpRecommended

        // Toggle between positive/negative-style selection instructions.
        binding.rateYourStaySelectionTitle
                .setText(if (mIsThumbUpPressed)
                    R.string.rate_your_stay_selection_title_positive
                else
                    R.string.rate_your_stay_selection_title_negative)
        binding.rateYourStaySelectionInstruction
                .setText(if (mIsThumbUpPressed)
                    R.string.rate_your_stay_selection_instruction_positive
                else
                    R.string.rate_your_stay_selection_instruction_negative)
        binding.rateYourStayEditText
                .setHint(if (mIsThumbUpPressed)
                    R.string.rate_your_stay_comment_example_positive
                else
                    R.string.rate_your_stay_comment_example_negative)

        // Switch both buttons to their after-selection backgrounds
        binding.noButton.setBackgroundResource(R.drawable.ic_review_negative_after_selection_selector)
        // Both buttons switch to these backgrounds, whichever one was tapped; the selected state
        // set by the tap handlers marks the chosen one.
        binding.yesButton.setBackgroundResource(R.drawable.ic_review_positive_after_selection_selector)

        if (!mIsThumbEverPressed) {
            // Show the other views the first time the user selects a sentiment
            mIsThumbEverPressed = true
            binding.categoriesGroup.visibility = View.VISIBLE
            binding.commentGroup.visibility = View.VISIBLE
            binding.rateYourStayButton.visibility = View.VISIBLE
        }
    }

    open fun noButtonTapped(view: View) {
        // Deselecting the other button first keeps exactly one of the two buttons selected.
        binding.yesButton.isSelected = false
        binding.noButton.isSelected = true
        reviewBookingWithRating(false)
    }

    open fun yesButtonTapped(view: View) {
        binding.noButton.isSelected = false
        binding.yesButton.isSelected = true
        reviewBookingWithRating(true)
    }

    open fun submitButtonTapped(view: View) {
        // Hide the keyboard and show progress.
        hideSoftKeyboard(this)
        showProgressDialog(R.string.please_wait)

        // Collect all the feedback for submitting the review.
        val editable = binding.rateYourStayEditText.text
        // A missing or whitespace-only comment becomes an empty string.
        val text = editable?.toString()?.trim() ?: ""
        val ids = ArrayList<String>()
        // Only checked rows contribute their category id. If none are checked, ids stays empty and
        // the joined string sent is empty.
        for (selectionView in mSelectionsViews) {
            val holder = selectionView.tag as SelectionItemHolder
            if (holder.checkBox.isChecked) {
                ids.add(holder.reviewCategory.id)
            }
        }
        val presenter = mPresenter
        // These are assigned just before submitting, so the presenter holds the current booking
        // and the latest thumb choice when submitReview runs.
        presenter._booking = booking
        presenter._recommended = mIsThumbUpPressed
        // When offline the screen closes without sending anything and the collected feedback is
        // discarded.
        if (!networkConnectivityManager.isConnectedToInternet()) {
            finish()
        } else {
            // The ids are joined with a comma and a space, so the ids a and b are sent as "a, b".
            mPresenter.submitReview(TextUtils.join(", ", ids), text)
        }

    }

    /** Holds the checkbox and the review category of each category row.  */
    inner class SelectionItemHolder(val checkBox: CheckBox, val reviewCategory: ReviewCategory)

}
