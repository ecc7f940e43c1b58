package com.rentadex.android.prod.activity.hotels

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.account.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The photo gallery pages through the photos of a room's hotel from the server's inventory and hands back the page shown. */
@RunWith(RobolectricTestRunner::class)
class HotelPhotoGalleryActivityTest {

    @Test
    fun galleryOpensOnTheGivenPhotoAndReturnsThePageShown() {
        val app = StandIn.app()
        val room = app.api.v4Api.getInventorySingle(1, mapOf("market_id" to "1", "room_count" to "1")).blockingGet().rooms[0]
        val photos = room.hotel.photos.getGalleries(app)
        assertTrue(photos.size > 2)
        val intent = Intent(app, HotelPhotoGalleryActivity::class.java).putExtra(HotelPhotoGalleryActivity.EXTRA_ROOM, room)
                .putParcelableArrayListExtra(HotelPhotoGalleryActivity.PHOTO_GALLERY_EXTRA, photos)
                .putExtra(HotelPhotoGalleryActivity.PHOTO_GALLERY_CURRENT_ITEM_EXTRA, 1)
        val gallery = Robolectric.buildActivity(HotelPhotoGalleryActivity::class.java, intent).setup().get()
        Screen.assertNothingOverlaps(gallery)
        val pager = gallery.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(photos.size, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)

        pager.currentItem = 2
        gallery.finish()
        assertEquals(2, shadowOf(gallery).resultIntent.getIntExtra(HotelPhotoGalleryActivity.PHOTO_GALLERY_CURRENT_ITEM_EXTRA, -1))
    }
}
