/*
 * Runs PhotoUploadWorker.doWork directly, outside WorkManager, with hand-built WorkerParameters.
 * The input data names the hotel, a temp photo file, a batch key and an expiration. Before each
 * run the test saves a batch status record that marks the worker's tag as neither complete nor
 * errored. A run with an expiration a week ahead must succeed, add one photo to hotel 101's
 * profile and leave no record under the batch key. A run whose expiration passed a day ago must
 * fail and leave the photo count unchanged.
 */
package com.rentadex.android.prod.photo_upload.worker

import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.gson.JsonObject
import com.rentadex.android.prod.StandIn
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors

/**
 * The guest photo upload: PhotoUploadWorker sends a staged photo through the program's client to the
 * stand-in server, which keeps it on the hotel's profile; an expired request fails without uploading.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoUploadWorkerTest {

    /**
     * The input keys are the ones the worker reads. The tag is passed as the work's tag, and the
     * batch status record is keyed by that same tag.
     */
    private fun worker(hotelId: String, photo: Uri, expiration: DateTime, batchKey: String, tag: String): PhotoUploadWorker {
        val data = Data.Builder()
                .putString("hotel_id", hotelId)
                .putString("photo_uri", photo.toString())
                .putString("source", "hotel_details")
                .putString("batch_key", batchKey)
                .putString("expiration", expiration.toString())
                .build()
        // One single-thread executor serves as both the background executor and the task executor.
        val executor = Executors.newSingleThreadExecutor()
        // Run attempt 0. The progress and foreground updaters return futures already set, so the
        // worker's progress or foreground calls complete at once instead of waiting.
        val params = WorkerParameters(UUID.randomUUID(), data, listOf(tag), WorkerParameters.RuntimeExtras(), 0,
                executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
                ProgressUpdater { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
                ForegroundUpdater { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } })
        return PhotoUploadWorker(RuntimeEnvironment.getApplication(), params)
    }

    private fun stagedPhoto(): Uri {
        // The .jpg suffix is the only marker of the file's type; Uri.fromFile turns the file into
        // a file: URI.
        val file = File.createTempFile("stay", ".jpg")
        file.writeBytes(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte(), 1, 2, 3, 4))
        return Uri.fromFile(file)
    }

    /**
     * One entry keyed by the tag, e.g. {"photo-1":{"complete":false,"task_error":false}}, marking
     * that upload as pending with no error.
     */
    private fun batch(tag: String) = JsonObject().apply {
        add(tag, JsonObject().apply {
            addProperty("complete", false)
            addProperty("task_error", false)
        })
    }

    @Test
    fun uploadedPhotoShowsOnTheHotelProfile() {
        val app = StandIn.app()
        StandIn.signUp()
        // The baseline count, so the test needs exactly one more photo after the upload, whatever
        // the profile held before.
        val before = app.api.getHotelProfile("101", 1, null, true).blockingGet().bookerPhotos.photos.size
        // Saved before the run so the worker finds its batch under the key it is given.
        saveUploadBatchStatus(app, "batch-1", batch("photo-1"))

        val result = worker("101", stagedPhoto(), DateTime.now().plusWeeks(1), "batch-1", "photo-1").doWork()
        // Runs anything the worker posted to the main looper before the results are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(result is ListenableWorker.Result.Success)
        val photos = app.api.getHotelProfile("101", 1, null, true).blockingGet().bookerPhotos.photos
        assertEquals(before + 1, photos.size)
        // The newest photo must carry the signed-up customer's first name, so the upload is tied
        // to that account.
        assertEquals("Ada", photos.last().customerFirstName)
        // The whole batch is done, so its record is cleared.
        assertNull(app.getSharedPreferences("uploads_prefs", 0).getString("batch-1", null))
    }

    @Test
    fun expiredRequestFailsWithoutUploading() {
        val app = StandIn.app()
        StandIn.signUp()
        val before = app.api.getHotelProfile("101", 1, null, true).blockingGet().bookerPhotos.photos.size
        saveUploadBatchStatus(app, "batch-2", batch("photo-2"))

        // An expiration one day in the past; the worker must fail before sending anything.
        val result = worker("101", stagedPhoto(), DateTime.now().minusDays(1), "batch-2", "photo-2").doWork()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(result is ListenableWorker.Result.Failure)
        // The unchanged count shows that nothing reached the server.
        assertEquals(before, app.api.getHotelProfile("101", 1, null, true).blockingGet().bookerPhotos.photos.size)
    }
}
