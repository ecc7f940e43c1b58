package com.rentadex.android.prod.activity.hotels

import com.rentadex.android.prod.activity.account.Screen
import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Hotel search by name (opened from the favorites tab to add a favorite): the typed name is looked
 * up on the stand-in server and the picked hotel is handed back to the favorites screen.
 */
@RunWith(RobolectricTestRunner::class)
class HotelSearchActivityTest {

    @Test
    fun typedNameShowsTheServersHotelAndThePickedOneGoesBack() {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        // The intent FavoritesFragment.launchFavoriteHotelsSearch builds
        val intent = Intent(app, HotelSearchActivity::class.java)
            .putStringArrayListExtra("existing_favorite_ids", arrayListOf())
        val search = Robolectric.buildActivity(HotelSearchActivity::class.java, intent).setup().get()

        search.findViewById<EditText>(R.id.search_view).setText("hudson")
        val results = search.findViewById<RecyclerView>(R.id.hotel_names)
        StandIn.waitFor { StartCommand.texts(results).contains("Hudson Loft") }
        Screen.assertNothingOverlaps(search)

        results.getChildAt(0).performClick()

        assertTrue(search.isFinishing)
        val data = shadowOf(search).resultIntent
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).resultCode)
        assertEquals("102", data.getStringExtra("found_hotel_id"))
    }
}
