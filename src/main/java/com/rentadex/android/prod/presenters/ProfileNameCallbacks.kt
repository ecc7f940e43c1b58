/*
 * One callback object plays three roles, chosen by what target is. As a Consumer it stores
 * ProfileArguments on a ProfileNamePresenter. As a Function it delegates to a one-argument lambda.
 * As an activity result callback it uploads photos picked on a BookingDetailsFragment. Only the
 * role that matches target's type works; calling any other role fails its cast and throws.
 */
package com.rentadex.android.prod.presenters

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.bookings.details.BookingDetailsFragment
import com.rentadex.android.prod.activity.bookings.details.BookingDetailsPresentation
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsCardSubtitleCollapsableRowEpoxyModel
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.photo_upload.worker.queuePhotoUploads
import com.rentadex.android.prod.util.PhotoUtil
import com.rentadex.android.prod.util.ResLabel
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Shared callback holder; each callback casts [target] to the object it works on.
 */
class ProfileNameCallbacks(private val target: Any) : ActivityResultCallback<ActivityResult>,
        Function<Any, SingleSource<*>>, Consumer<ProfileArguments> {

    override fun accept(arguments: ProfileArguments) {
        (target as ProfileNamePresenter).profileArguments = arguments
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(obj: Any): SingleSource<*> =
            (target as (Any) -> SingleSource<*>).invoke(obj)

    override fun onActivityResult(result: ActivityResult) {
        val fragment = target as BookingDetailsFragment
        // Any result code other than RESULT_OK, such as a cancel, is ignored.
        if (result.resultCode == Activity.RESULT_OK) {
            val presenter = fragment.presenter
            // requireNotNull throws IllegalArgumentException if an OK result arrives without data.
            val photoUris = PhotoUtil.getPhotoUris(
                    fragment.requireContext(),
                    requireNotNull(result.data),
                    fragment.requireActivity().contentResolver)
            // With no photos there is no upload, no dialog and no analytics event.
            if (photoUris.isNotEmpty()) {
                // A single upload batch holds at most 15 photos
                if (photoUris.size > 15) {
                    // Over the limit, for example 16 photos, nothing is queued: only the error is
                    // tracked and the dialog shown. The context!! here and below throws if the
                    // view has no context.
                    Analytics.trackUploadPhotoError("max_photos_exceeded", "booking_details",
                            (presenter.view as BookingDetailsPresentation).context!!)
                    (presenter.view as BookingDetailsPresentation).showTooManyPhotosDialog()
                } else {
                    // One to fifteen photos are queued for the booking's hotel under the
                    // booking_details source. The user then sees a snackbar, and the batch size is
                    // tracked.
                    queuePhotoUploads((presenter.view as BookingDetailsPresentation).context!!,
                            presenter.internalState.booking.hotel.id, ArrayList(photoUris), "booking_details")
                    (presenter.view as BookingDetailsPresentation)
                            .showSnackbar(ResLabel(R.string.booker_photo_submitted))
                    Analytics.trackUploadBatchStarted((presenter.view as BookingDetailsPresentation).context!!,
                            "booking_details", photoUris.size)
                }
            }
        }
    }
}
