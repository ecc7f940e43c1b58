/*
 * Builds the full-screen guest photo screen from a two-photo list opened on the first photo. It
 * checks that the header shows that photo's guest name, perks level and a "1 of 2" page counter.
 * It then taps the guest info and follows the started intent into the profile screen. Only the
 * first photo carries a CustomerPublicProfile; the second has null there. The URL template holds a
 * {{photo_id}} placeholder rather than a fixed image address.
 */
package com.rentadex.android.prod.common.photos

import android.widget.TextView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.activity.account.UserProfileActivity
import com.rentadex.android.prod.model.BookerPhoto
import com.rentadex.android.prod.model.BookerPhotos
import com.rentadex.android.prod.model.CustomerPublicProfile
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Full-screen guest photos: the photo's guest, its page, and a tap on the guest opens the profile. */
@RunWith(RobolectricTestRunner::class)
class FullScreenBookerPhotoActivityTest {

    @Test
    fun showsTheGuestAndOpensTheirProfile() {
        val app = StandIn.app()
        // The assertions below expect the screen to show the first and last name joined by one
        // space, and the last argument as the perks level text.
        val grace = CustomerPublicProfile("Grace", 7, "Hopper", "Gold")
        val photos = BookerPhotos("Photos from guests", "http://www.example.invalid/photos/{{photo_id}}.jpg", listOf(
                BookerPhoto("p1", grace, "7", "Grace", "Hopper", DateTime.now().minusDays(2), "The Midtown Standard"),
                BookerPhoto("p2", null, "8", "Alan", "Turing", DateTime.now().minusDays(1), "The Midtown Standard")))
        // Index 0 opens the first photo. The counter is one-based, so it should read page 1 of 2.
        val intent = FullScreenBookerPhotoActivity.newInstance(app, photos, 0, true, "hotel_details")
        val activity = Robolectric.buildActivity(FullScreenBookerPhotoActivity::class.java, intent).setup().get()
        Screen.assertNothingOverlaps(activity)

        assertEquals("Grace Hopper", activity.findViewById<TextView>(R.id.full_screen_booker_photo_customer_name).text.toString())
        assertEquals("Gold", activity.findViewById<TextView>(R.id.full_screen_booker_photo_perks_level).text.toString())
        // The expected text is formatted from the same string resource, so the check follows the
        // resource's wording rather than a literal.
        assertEquals(app.getString(R.string.page_counter, 1, 2),
                activity.findViewById<TextView>(R.id.full_screen_booker_photo_counter).text.toString())

        activity.findViewById<android.view.View>(R.id.full_screen_booker_photo_info_container).performClick()
        // Robolectric records the started intent instead of launching it, so the profile screen is
        // built from that intent by hand below.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, next.component!!.className)
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, next).setup().get()
        // The profile screen's title must be the first photo's guest name, the same text the photo
        // header showed.
        assertEquals("Grace Hopper", profile.title.toString())
    }
}
