/*
 * Two gallery checks on the first room of market 1's one-room inventory. The first passes the
 * room, its galleries and a start index of 1. It checks the pager's page count and starting page,
 * moves to page 2, and reads that index back from the result set when the gallery finishes. The
 * second caches the inventory response in the session's memory cache before building the gallery.
 * It then waits until the first page's ImageView holds a bitmap 160 pixels wide.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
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
        // At least three photos are needed so that page 2, set below, exists. With fewer, the
        // pager would clamp the index.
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
        // Finishing is what puts the current page into the result intent; -1 as the default shows
        // up a missing extra.
        gallery.finish()
        assertEquals(2, shadowOf(gallery).resultIntent.getIntExtra(HotelPhotoGalleryActivity.PHOTO_GALLERY_CURRENT_ITEM_EXTRA, -1))
    }

    @Test
    fun theGalleryShowsThePhotoFromTheServer() {
        val app = StandIn.app()
        // The gallery's photo addresses follow the format of the rooms the hotel list loaded last
        app.session.memoryCache.lastRoomResponse = app.api.v4Api.getInventorySingle(1, mapOf("market_id" to "1", "room_count" to "1")).blockingGet()
        val room = app.session.memoryCache.lastRoomResponse!!.rooms[0]
        val intent = Intent(app, HotelPhotoGalleryActivity::class.java).putExtra(HotelPhotoGalleryActivity.EXTRA_ROOM, room)
                .putParcelableArrayListExtra(HotelPhotoGalleryActivity.PHOTO_GALLERY_EXTRA, room.hotel.photos.getGalleries(app))
        val gallery = Robolectric.buildActivity(HotelPhotoGalleryActivity::class.java, intent).setup().get()
        val pager = gallery.findViewById<ViewPager>(R.id.view_pager)
        // The lambda re-reads the view on each call because the page and its image arrive
        // asynchronously; ?. covers a page not yet created.
        val image = { pager.getChildAt(0)?.findViewById<ImageView>(R.id.image_view)?.drawable }

        // Any other drawable type, or null, keeps the wait going, so only a decoded bitmap ends
        // it.
        StandIn.waitFor { image() is BitmapDrawable }
        // The server's photo is 160 pixels wide; a wrong address gets a web page instead
        assertEquals(160, (image() as BitmapDrawable).bitmap.width)
    }
}
