/*
 * Builds one upload work request per staged photo, enqueues them together, and stores a JSON batch
 * record that each PhotoUploadWorker later updates. Every entry starts out incomplete and
 * error-free. Each entry is keyed by the same string used as its request's tag, which is how a
 * worker finds its own entry.
 */
@file:JvmName("PhotoUploadWorkerKt")

package com.rentadex.android.prod.photo_upload.worker

import android.content.Context
import android.net.Uri
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.gson.JsonObject
import com.rentadex.android.prod.api.GsonHelper
import org.apache.commons.lang.StringUtils
import org.joda.time.DateTime

fun queuePhotoUploads(context: Context, hotelId: String, stagingUriArrayList: java.util.ArrayList<Uri>, source: String?) {
    // The current time together with the hotel id keeps separate batches for the same hotel apart.
    // Every request in the batch carries this key.
    val batchKey = "${DateTime.now()} - $hotelId"
    val workerJsonObject = JsonObject()

    val work = stagingUriArrayList.mapTo(ArrayList()) { photoUri ->
        val id = StringUtils.abbreviateMiddle("$hotelId - $photoUri", "...", 100)
        val expiration = DateTime.now().plusWeeks(1)

        workerJsonObject.add(id, JsonObject().apply {
            addProperty("complete", false)
            addProperty("task_error", false)
            addProperty("batch_key", batchKey)
        })

        val inputData = hashMapOf(
                "hotel_id" to hotelId,
                "expiration" to expiration.toString(),
                "photo_uri" to photoUri.toString(),
                "source" to source,
                "batch_key" to batchKey
        )

        OneTimeWorkRequestBuilder<PhotoUploadWorker>()
                .setInputData(Data.Builder().putAll(inputData as Map<String, Any>).build())
                .addTag(id)
                .setConstraints(getWorkerConstraints())
                .build()
    }

    WorkManager.getInstance(context)
            .enqueue(work)

    saveUploadBatchStatus(context, batchKey, workerJsonObject)
}

/**
 * Replaces the whole stored record for the key with the serialized object.
 */
fun saveUploadBatchStatus(context: Context, key: String, workerJsonObject: JsonObject?) {
    val prefs = context.getSharedPreferences("uploads_prefs", Context.MODE_PRIVATE)
    prefs.edit().putString(key, GsonHelper.getGson().toJson(workerJsonObject)).apply()
}

/**
 * Requests wait until an unmetered network is available.
 */
fun getWorkerConstraints(): Constraints {
    return Constraints.Builder()
            .setRequiredNetworkType(NetworkType.UNMETERED)
            .build()
}
