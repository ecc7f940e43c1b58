/*
 * Uploads one staged photo for a hotel and records the result in a per-batch JSON record kept in
 * the "uploads_prefs" shared preferences. doWork reads its input data and gives up without
 * uploading once the expiration has passed. Upload exceptions become either a retry or a failure.
 * Success and failure both mark this request's entry complete on the main thread. When every entry
 * in the batch is complete, one error notification and one analytics event are raised if any entry
 * failed, and the batch record is deleted.
 */
package com.rentadex.android.prod.photo_upload.worker

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.JsonObject
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.GsonHelper
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.lib_notifications.HtNotificationChannel
import java.io.IOException
import java.io.InterruptedIOException
import org.joda.time.DateTime

class PhotoUploadWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        run {
            val id = id.toString()

            // queuePhotoUploads puts both "hotel_id" and "batch_key" into the input, and a request
            // without either throws here.
            val hotelId = inputData.getString("hotel_id")!!
            val photoUri = Uri.parse(inputData.getString("photo_uri"))
            val uploadSource = inputData.getString("source") ?: ""
            val batchKey = inputData.getString("batch_key")!!
            // Parses the ISO timestamp that queuePhotoUploads sets to one week after the requests
            // are built.
            val expiration = DateTime(inputData.getString("expiration"))

            var uploadResult: Result = Result.success()
            var errorCode: String? = null

            // An expired request fails without contacting the server, and errorCode stays null, so
            // the analytics call below gets an empty code.
            if (expiration.isBeforeNow) {
                uploadResult = Result.failure()
            } else {
                try {
                    val api = (applicationContext as RentaDexApplication).api
                    api.uploadBookerPhoto(hotelId, photoUri)
                } catch (e: IOException) {
                    ErrorLogger.error(e)
                    ErrorLogger.error("Upload error for: $id")
                    // InterruptedIOException, which includes socket timeouts, is treated as
                    // transient and WorkManager reschedules the request. Any other IOException
                    // ends the request as a failure.
                    uploadResult = if (e is InterruptedIOException) {
                        ErrorLogger.error("Retrying")
                        Result.retry()
                    } else {
                        Result.failure()
                    }
                } catch (e: SecurityException) {
                    ErrorLogger.error(e)
                    ErrorLogger.error("Upload error for: $id")
                    uploadResult = Result.failure()
                } catch (e: RentaDexException) {
                    ErrorLogger.error(e)
                    ErrorLogger.error("Upload error for: $id")
                    uploadResult = Result.failure()
                    // Uses the server's detailed error_code first and falls back to the
                    // exception's own code when that is null or empty.
                    errorCode = e.errorDetails?.error_code
                    if (errorCode == null || errorCode.isEmpty()) {
                        errorCode = e.code
                    }
                }
            }

            when (uploadResult) {
                is Result.Failure -> {
                    Analytics.trackUploadPhotoError(errorCode ?: "", uploadSource, applicationContext)
                }
            }

            // Retry is left out here, so this photo's entry stays incomplete and the batch cannot
            // count as finished while the photo may still upload.
            if (uploadResult is Result.Success || uploadResult is Result.Failure) {
                val handler = Handler(Looper.getMainLooper())

                // Posting to the main looper runs each worker's read-modify-write of the batch
                // record one at a time on a single thread, so two workers that finish together do
                // not overwrite each other's update.
                handler.post {
                    val sharedPrefs = applicationContext.getSharedPreferences("uploads_prefs", Context.MODE_PRIVATE)

                    val batchJsonStr = sharedPrefs.getString(batchKey, null)
                    var batchJson = if (batchJsonStr.isNullOrEmpty()) null else GsonHelper.getGson().fromJson(batchJsonStr, JsonObject::class.java)

                    if (batchJson != null) {
                        // Batch entries are keyed by the work request's tag
                        val tag = batchJson.keySet().intersect(tags).firstOrNull()
                        // A request's tags also include the worker class name, so the intersection
                        // picks the one batch entry added under this request's id tag. With no
                        // match, nothing is marked.
                        val jsonObject = if (tag != null) batchJson[tag] as JsonObject? else null

                        jsonObject?.let {
                            it.addProperty("complete", true)
                            it.addProperty("task_error", uploadResult is Result.Failure)
                        }
                    }

                    // With no stored record, an empty object leaves the loop with nothing to scan,
                    // so the batch counts as done with zero failures and only the key removal
                    // runs.
                    batchJson = batchJson ?: JsonObject()

                    var isBatchDone = true
                    var failures = 0

                    // The scan stops at the first incomplete entry. The failure count is used only
                    // when no entry was incomplete, so it then covers the whole batch. Example:
                    // three entries, all complete, one with task_error true, gives isBatchDone
                    // true and failures 1, so the notification is shown.
                    for ((key, value) in batchJson.entrySet()) {
                        val value = value as JsonObject

                        if (value["task_error"].asBoolean) {
                            failures += 1
                        }

                        if (!value["complete"].asBoolean) {
                            isBatchDone = false
                            break
                        }
                    }

                    if (isBatchDone) {
                        if (failures > 0) {
                            val title = applicationContext.getString(R.string.photo_upload_error_title)
                            val text = applicationContext.getString(R.string.photo_upload_error_message)

                            val builder = NotificationCompat.Builder(applicationContext, HtNotificationChannel.PHOTO_UPLOAD_CHANNEL.channelId)
                                    .setSmallIcon(R.drawable.ic_stat_ht)
                                    .setTicker(title)
                                    .setColor(ContextCompat.getColor(applicationContext, R.color.primary))
                                    .setContentTitle(title)
                                    .setContentText(text)
                                    .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                                    .setAutoCancel(true)

                            val notification = builder.build()
                            NotificationManagerCompat.from(applicationContext).notify(notification.hashCode(), notification)

                            try {
                                // Any exception while building or sending this event is logged, so
                                // it cannot stop the batch cleanup below.
                                val payload = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(applicationContext))
                                payload.put(uploadSource, "source")
                                payload.put(failures, "photos_count")
                                Analytics.trackEvent("booker_photos.upload.failed", payload)
                            } catch (e: Exception) {
                                ErrorLogger.error(e)
                                ErrorLogger.error("booker_photos.upload.failed")
                            }
                        }

                        // Clean up
                        sharedPrefs.edit().remove(batchKey).apply()
                    } else {
                        // Writes the updated record back so later workers in the same batch see
                        // this entry as complete.
                        saveUploadBatchStatus(applicationContext, batchKey, batchJson)
                    }
                }
            }

            // Success and failure are final for WorkManager, while retry runs doWork again later
            // with the same input data.
            return uploadResult
        }
    }

}
