/*
 * Runs the hotel details screen. It loads the hotel profile in two requests and merges them,
 * reports the view to analytics, and hands the view a HotelDetailsArguments bundle. It also works
 * out the price shown on the booking button from a returned booking or the room's nightly price,
 * and reacts to results from the screens it opens. mRoom, mCheckInDate, mNumNights, mBooking and
 * mHotelProfile are shared state: RoomLoadCallback, ShareTask and ShareReadyWaiter read or replace
 * them through this presenter. ShareTask fills mChooserAppList and then sets mIsShareReady, and
 * ShareReadyWaiter polls that flag before showing the share sheet.
 */
package com.rentadex.android.prod.presenters

import android.app.Activity
import android.content.Intent
import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.activity.hotels.details.models.HotelDetailsArguments
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.api.RentaDexSchedulersTransformer
import com.rentadex.android.prod.api.ViewSafeOperationCallback
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.Hotel
import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.NetworkConnectivityManager
import com.rentadex.android.prod.util.serverNow
import com.rentadex.android.prod.views.IHotelDetailsView
import io.reactivex.disposables.CompositeDisposable
import org.joda.time.Period
import org.joda.time.PeriodType
import java.util.Date

class HotelDetailsPresenter(
    view: IHotelDetailsView,
    var mRoom: Room,
    val mRentaDexClient: RentaDexClient,
    val mNetworkConnectivityManager: NetworkConnectivityManager,
    var mCheckInDate: Date?,
    var mNumNights: Int,
    val roomCount: Int,
    val mMarket: Market?,
    val mPlace: Place?,
    val mHotelStats: HotelStats?,
    hotelIdList: List<*>,
    val session: Session,
    val hotelIds: ArrayList<String>?,
    val sectionOrderList: List<Int>,
    val displayDatePicker: Boolean
) : Presenter<IHotelDetailsView>(view) {
    /**
     * Stays null until the second profile request completes; RoomLoadCallback passes it on as it
     * is, so the view may get null here.
     */
    var mHotelProfile: HotelProfile? = null
    var mBooking: Booking? = null
    /**
     * ShareTask puts this into the share message body as its link; 10 is only the builder's
     * starting capacity.
     */
    val mDeepLinkUrl = StringBuilder(10)
    /**
     * Passed to BranchMetricsUtil.createHotelDetailsUrl when ShareTask builds the per-channel
     * share links.
     */
    var mDeeplinkMarketId: String? = null
    /**
     * Set to true only at the end of ShareTask.run; ShareReadyWaiter polls it from another thread.
     */
    var mIsShareReady = false
    /**
     * Replaced with a new list on each ShareTask run and passed to showShareSheet by
     * ShareReadyWaiter.
     */
    var mChooserAppList: ArrayList<Intent>? = null

    init {
        ArrayList(hotelIdList)
    }

    var mIsFavorite = false
    val datePickerSource: String? = "hotel_details"
    /**
     * Holds the profile observer so the pending request can be disposed along with everything else
     * added here.
     */
    val disposable = CompositeDisposable()
    val schedulers = RentaDexSchedulers()

    /**
     * The first request goes through the Rx chain below; only when it succeeds is the
     * callback-based request made. Its result is merged with the first profile, stored, and handed
     * to the view. If either request fails, the view gets onError and the stored profile is left
     * unchanged.
     */
    fun getHotelProfile(hotel: Hotel, checkInDate: Date?, nights: Int) {
        val hotelId: String = hotel.getId()
        val disposableSingleObserver =
            object : HtRecaptchaDisposableSingleObserver<HotelProfile>(1) {
                // newHotelProfile comes from the first request; the v3 response lacks some of its
                // fields, so those are copied into the v3 profile
                public override fun onSuccess(newHotelProfile: HotelProfile) {
                    mRentaDexClient.getHotelProfile(
                            hotelId, nights, checkInDate,
                            object : ViewSafeOperationCallback<HotelProfile>(view) {
                                public override fun onCompleted(hotelProfile: HotelProfile) {

                                    hotelProfile.thingsToKeepInMind = newHotelProfile.thingsToKeepInMind
                                    hotelProfile.needToKnow = newHotelProfile.needToKnow
                                    // Stored before the view check, so the merged profile is kept
                                    // even if the view has gone by the time the response arrives.
                                    this@HotelDetailsPresenter.mHotelProfile = hotelProfile
                                    val view = this@HotelDetailsPresenter.getView() as IHotelDetailsView?
                                    if (view != null) {
                                        val session = view.session
                                        // Stays null when the room has no featured deal or the
                                        // deal has no expiry time.
                                        var duration: Long? = null
                                        if (mRoom.featuredDeal != null && mRoom.featuredDeal!!.expiresAt != null) {
                                            // Time left until the deal expires, in milliseconds
                                            // from server time, clamped at 0. If it expires 90 s
                                            // after serverNow, the result is 90000; if it has
                                            // already expired, the negative period becomes 0.
                                            duration = Math.max(
                                                    0L,
                                                    Period(
                                                            serverNow(session),
                                                            mRoom.featuredDeal!!.expiresAt, PeriodType.millis()
                                                    )
                                                            .millis.toLong()
                                            )
                                        }
                                        // Analytics is sent only when the session has a selected
                                        // room; the view still gets the profile either way.
                                        if (session.hasSelectedRoom()) {
                                            Analytics.trackHotelDetailsViewed(
                                                    view.context,
                                                    mRoom.hotel,
                                                    mCheckInDate, mNumNights,
                                                    mRoom,
                                                    mHotelStats,
                                                    mIsFavorite,
                                                    false,
                                                    mRoom.legacy3PIIsCancelable,
                                                    duration,
                                                    hotelIds,
                                                    null,
                                                    hotelProfile.hasBusinessDetails
                                            )
                                        }

                                        (this@HotelDetailsPresenter.getView() as IHotelDetailsView).onHotelProfileReady(
                                                HotelDetailsArguments(
                                                        mRoom,
                                                        session.memoryCache
                                                                .lastSettingsResponseV3?.cancellationPolicies,
                                                        session.currencyIsoCode, mHotelProfile,
                                                        sectionOrderList, mCheckInDate, mNumNights, displayDatePicker
                                                )
                                        )
                                    }
                                }

                                // The first profile stays in effect and mHotelProfile keeps its
                                // earlier value.
                                public override fun onError(e: RentaDexException) {
                                    ErrorLogger.error(e)
                                    (this@HotelDetailsPresenter.getView() as IHotelDetailsView).onError(e)
                                }
                            })
                }

                // A failed first request means the second request is never made.
                public override fun onError(e: RentaDexException) {
                    ErrorLogger.error(e)
                    (getView() as IHotelDetailsView?)!!.onError(e)
                }
            }
        // Subscribing starts the first request; the observer is then added to disposable so it can
        // be cancelled.
        mRentaDexClient.getHotelProfile(hotelId, nights, checkInDate, true)
                .compose<HotelProfile?>(RentaDexSchedulersTransformer<HotelProfile?>(schedulers))
                .subscribe(disposableSingleObserver)
        disposable.add(disposableSingleObserver)
    }

    /**
     * Shows the unavailable state when the room is unavailable or sold out. Otherwise it shows a
     * nightly price: a returned booking's displayPrice divided by the nights, or else the room's
     * pricePerNight. -1.0 marks "no booking", so a booking whose displayPrice is -1.0 also falls
     * back to the room price. For example, a 300.0 booking over 3 nights shows 100.0.
     */
    fun updateBookingButton() {
        if (!mRoom.isAvailable || mRoom.isSoldOut) {
            (view as IHotelDetailsView).displayBookingButtonUnavailable()
        } else {
            // These two flags are only passed through, so the view can phrase the price for
            // several nights or rooms.
            val selectedMultipleNights = mNumNights > 1
            val hasMultipleRooms = roomCount > 1
            val displayPrice = if (mBooking == null) -1.0 else mBooking!!.displayPrice
            val bookingPricePerNight: Double
            bookingPricePerNight = if (displayPrice != -1.0) {
                displayPrice / mNumNights
            } else {
                mRoom.pricePerNight
            }
            // The booking's own currency takes precedence; without a booking, the session currency
            // goes with the room price.
            val currency = if (mBooking == null) (view as IHotelDetailsView).session.currencyIsoCode else mBooking!!.currency.isoCode
            (view as IHotelDetailsView).displayBookingButtonPrice(
                bookingPricePerNight,
                currency,
                selectedMultipleNights,
                hasMultipleRooms
            )
        }
    }

    /**
     * Results of the screens this one starts: the order summary (13) hands back the booking it
     * held, whose price then shows on the booking button; the date picker (27) has put the new
     * dates in the session, and the profile is loaded again for them.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, extras: Map<String, Any?>) {
        // Cancelled or failed results from either screen change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            13 -> {
                // A missing extra, or one that is not a Booking, leaves the current booking and
                // button as they were.
                val booking = extras["BOOKING_EXTRA"] as? Booking ?: return
                mBooking = booking
                updateBookingButton()
            }
            27 -> {
                // The fields are updated before the reload, so the profile request, analytics and
                // later share text all use the new dates.
                mCheckInDate = session.checkInDate
                mNumNights = session.selectedNumberOfNights
                getHotelProfile(mRoom.hotel, mCheckInDate, mNumNights)
            }
        }
    }
}
