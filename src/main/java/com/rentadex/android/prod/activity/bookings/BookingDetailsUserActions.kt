/*
 * Hosts a booking's user actions (rate, add to calendar, share, receipt, photo upload) and serves
 * as bottom-sheet handler and photo-upload view. prepare stores booking, hotel and session, builds
 * the share subject, body and app grid, and hands this view to each click listener, which read
 * those fields back, so it must run before any tap. The share grid lives in one appDialogView that
 * each new sheet dialog takes in turn, so it is detached whenever a dialog goes away. Photo-upload
 * results and errors come back through the callbacks here.
 */
package com.rentadex.android.prod.activity.bookings

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.IBottomSheetHandler
import com.rentadex.android.prod.activity.ShareAdapter
import com.rentadex.android.prod.activity.invite.ShareController
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.controls.HTBottomSheetDialog
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.Hotel
import com.rentadex.android.prod.presenters.PhotosUploadPresenter
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.views.IPhotosUploadView

class BookingDetailsUserActions(context: Context, attrs: AttributeSet?) : PhotosUploadFrameLayout(context, attrs), IBottomSheetHandler {
    init {
        // Inflate runs in init before the property initializers below, so their findViewById calls
        // find the children.
        inflate(context, R.layout.widget_booking_details_user_actions, this)
    }

    val rateStay = findViewById<TextView>(R.id.rate_your_stay)
    val addToCalendar = findViewById<TextView>(R.id.add_to_calendar)
    val shareBooking = findViewById<TextView>(R.id.share_booking)
    val bookingReceipt = findViewById<TextView>(R.id.booking_receipt)
    val uploadPhotos = findViewById<TextView>(R.id.booker_photos_btn)
    val mInflater = LayoutInflater.from(context)

    lateinit var booking: Booking
    lateinit var hotel: Hotel
    lateinit var shareController: ShareController
    lateinit var appDialogView: View
    lateinit var availableAppsGrid: GridView

    var isPrepared = false
    /**
     * Starts as NO_OP so goToPhotoPicker does nothing before prepare supplies a real listener.
     */
    var photoPickerListener = PhotoPickerListener.NO_OP
    override lateinit var session: Session

    @JvmField
    var photosUploadPresenter: PhotosUploadPresenter? = null
    /**
     * Non-null only while the share sheet is showing; both dismiss paths reset it to null so the
     * next share tap builds a fresh dialog.
     */
    var bottomSheetDialog: HTBottomSheetDialog? = null

    /**
     * Binds the booking to the action buttons: rate, add to calendar, the share sheet of apps
     * that take plain text, the receipt and the photo upload.
     */
    fun prepare(booking: Booking?, session: Session, listener: PhotoPickerListener) {
        // A null booking throws here, before any listener is wired.
        this.booking = booking!!
        hotel = booking.hotel
        this.session = session
        photoPickerListener = listener

        rateStay.setOnClickListener(UserActionsClickListener(this, 0))
        addToCalendar.setOnClickListener(AddToCalendarClickListener(this))
        bookingReceipt.setOnClickListener {
            context.startActivity(Intent(context, BookingReceiptActivity::class.java).putExtra("BOOKING_EXTRA", booking))
        }

        // The context is cast to Activity, so this view must be inflated with an Activity context
        // or the cast fails.
        shareController = ShareController(context as Activity, object : ShareController.Callbacks {}, session)
        shareController.mSubject = context.getString(R.string.share_booking_subject, booking.customerName,
            DateUtils.formatMediumDate(booking.checkInAt.time))
        shareController.mBody = StringUtils.getBookingEmailString(context, booking)
        // Every activity that accepts a plain-text ACTION_SEND; the grid shows these and
        // ShareItemClickListener targets the tapped one directly.
        val textApps = context.packageManager.queryIntentActivities(Intent(Intent.ACTION_SEND).setType("text/plain"), 0)
        shareController.mShareAdapter = ShareAdapter(context, textApps)
        // Inflated with no parent so it can be attached to each new bottom-sheet dialog in turn.
        appDialogView = mInflater.inflate(R.layout.share_app_dialog, null)
        availableAppsGrid = appDialogView.findViewById(R.id.available_apps_grid)
        availableAppsGrid.adapter = shareController.mShareAdapter
        availableAppsGrid.onItemClickListener = ShareItemClickListener(this)
        shareBooking.setOnClickListener(ShowBottomSheetClickListener(this))

        // The presenter gets this view and the hotel id; SelectPhotosClickListener only acts once
        // this is non-null.
        photosUploadPresenter = PhotosUploadPresenter(this).apply { mHotelId = hotel.id }
        uploadPhotos.setOnClickListener(SelectPhotosClickListener(this))

        isPrepared = true
    }

    override fun onError(exception: RentaDexException) {
        val errorMessage = Utilities.getRentaDexExceptionMessage(exception, resources.getString(R.string.message_no_connection))
        Snackbar.make(this, errorMessage, Snackbar.LENGTH_LONG).show()
    }

    override fun dismissBottomSheetDialog() {
        if (bottomSheetDialog != null) {
            (appDialogView.parent as ViewGroup).removeAllViews()
            bottomSheetDialog!!.dismiss()
            bottomSheetDialog = null
        }
    }

    override fun goToPhotoPicker() {
        photoPickerListener.goToPhotoPicker()
    }

    override fun onSubmitPhotosFailure(error: RentaDexException) {
        val errorMessage = Utilities.getRentaDexExceptionMessage(error, resources.getString(R.string.message_no_connection))
        val builder = AlertDialog.Builder(context)
        // Try again reopens the picker through selectPhotosForUpload; cancel just closes the
        // dialog.
        builder.setMessage(errorMessage)
            .setPositiveButton(R.string.try_again) { dialog, _ ->
                dialog.dismiss()
                selectPhotosForUpload()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
            .show()
    }

    override fun onSubmitPhotosSuccess() {
        Snackbar.make(this, resources.getText(R.string.booker_photo_submitted), Snackbar.LENGTH_LONG).show()
    }

    override fun onTooManyPhotosSelected() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.too_many_photos_selected)
            .setPositiveButton(R.string.try_again) { dialog, _ ->
                dialog.dismiss()
                selectPhotosForUpload()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
            .show()
    }

    fun selectPhotosForUpload() {
        Analytics.trackUploadPhotosTapped(context, "booking_details")
        (photosUploadPresenter!!.view as IPhotosUploadView).goToPhotoPicker()
    }

    /**
     * Callback the host supplies so the picker opens outside this view; being a fun interface, it
     * takes a lambda, as NO_OP shows.
     */
    fun interface PhotoPickerListener {
        fun goToPhotoPicker()

        companion object {
            @JvmField
            val NO_OP: PhotoPickerListener = PhotoPickerListener {} // No-op
        }
    }
}
