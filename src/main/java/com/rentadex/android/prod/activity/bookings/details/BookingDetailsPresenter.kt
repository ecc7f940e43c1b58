/*
 * Drives the booking details screen by keeping the current BookingDetailsState and publishing a
 * BookingDetailsViewState derived from it through a BehaviorSubject. The subject is seeded from
 * the constructor state, so a new subscriber at once receives the latest view state. initialize
 * starts the network work: an optional delayed customer fetch whose profile goes straight to the
 * view, and a hotel profile fetch whose result is copied into internalState before updateUi
 * republishes. State changes follow one pattern, copy then updateUi, and the subscriptions are
 * collected in compositeDisposable.
 */
package com.rentadex.android.prod.activity.bookings.details

import android.os.Parcelable
import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.model.Photos
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.ResLabel
import com.rentadex.android.prod.util.toLabel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize

internal class BookingDetailsPresenter(
    presentation: BookingDetailsPresentation,
    var internalState: BookingDetailsState,
    private val httpClient: RentaDexClient,
    private val schedulers: RentaDexSchedulers,
    private val transformer: BookingDetailsTransformer
) : Presenter<BookingDetailsPresentation>(presentation) {

    /**
     * Holds both network subscriptions from initialize; disposing it cancels any request still
     * pending so its callbacks no longer reach the view.
     */
    val compositeDisposable = CompositeDisposable()

    private val stateBehavior: BehaviorSubject<BookingDetailsViewState> =
        BehaviorSubject.createDefault(internalState.toViewState(transformer))

    /**
     * Same instance as stateBehavior and typed as BehaviorSubject, so holders can read its current
     * value as well as subscribe.
     */
    val viewStateObservable: BehaviorSubject<BookingDetailsViewState> = stateBehavior

    /**
     * Each call starts new requests and adds them to compositeDisposable.
     */
    fun initialize(fetchCustomer: Boolean) {
        compositeDisposable.apply {
            if (fetchCustomer) {
                // Wait before requesting the customer
                add(Single.timer(3000, TimeUnit.MILLISECONDS, schedulers.io)
                    .flatMap { httpClient.getCustomer("me") }
                    .subscribeOn(schedulers.io)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : HtRecaptchaDisposableSingleObserver<Customer>(1) {
                            override fun onError(error: RentaDexException) {
                                ErrorLogger.error(error)

                                getView().run {
                                    // A null error message falls back to the generic cannot-access
                                    // text.
                                    val errorLabel = error.message?.toLabel()
                                        ?: ResLabel(R.string.booking_cannot_access_error)

                                    showErrorDialog(errorLabel)
                                }
                            }

                            // Success never changes internalState; a non-null profile is only
                            // forwarded to the view, and a null one is ignored.
                            override fun onSuccess(customer: Customer) {
                                customer.profile?.let { updateUserProfile ->
                                    getView().updateUserProfile(updateUserProfile)
                                }
                            }
                    })
                )
            }

            // Hotel id, nights and check-in date are read from the booking in internalState at the
            // moment initialize runs.
            val hotelId = internalState.booking.hotel.id
            val numberOfNights = internalState.booking.numberOfNights
            val checkInDate = internalState.booking.checkInDate

            add(httpClient.getHotelProfile(hotelId, numberOfNights, checkInDate, true)
                .subscribeOn(schedulers.io)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HtRecaptchaDisposableSingleObserver<HotelProfile>(1) {
                    override fun onError(error: RentaDexException) {
                        ErrorLogger.error(error)

                        getView().apply {
                            val errorLabel = error.message?.toLabel()
                                ?: ResLabel(R.string.booking_cannot_access_error)

                            showErrorDialog(errorLabel)
                        }
                    }

                    // The profile goes into a copied state rather than a mutated one, then
                    // updateUi rebuilds every section that depends on it, such as need-to-know,
                    // amenities and fees.
                    override fun onSuccess(hotelProfile: HotelProfile) {
                        internalState = internalState.copy(
                            hotelProfile = hotelProfile
                        )
                        updateUi()
                    }
                }))
        }
    }

    fun onBackClicked() {
        // Back first leaves gallery mode and republishes; only a press outside gallery mode closes
        // the screen.
        if (internalState.isGalleryMode) {
            internalState = internalState.copy(isGalleryMode = false)
            updateUi()
        } else {
            getView().doFinish()
        }
    }

    /**
     * Rebuilds the whole view state from internalState on every call and emits it; the callbacks
     * here call it on the main thread.
     */
    fun updateUi() {
        val viewState: BookingDetailsViewState = internalState.toViewState(transformer)
        stateBehavior.onNext(viewState)
    }
}

/**
 * What the booking details presenter holds; saved whole in onSaveInstanceState.
 */
@Parcelize
internal data class BookingDetailsState(
    val booking: Booking,
    val galleryPhotos: List<Photos.GalleryPhoto>,
    val hotelProfile: HotelProfile? = null,
    val isGalleryMode: Boolean = false,
    val showAllAmenities: Boolean = false
) : Parcelable
