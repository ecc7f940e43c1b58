/*
 * Drives the booking-confirmation loading screen. On create it either reuses a BookingConfirm
 * already held by the contract or sends the confirm-booking request with the payment, promo,
 * credit and location inputs. A successful response updates the session (current booking, bookings
 * list, perks, customer, promo codes, search defaults), tracks the booking and plays the confirmed
 * animation; error details or a failed request lead to dialogs. onStart and onStop toggle the
 * stopped flag and the animations, and onStart replays the credits text and animation for a
 * confirmation already held. The end of the animation picks the next perks step or returns home,
 * and onDestroy disposes every subscription kept in disposableManager.
 */
package com.rentadex.android.prod.checkout.fragment.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.ConfirmBookingContract
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.checkout.arguments.ConfirmBookingArguments
import com.rentadex.android.prod.checkout.fragment.model.ConfirmBookingMessage
import com.rentadex.android.prod.checkout.fragment.presentation.ConfirmBookingLoadingPresentation
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.booking.BookingConfirm
import com.rentadex.android.prod.model.getTrips
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.model.v2.PromoCode
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.serverNow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import org.joda.time.Period
import org.joda.time.PeriodType

/**
 * Registered as a lifecycle observer, so its work follows the owner's onCreate, onStart, onStop
 * and onDestroy order; the view is reached through the inherited view property.
 */
class ConfirmBookingLoadingPresenter(
    view: ConfirmBookingLoadingPresentation,
    var contract: ConfirmBookingContract,
    val rentaDexClient: RentaDexClient,
    val rentaDexSchedulers: RentaDexSchedulers,
    val session: Session,
    val account: Account,
    val confirmBookingArguments: ConfirmBookingArguments
) : DefaultLifecycleObserver, Presenter<ConfirmBookingLoadingPresentation>(view) {

    /**
     * Created in onCreate, so touching it before then throws; every request is added here so that
     * onDestroy can dispose all of them at once.
     */
    lateinit var disposableManager: CompositeDisposable
    /**
     * Filled either from the contract or from the request's response, and read by onStart and
     * onBookingConfirmedAnimationEnd; while it stays null, neither the credits text nor the perks
     * routing has anything to work on.
     */
    var bookingConfirm: BookingConfirm? = null
    /**
     * Set once the confirmed animation ends, so a later onStart resumes the screen without playing
     * the animation again.
     */
    var animationPlayed = false

    /**
     * To see if view should continue executing logic, for example if it has been replaced
     */
    var stopped = false

    override fun onCreate(owner: LifecycleOwner) {
        disposableManager = CompositeDisposable()

        // A location that is not precise enough is dropped, and the request then carries null
        // latitude and longitude.
        val lastKnownLocation = if (view.isLastLocationPreciseEnough()) {
            view.getLastKnownLocation()
        } else null

        // When the contract already holds a confirmation, no request is sent and onStart renders
        // the stored result instead, so one contract value leads to at most one confirm call here.
        if (contract.getBookingConfirm() != null) {
            bookingConfirm = contract.getBookingConfirm()
        } else {
            val booking = confirmBookingArguments.currentBooking
            val latitude = lastKnownLocation?.latitude
            val longitude = lastKnownLocation?.longitude
            val googleWalletNonce = "Pay with Google"
            val paymentNonce = confirmBookingArguments.paymentNonce
            // With a nonce string the Google Pay label is sent. With no nonce, the account's
            // default payment parameter is sent only if that default is valid, otherwise null.
            val vaultPaymentType = if (paymentNonce?.paymentMethodNonce?.string != null) {
                googleWalletNonce
            } else {
                if (account.hasValidDefaultPaymentType) {
                    account.defaultPayment?.paymentTypeParameter
                } else {
                    null
                }
            }
            // The raw nonce is sent separately from vaultPaymentType; both are null-safe, so a
            // missing payment nonce sends null.
            val nonce = paymentNonce?.paymentMethodNonce?.string
            val promoCodes = confirmBookingArguments.usedPromoCodes
            // The request runs on the io scheduler and delivers on the main thread; keeping it in
            // disposableManager ties it to the presenter's lifetime.
            disposableManager.add(rentaDexClient.confirmBookingObservable(
                booking,
                promoCodes,
                nonce,
                confirmBookingArguments.isUsingCredits,
                vaultPaymentType,
                latitude,
                longitude,
                confirmBookingArguments.buttonAttributionToken
            )
                .subscribeOn(rentaDexSchedulers.io)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HtRecaptchaDisposableSingleObserver<BookingConfirm>() {
                    override fun onSuccess(response: BookingConfirm) {
                        bookingConfirm = response
                        // The response is stored both locally and in the contract before it is
                        // checked, so it is kept whichever branch follows.
                        contract.setBookingConfirm(response)

                        val bookedBooking = response.booking
                        val errorDetails = bookedBooking.errorDetails
                        val currentBooking =
                            confirmBookingArguments.currentBooking
                        // There are three outcomes: error details show an error dialog, isSuccess
                        // runs the success path, and any other response does nothing further here.
                        if (errorDetails != null) {
                            view.pauseBackgroundAnimation()
                            // The selected room from the arguments is copied onto the returned
                            // booking before it becomes the session's current booking.
                            bookedBooking.room = confirmBookingArguments.selectedRoom
                            session.currentBooking = bookedBooking
                            view.trackBookingFailure(currentBooking, null)

                            view.trackBookingAlertShown(errorDetails.error_code)
                            view.showErrorDialog(errorDetails)
                        } else if (bookedBooking.isSuccess) {

                            // Refreshes the signed-in customer in the background; on success it
                            // saves the customer and prefetches the booking images again.
                            disposableManager.add(
                                rentaDexClient.getCustomer("me")
                                    .subscribeOn(rentaDexSchedulers.io)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(object : HtRecaptchaDisposableSingleObserver<Customer>() {
                                        override fun onSuccess(customer: Customer) {
                                            session.saveCustomer(customer)
                                            view.prefetchBookingImages()
                                        }

                                        // A failure to refresh the customer is only logged.
                                        override fun onError(e: RentaDexException) {
                                            view.logError(e)
                                        }
                                    })
                            )
                            rentaDexClient.getTrips(session)
                            session.currentBooking = bookedBooking

                            // This local account is the session's, not the constructor's, and it
                            // is asserted non-null; the phone-number check below reads this same
                            // value.
                            val account = session.account
                            account!!.bookings?.add(bookedBooking)
                            val bookingsList = session.bookings
                            // The new booking goes into both the account's bookings and the
                            // session's bookings list, and that list is then persisted through the
                            // view.
                            bookingsList.addNewBooking(bookedBooking)
                            session.mNewPerksStatus = response.perksStatus
                            view.saveBookings(bookingsList)
                            view.prefetchBookingImages()

                            // Promo codes are refetched only when some were used in this booking.
                            // A failure here is only logged.
                            if (confirmBookingArguments.usedPromoCodes.isNotEmpty()) {
                                disposableManager.add(
                                    rentaDexClient.v4Api.promoCodesSingle
                                        .subscribeOn(rentaDexSchedulers.io)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(object : HtRecaptchaDisposableSingleObserver<List<PromoCode>>() {
                                            override fun onSuccess(collection: List<PromoCode>) {

                                                session.promoCodeList = collection.toMutableList()
                                            }

                                            override fun onError(e: RentaDexException) {
                                                view.logError(e)
                                            }
                                        })
                                )
                            }

                            view.queueRateYourStayNotification(bookedBooking)

                            // The trigger for collecting a phone number is set only when the
                            // experiment flag is on and the account has no mobile number; in every
                            // other case the hero event is marked as triggered so the prompt is
                            // skipped.
                            if (view.apptimizeCollectPhonePostBooking) {
                                if (account!!.mobilePhoneNumber.isNullOrEmpty()) {
                                    //Set triggerCollectPhone true so that session knows when the next time we trigger a CollectPhoneNumber event
                                    session.setTriggerCollectPhone(true)
                                } else {
                                    //Set this to skip since the user already have a phone number in their profile
                                    session.setHeroEventTriggered(true)
                                }
                            } else {
                                //Set this to skip since we're currently not collecting phone numbers post booking
                                session.setHeroEventTriggered(true)
                            }

                            // Seconds left on the room's featured deal at booking time, never negative
                            val now = serverNow(session)
                            val roomFeaturedDeal = confirmBookingArguments.roomFeaturedDeal
                            // Counts seconds from now to expiresAt: a deal expiring 90 s from now
                            // gives 90, and one that expired 30 s ago gives -30, which is clamped
                            // to 0. With no deal or no expiry the value is null.
                            val featuredDealSecondsLeft = if (roomFeaturedDeal?.expiresAt != null) {
                                maxOf(0, Period(now, roomFeaturedDeal.expiresAt, PeriodType.seconds()).seconds)
                            } else null
                            view.trackBookingSuccessful(
                                bookedBooking,
                                confirmBookingArguments.selectedRoom,
                                confirmBookingArguments,
                                featuredDealSecondsLeft
                            )

                            // Resets the search defaults to one night and no check-in date for the
                            // next search.
                            session.selectedNumberOfNights = 1
                            session.setCheckInDate(null, true)

                            // After the booking is completed, we should force hotels/list call on next app start
                            session.shouldForceLoadHotelList = true
                            session.mShouldForceProfileRefresh = true

                            // Reset upgrade code since the booking is confirmed
                            session.removeUpgrade()

                            // Invalidate the UTM attributes now that we've completed the booking
                            session.utmAttributes = null

                            // Credits are summed over every used coupon; for example, coupons of 5
                            // and 10 plus a save-for-later amount of 20 give 35.
                            var creditAmount = 0.0
                            bookedBooking.usedCoupons.forEach { usedPromoCode ->
                                creditAmount += usedPromoCode.creditAmount.toDouble()
                            }
                            // The UI update runs only while started. If the fragment is stopped,
                            // onStart rebuilds the same credits text and animation from
                            // bookingConfirm later.
                            if (!stopped) {
                                if (bookedBooking.isSavingForLater) {
                                    creditAmount += bookedBooking.saveForLaterAmount.toDouble()
                                }
                                view.getCreditsAddedFormattedPrice(
                                    creditAmount,
                                    bookedBooking.currency.isoCode
                                )?.let { view.setSaveForLaterText(view.getString(R.string.confirm_booking_credits_added_label_format, it)) }
                                val shouldShowCreditsAdded = creditAmount > 0
                                view.shouldShowCreditsAdded(shouldShowCreditsAdded) // Ensure the text is not shown for a $0 saving for later value

                                // A random message is chosen by shuffling every
                                // ConfirmBookingMessage value and taking the first one.
                                val messages = ConfirmBookingMessage.values().toMutableList()
                                messages.shuffle()
                                val confirmBookingMessage = messages.take(1)[0]
                                //Stop the background animation and trigger Booking Confirmed Animation
                                view.pauseBackgroundAnimation()
                                view.playBookingConfirmedAnimation(
                                    view.getDimension(),
                                    view.getString(confirmBookingMessage.primaryMessage, session.account!!.firstName!!),
                                    view.getString(confirmBookingMessage.secondaryMessage)
                                )
                            }
                        }
                    }

                    // A failed confirm request goes to the same handler used for every other
                    // booking error.
                    override fun onError(e: RentaDexException) {
                        onConfirmBookingError(e)
                    }
                })
            )
        }
    }

    /**
     * Clears the stopped flag first, so that a success arriving after this point updates the UI
     * directly.
     */
    override fun onStart(owner: LifecycleOwner) {
        stopped = false

        view.startOrResumeBackgroundAnimation()
        view.resumeLoadingIndicator()
        // Repeats the success path's credits calculation, save-for-later amount included, for a
        // confirmation that is already held.
        bookingConfirm?.let {
            var creditAmount = 0.0
            it.booking.usedCoupons.forEach { usedPromoCode ->
                creditAmount += usedPromoCode.creditAmount.toDouble()
            }

            if (it.booking.isSavingForLater) {
                creditAmount += it.booking.saveForLaterAmount.toDouble()
            }
            view.getCreditsAddedFormattedPrice(
                creditAmount,
                it.booking.currency.isoCode
            )?.let { view.setSaveForLaterText(view.getString(R.string.confirm_booking_credits_added_label_format, it)) }
            view.shouldShowCreditsAdded(creditAmount > 0) // Ensure the text is not shown for a $0 saving for later value

            val messages = ConfirmBookingMessage.values().toMutableList()
            messages.shuffle()
            val confirmBookingMessage = messages.first()

            //Stop the background animation and trigger Booking Confirmed Animation
            view.pauseBackgroundAnimation()
            if (!animationPlayed) {
                view.playBookingConfirmedAnimation(
                    view.getDimension(),
                    view.getString(confirmBookingMessage.primaryMessage, session.account!!.firstName!!),
                    view.getString(confirmBookingMessage.secondaryMessage)
                )
            }
        }
    }

    /**
     * Setting stopped makes a success delivered while in the background skip the UI work, leaving
     * it to onStart.
     */
    override fun onStop(owner: LifecycleOwner) {
        stopped = true

        view.pauseLoadingAnimation()
        view.pauseBackgroundAnimation()
        view.pauseBookingConfirmAnimation()
    }

    /**
     * Disposing the composite cancels the confirm, customer and promo-code requests still pending,
     * so their callbacks no longer reach the view.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        disposableManager.dispose()
    }

    /**
     * The booking-confirmed animation has played: a customer in perks goes on to the perks steps
     * (the new level, or the spend towards the next one); anyone else returns home.
     */
    fun onBookingConfirmedAnimationEnd() {
        animationPlayed = true
        val perksStatus = bookingConfirm?.perksStatus
        // Level-up is checked before next level, so a customer who leveled up and also has a next
        // level sees the level-up step. A null bookingConfirm or perks status returns home.
        when {
            perksStatus?.currentLevel == null -> view.returnToMainActivity()
            perksStatus.leveledUp -> contract.goToStep("CONFIRM_BOOKING_PERKS_LEVEL_UP")
            perksStatus.nextLevel != null -> contract.goToStep("CONFIRM_BOOKING_PERKS_SPEND_UP")
            else -> view.returnToMainActivity()
        }
    }

    /**
     * Stops the loading indicator and background animation first. A fraud error shows the fraud
     * dialog with no failure tracking. Error details are tracked with a null exception. Otherwise
     * the dialog text comes from the message resource, then the exception message, then the
     * default string, and the failure is tracked with the exception.
     */
    fun onConfirmBookingError(e: RentaDexException) {
        view.stopLoadingIndicator()
        view.pauseBackgroundAnimation()
        if (view.isFraudError(e)) {
            view.showFraudDialog(e)
        } else {
            val errorDetails = e.errorDetails
            if (errorDetails != null) {
                view.trackBookingFailure(confirmBookingArguments.currentBooking, null)
                view.trackBookingAlertShown(errorDetails.error_code)
                view.showErrorDialog(errorDetails)
            } else {
                val errorMessage = when {
                    e.hasMessageResource() -> view.getString(e.messageResId)
                    e.message != null -> e.message!!
                    else -> view.getString(R.string.error_confirm_booking)
                }

                view.trackBookingFailure(confirmBookingArguments.currentBooking, e)
                view.showBookingFailedDialog(errorMessage)
            }
        }
    }
}
