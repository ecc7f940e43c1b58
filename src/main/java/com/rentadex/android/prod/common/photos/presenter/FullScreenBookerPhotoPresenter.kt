/*
 * Drives a full-screen booker photo pager. onCreate records the tap event, then either finishes on
 * an empty list or moves the pager to startPosition and fills the overlay via updatePhotoData.
 * updatePhotoData picks either customer fields or the hotel name based on showUserInfo. It writes
 * each view property only when the text differs. A photo tap flips the shared
 * shouldShowPhotoDataContent flag. onStart and onStop resume and pause Picasso requests tagged
 * with picassoTag.
 */
package com.rentadex.android.prod.common.photos.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.R
import com.rentadex.android.prod.common.photos.adapter.FullScreenBookerPhotoAdapter
import com.rentadex.android.prod.common.photos.presentation.FullScreenBookerPhotoPresentation
import com.rentadex.android.prod.model.BookerPhotos
import com.rentadex.android.prod.model.CustomerPublicProfile
import com.squareup.picasso.Picasso

class FullScreenBookerPhotoPresenter(
        view: FullScreenBookerPhotoPresentation,
        val source: String,
        val bookerPhotos: BookerPhotos,
        val startPosition: Int,
        val showUserInfo: Boolean,
        val picasso: Picasso
) : Presenter<FullScreenBookerPhotoPresentation>(view), DefaultLifecycleObserver,
        FullScreenBookerPhotoAdapter.OnFullScreenBookerPhotoListener {

    /**
     * Starts true, so the first tap hides the overlay and the second shows it again.
     */
    var shouldShowPhotoDataContent = true
    var currentSelectedPhoto = 0

    /**
     * Must match the tag used when the adapter queues Picasso loads, or pause and resume will not
     * reach them.
     */
    override val picassoTag: String = "com.rentadex.android.prod.common.photos.FullScreenBookerPhotoActivity"

    override fun onCreate(owner: LifecycleOwner) {
        // Tracked before the empty check, so the event is sent even when the screen finishes at
        // once.
        view.trackBookerPhotoEvent("booker_photos.photo.tapped", source)
        if (bookerPhotos.photos.isEmpty()) {
            view.finish()
        } else {
            view.setCurrentPhotoItem(startPosition)
            updatePhotoData(startPosition)
        }
    }

    /**
     * Hides or shows the photo data content when a user taps the photo.
     */
    override fun onPhotoClicked() {
        shouldShowPhotoDataContent = !shouldShowPhotoDataContent
        getView().shouldShowPhotoDataContent(shouldShowPhotoDataContent)
    }

    override fun onStart(owner: LifecycleOwner) = picasso.resumeTag(picassoTag)

    override fun onStop(owner: LifecycleOwner) = picasso.pauseTag(picassoTag)

    fun updatePhotoData(currentItemPosition: Int) {
        // currentItemPosition must be a valid index into photos, since this lookup runs before any
        // clamping.
        val currentPhoto = bookerPhotos.photos[currentItemPosition]
        // A profile with an empty first or last name yields null initials rather than throwing on
        // index 0.
        val customerInitials = currentPhoto.customerPublicProfile?.takeIf {
            it.firstName.isNotEmpty() && it.lastName.isNotEmpty()
        }?.let {
            // Takes the first character of each name; an empty first or last name gives no initials.
            getView().getString(R.string.profile_header_initials, it.firstName[0], it.lastName[0])
        }
        // Turns the zero-based index into a label clamped to 1..size. With 5 photos, position 2
        // gives 3, position 7 gives 5 and -1 gives 1.
        val pageLabel = if (currentItemPosition < 0) 1 else {
            if (currentItemPosition >= bookerPhotos.photos.size) bookerPhotos.photos.size else currentItemPosition + 1
        }
        val pageCounter = getView().getString(R.string.page_counter, pageLabel, bookerPhotos.photos.size)
        getView().run {
            shouldShowPerksLevel(showUserInfo)
            shouldShowCustomerInitials(showUserInfo)
            shouldShowHotelName(!showUserInfo)
            shouldShowCustomerName(showUserInfo)
            // Cleared first so the hotel-name case leaves no listener from an earlier photo; the
            // customer case sets it again below.
            updateCustomerProfileClickListener(null)

            if (showUserInfo) {
                // String?.equals treats two nulls as equal, so a null property with a null profile
                // value causes no write.
                if (!perksLevel.equals(currentPhoto.customerPublicProfile?.perksLevel, ignoreCase = false)) {
                    perksLevel = currentPhoto.customerPublicProfile?.perksLevel
                }
                if (!customerName.equals(currentPhoto.customerPublicProfile?.name, ignoreCase = false)) {
                    customerName = currentPhoto.customerPublicProfile?.name
                }
                // this.customerInitials is the view property; the bare name is the local computed
                // above.
                if (!this.customerInitials.equals(customerInitials, ignoreCase = false)) {
                    this.customerInitials = customerInitials
                }
                updateCustomerProfileClickListener(currentPhoto.customerPublicProfile)
            } else {
                if (!hotelName.equals(currentPhoto.hotelName, ignoreCase = false)) {
                    hotelName = currentPhoto.hotelName
                }
            }
            if (!takenAt.equals(getTimeAgo(currentPhoto), ignoreCase = false)) {
                takenAt = getTimeAgo(currentPhoto)
            }
            if (!counterText.equals(pageCounter, ignoreCase = false)) {
                updatePageCounter(pageCounter)
            }
        }
    }

    /**
     * A tap on the photo's customer opens that customer's public profile.
     */
    fun onCustomerProfileClick(customerPublicProfile: CustomerPublicProfile) {
        // Sends the clicked profile straight to the view, which decides how to open it.
        view.launchUserProfile(customerPublicProfile)
    }
}
