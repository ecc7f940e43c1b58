/*
 * Handles the photo picker result on the booking details screen and, separately, lets a Kotlin
 * function act as an RxJava Consumer. On RESULT_OK it reads the picked URIs through the fragment's
 * photos upload presenter and either rejects the batch for size or queues the uploads, reporting
 * the outcome to the view and to analytics. target must be a BookingDetailsFragment when this
 * object is the activity callback and a function when it is the consumer. A RentaDexException from
 * reading or queuing is reported to analytics and to the view.
 */
package com.rentadex.android.prod.presenters

import android.app.Activity
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.rentadex.android.prod.activity.bookings.BookingDetailsFragment
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.photo_upload.worker.queuePhotoUploads
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.views.IPhotosUploadView
import io.reactivex.functions.Consumer

class BookingPhotosPickedCallback(private val target: Any) : ActivityResultCallback<ActivityResult>, Consumer<Any?> {

    /**
     * With a fragment as target the cast fails and accept throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }

    // Queues the photos picked on the booking details screen for upload.
    override fun onActivityResult(result: ActivityResult) {
        // Both !! assertions throw NullPointerException when the fragment's binding or the
        // presenter is null.
        val bookingUserActions = (target as BookingDetailsFragment).viewBinding!!.bookingUserActions
        val resultCode = result.resultCode
        val data = result.data
        val photosUploadPresenter = bookingUserActions.photosUploadPresenter!!
        // Any other result code, such as a cancelled pick, does nothing and sends no analytics.
        if (resultCode == Activity.RESULT_OK) {
            // This lookup is outside the try. Only RentaDexException is caught below.
            val applicationContext = (photosUploadPresenter.view as IPhotosUploadView)
                .context.applicationContext as RentaDexApplication
            try {
                val photoUris = photosUploadPresenter.getPhotoUris(data)
                // When Utilities.isEmpty reports no URIs, nothing is queued and the view is not
                // told anything.
                if (!Utilities.isEmpty(photoUris)) {
                    // The limit is inclusive: 15 photos are queued, while 16 only log
                    // "max_photos_exceeded" and show the too-many message.
                    if (photoUris.size > 15) {
                        Analytics.trackUploadPhotoError(
                            "max_photos_exceeded", "booking_details",
                            (photosUploadPresenter.view as IPhotosUploadView).context
                        )
                        (photosUploadPresenter.view as IPhotosUploadView).onTooManyPhotosSelected()
                    } else {
                        // The success callback and the batch event run only after queuing returns
                        // without throwing, so a failed queue never shows success.
                        queuePhotoUploads(applicationContext, photosUploadPresenter.mHotelId, photoUris, "booking_details")
                        (photosUploadPresenter.view as IPhotosUploadView).onSubmitPhotosSuccess()
                        Analytics.trackUploadBatchStarted(
                            (photosUploadPresenter.view as IPhotosUploadView).context,
                            "booking_details", photoUris.size
                        )
                    }
                }
            } catch (e: RentaDexException) {
                // The server error code is preferred, and e.code is reported when errorDetails or
                // its error_code is null or empty.
                val errorCode = e.errorDetails?.error_code
                Analytics.trackUploadPhotoError(
                    if (TextUtils.isEmpty(errorCode)) e.code else errorCode,
                    "booking_details", (photosUploadPresenter.view as IPhotosUploadView).context
                )
                (photosUploadPresenter.view as IPhotosUploadView).onSubmitPhotosFailure(e)
            }
        }
    }
}
