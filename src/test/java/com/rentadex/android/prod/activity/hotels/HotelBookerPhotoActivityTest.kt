/*
 * Exercises the booker-photo grid's upload path from the button to the server. Hotel 101's photos
 * are fetched, and the activity starts with the extras the details screen passes. The upload
 * button starts a GET_CONTENT picker, whose result is fed back with a temp JPEG. The test then
 * reads the batch record from the uploads_prefs shared preferences and finds the WorkManager
 * request by the batch's tag. wifiUp lets the queued work run, after which the server's photo
 * count and the uploader's name in the full-screen view are checked. A second test shows the
 * button hidden without the upload flag.
 */
package com.rentadex.android.prod.activity.hotels

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.JsonObject
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.api.GsonHelper
import com.rentadex.android.prod.common.photos.FullScreenBookerPhotoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File

/**
 * Guest photos of a hotel: the grid shows the hotel's photos, the upload button picks photos and
 * queues one upload per photo (the worker's batch record and a WorkManager request each), which runs
 * once the device is on Wi-Fi; the server keeps the photo with the guest who uploaded it.
 */
@RunWith(RobolectricTestRunner::class)
class HotelBookerPhotoActivityTest {

    @Test
    fun pickedPhotosAreUploadedOnWifi() {
        val app = StandIn.app()
        StandIn.signUp()
        val photos = app.api.getHotelProfile("101", 1, null, true).blockingGet().bookerPhotos
        // As the details screen starts it.
        val intent = Intent(app, HotelBookerPhotoActivity::class.java)
                .putExtra("EXTRA_PHOTOS", photos)
                .putExtra("EXTRA_HOTEL_ID", "101")
                .putExtra("EXTRA_TITLE", app.getString(R.string.booker_photos_grid_title))
                .putExtra("EXTRA_SHOW_UPLOAD_BUTTON", true)
                .putExtra("EXTRA_SOURCE", "hotel_details")
        val activity = Robolectric.buildActivity(HotelBookerPhotoActivity::class.java, intent).setup().get()
        // The grid's adapter holds one item per photo in the profile fetched above.
        assertEquals(photos.photos.size, activity.findViewById<GridView>(R.id.book_photo_grid).adapter.count)
        Screen.assertNothingOverlaps(activity)

        val upload = activity.findViewById<Button>(R.id.upload_button)
        assertEquals(View.VISIBLE, upload.visibility)
        upload.performClick()
        // The same picker intent is passed to receiveResult below, so the picked photo is
        // delivered as the answer to that request.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)

        // A real temp file with three bytes is written so the returned file: Uri points at an
        // existing, non-empty file.
        val photo = Uri.fromFile(File.createTempFile("stay", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))

        // Mode 0 is MODE_PRIVATE; the test reads the same preferences file the upload code writes.
        val prefs = app.getSharedPreferences("uploads_prefs", 0)
        // single fails if no key, or more than one key, ends with " - 101", so exactly one batch
        // must exist for this hotel.
        val batchKey = prefs.all.keys.single { it.endsWith(" - 101") }
        val batch = GsonHelper.getGson().fromJson(prefs.getString(batchKey, null), JsonObject::class.java)
        // One photo was picked, so the batch JSON must hold exactly one entry. That entry's key is
        // the tag the WorkManager request carries.
        val tag = batch.keySet().single()
        assertFalse(batch.getAsJsonObject(tag)["complete"].asBoolean)
        // get() blocks on the future for the tag's WorkInfo list; one request per photo means size
        // 1.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(tag).get()
        assertEquals(1, work.size)
        // The upload waits for Wi-Fi; once the device joins one it runs and the server keeps the photo.
        assertEquals(WorkInfo.State.ENQUEUED, work[0].state)
        wifiUp(app)
        // isFinished is true for SUCCEEDED, FAILED and CANCELLED, so the wait ends on any outcome
        // and the next line asks for success.
        StandIn.waitFor { WorkManager.getInstance(app).getWorkInfoById(work[0].id).get().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(work[0].id).get().state)
        val uploaded = app.api.getHotelProfile("101", 1, null, true).blockingGet().bookerPhotos
        // The profile is fetched again; one picked photo adds exactly one to the earlier count.
        assertEquals(photos.photos.size + 1, uploaded.photos.size)
        // the photo opened full screen, as the grid opens it, names the guest who uploaded it
        val full = Robolectric.buildActivity(FullScreenBookerPhotoActivity::class.java, FullScreenBookerPhotoActivity.newInstance(
                app, uploaded, uploaded.photos.size - 1, true, "hotel_details")).setup().get()
        // Index size - 1 opens the last photo, which the test takes to be the one just uploaded,
        // and its caption must name the signed-up customer.
        assertEquals("Ada Lovelace", full.findViewById<TextView>(R.id.full_screen_booker_photo_customer_name).text.toString())
    }

    /** The host's part: the device joins a Wi-Fi (unmetered) network and tells the registered callbacks. */
    private fun wifiUp(app: android.content.Context) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The legacy NetworkInfo is set to a connected Wi-Fi network, for code that reads the
        // active network info rather than capabilities.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // These capabilities describe a validated, internet-capable, unmetered Wi-Fi network.
        // NOT_METERED is the capability an unmetered network constraint checks.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        val network = connectivity.activeNetwork
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        // Changing the shadow's state alone notifies nobody. Each registered callback is called
        // with onAvailable, then onCapabilitiesChanged, as the platform would report a new
        // network.
        for (callback in shadowOf(connectivity).networkCallbacks) {
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, capabilities)
        }
    }

    @Test
    fun withoutTheUploadFlagThereIsNoUploadButton() {
        val app = StandIn.app()
        // Only the hotel id is passed, so EXTRA_SHOW_UPLOAD_BUTTON is absent, and the button must
        // be GONE.
        val intent = Intent(app, HotelBookerPhotoActivity::class.java).putExtra("EXTRA_HOTEL_ID", "101")
        val activity = Robolectric.buildActivity(HotelBookerPhotoActivity::class.java, intent).setup().get()
        assertEquals(View.GONE, activity.findViewById<Button>(R.id.upload_button).visibility)
    }
}
