/*
 * Queues one small photo for a hotel, runs the upload service with the start intent the app
 * issued, and waits for the batch key to leave the uploads preferences. It then checks that the
 * hotel's booker photos grew by exactly one.
 */
package com.rentadex.android.prod.application

import android.net.Uri
import com.rentadex.android.prod.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotosUploadServiceTest {

    @Test
    fun aQueuedPhotoIsUploadedByItsTaskAndTheBatchClosed() {
        val app = StandIn.app()
        StandIn.signUp()
        // The count is taken before the upload, so the final check is relative and does not depend
        // on photos already on the server.
        val before = app.api.getHotelProfile("102", 1, null, true).blockingGet().bookerPhotos.photos.size
        val photo = Uri.fromFile(File.createTempFile("stay", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) })

        val batchKey = PhotosUploadService.queuePhotoUploads(app, "102", arrayListOf(photo), "booking_details")
        // The task service runs the task Play services hands it
        Robolectric.buildService(PhotosUploadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val prefs = app.getSharedPreferences("uploads_prefs", 0)
        // The batch key stays in uploads_prefs until the batch is closed, so its removal marks
        // that the upload is done.
        StandIn.waitFor { !prefs.contains(batchKey) }

        assertFalse(prefs.contains(batchKey))
        assertEquals(before + 1, app.api.getHotelProfile("102", 1, null, true).blockingGet().bookerPhotos.photos.size)
    }
}
