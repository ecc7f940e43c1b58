/*
 * Screen of guests' stay photos of one hotel with an optional upload button. onCreate fills the
 * grid from EXTRA_PHOTOS and works out hotelId, either straight from EXTRA_HOTEL_ID or by loading
 * the booking named by EXTRA_BOOKING_ID; the button appears only once hotelId is known. Tapping it
 * opens the system picker, and onActivityResult gathers the picked URIs and queues them for upload
 * to that hotel before closing.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import com.rentadex.android.databinding.ListItemHotelBookerPhotoBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.BookerPhotos
import com.rentadex.android.prod.photo_upload.worker.queuePhotoUploads

/**
 * Guests' stay photos of a hotel in a grid and, when asked for, an
 * upload button: the photos picked are queued for upload (photo_upload/worker) to the hotel given
 * by EXTRA_HOTEL_ID, or to the hotel of the booking given by EXTRA_BOOKING_ID.
 */
class HotelBookerPhotoActivity : RentaDexActivity() {

    companion object {
        const val EXTRA_PHOTOS = "EXTRA_PHOTOS"
        const val EXTRA_HOTEL_ID = "EXTRA_HOTEL_ID"
        const val EXTRA_BOOKING_ID = "EXTRA_BOOKING_ID"
        const val EXTRA_BOOKING_STATUS = "EXTRA_BOOKING_STATUS"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_SUBTITLE = "EXTRA_SUBTITLE"
        const val EXTRA_SHOW_UPLOAD_BUTTON = "EXTRA_SHOW_UPLOAD_BUTTON"
        const val EXTRA_SOURCE = "EXTRA_SOURCE"
        /**
         * Request code of the picker; onActivityResult ignores any other code.
         */
        const val REQUEST_PICK_PHOTOS = 4201
    }

    lateinit var bookPhotoGrid: GridView
    lateinit var uploadButton: Button
    /**
     * Target of uploads; set in onCreate, possibly later from the booking callback, and read when
     * the picker returns.
     */
    var hotelId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hotel_booker_photo_activity)
        bookPhotoGrid = findViewById(R.id.book_photo_grid)
        uploadButton = findViewById(R.id.upload_button)
        title = intent.getStringExtra(EXTRA_TITLE)
        supportActionBar?.subtitle = intent.getStringExtra(EXTRA_SUBTITLE)

        val photos = intent.getParcelableExtra<BookerPhotos>(EXTRA_PHOTOS)
        if (photos != null) {
            bookPhotoGrid.adapter = PhotoGridAdapter(photos)
        }

        hotelId = intent.getStringExtra(EXTRA_HOTEL_ID)
        val bookingId = intent.getStringExtra(EXTRA_BOOKING_ID)
        // Hidden by default, so the button never shows without a hotel to upload to.
        uploadButton.visibility = View.GONE
        if (intent.getBooleanExtra(EXTRA_SHOW_UPLOAD_BUTTON, false)) {
            // EXTRA_HOTEL_ID wins when both ids are given, and with neither the button stays
            // hidden.
            if (hotelId != null) {
                uploadButton.visibility = View.VISIBLE
            } else if (bookingId != null) {
                // The hotel of a booking just made is read from the booking.
                apiClient.getBooking(bookingId, object : OperationCallback<Booking>() {
                    override fun onCallCompleted(result: Booking) {
                        hotelId = result.hotel.id
                        uploadButton.visibility = View.VISIBLE
                    }

                    // On failure hotelId stays null, so the button stays hidden and no upload can
                    // start.
                    override fun onErrorOccurred(error: RentaDexException) {
                        showAlertDialog(error.message ?: "")
                    }
                })
            }
        }
        uploadButton.setOnClickListener { pickPhotos() }
    }

    fun pickPhotos() {
        // The extra for multiple selection lets the picker return several images at once,
        // delivered as clip data.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        startActivityForResult(intent, REQUEST_PICK_PHOTOS)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val hotel = hotelId
        // A cancelled pick, another request or a missing hotel ends here without queuing anything.
        if (requestCode != REQUEST_PICK_PHOTOS || resultCode != RESULT_OK || data == null || hotel == null) {
            return
        }
        val uris = ArrayList<Uri>()
        val clipData = data.clipData
        // Several picked images come back as clip data, a single one as the intent's data URI.
        if (clipData != null) {
            for (i in 0 until clipData.itemCount) {
                uris.add(clipData.getItemAt(i).uri)
            }
        } else {
            data.data?.let { uris.add(it) }
        }
        // With nothing picked the activity stays open; otherwise it closes right after queuing,
        // passing on EXTRA_SOURCE.
        if (uris.isNotEmpty()) {
            queuePhotoUploads(this, hotel, uris, intent.getStringExtra(EXTRA_SOURCE))
            finish()
        }
    }

    /**
     * Adapter over the photos passed in; item ids are the positions.
     */
    inner class PhotoGridAdapter(val photos: BookerPhotos) : BaseAdapter() {
        override fun getCount(): Int = photos.photos.size

        override fun getItem(position: Int): Any = photos.photos[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled row by rebinding it and inflates a new row only when none is
            // given.
            val binding = if (convertView == null) {
                ListItemHotelBookerPhotoBinding.bind(layoutInflater.inflate(R.layout.list_item_hotel_booker_photo, parent, false))
            } else {
                ListItemHotelBookerPhotoBinding.bind(convertView)
            }
            // Picasso loads the photo for this position into the row's image.
            rentaDexApplication.picasso.load(photos.getPhotoUrl(position)).into(binding.image)
            return binding.root
        }
    }
}
