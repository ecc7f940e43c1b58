/*
 * Queues one persisted background upload per photo and tracks each batch's progress in shared
 * preferences. queuePhotoUploads schedules a one-off task per URI, tagged by hotel and URI, and
 * stores a JSON status object under the batch key with complete and task_error flags per tag.
 * onRunTask later reads the task extras, posts the photo as multipart form data, and maps the
 * outcome to success, failure or reschedule. For every outcome except reschedule, it marks that
 * tag done on the main thread; once all tags are complete, it notifies if any failed and deletes
 * the batch entry.
 */
package com.rentadex.android.prod.application;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.GsonHelper;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.ErrorResponse;
import com.rentadex.android.prod.model.RentaDexResponse;
import com.rentadex.android.prod.util.RequestBodyUtil;
import com.rentadex.android.prod.util.Utilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.lang.text.StrBuilder;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import retrofit2.Converter;
import retrofit2.Response;

public class PhotosUploadService extends GcmTaskService {

  /**
   * Schedules one upload task per URI and returns the batch key under which the batch status is
   * saved. An empty list schedules nothing but still saves an empty status object.
   */
  public static String queuePhotoUploads(Context context,
                                         String hotelId,
                                         ArrayList<Uri> photoUris,
                                         String source) {
    // The key joins the current timestamp with the hotel ID, so batches for one hotel started at
    // different instants get different keys.
    String uploadBatchKey = DateTime.now().toString() + " - " + hotelId;
    JsonObject status = new JsonObject();

    for (Uri uri : photoUris) {
      String photoBlockTag = hotelId + " - " + uri.toString();
      // keep the tag at most 100 characters by cutting out its middle
      if (!TextUtils.isEmpty(photoBlockTag) && photoBlockTag.length() > 100) {
        StrBuilder builder = new StrBuilder(100);
        builder.append(photoBlockTag.substring(0, 49)).append("...").append(photoBlockTag.substring(photoBlockTag.length() - 48));
        photoBlockTag = builder.toString();
      }

      // Each task expires one week after queueing; onRunTask gives up on tasks run after that.
      DateTime expiration = DateTime.now().plusWeeks(1);
      JsonObject taskStatus = new JsonObject();
      taskStatus.addProperty("complete", false);
      taskStatus.addProperty("task_error", false);
      taskStatus.addProperty("batch_key", uploadBatchKey);
      // Two URIs that produce the same tag share one status entry, and the later one replaces the
      // earlier.
      status.add(photoBlockTag, taskStatus);

      Bundle bundle = new Bundle();
      bundle.putString("hotel_id", hotelId);
      bundle.putString("expiration", expiration.toString());
      bundle.putString("photo_uri", uri.toString());
      bundle.putString("source", source);
      bundle.putString("batch_key", uploadBatchKey);

      String msg = "Queueing upload job for " + photoBlockTag +
          " expires " + DateTimeFormat.mediumDateTime().print(expiration);
      msg = "Extras for upload task: " + bundle;

      // The task may start 5 to 30 seconds after scheduling, on any network, and is persisted so
      // it is kept across device restarts.
      OneoffTask oneoffTask = new OneoffTask.Builder()
          .setService(PhotosUploadService.class)
          .setExtras(bundle)
          .setExecutionWindow(5, 30)
          .setRequiredNetwork(Task.NETWORK_STATE_ANY)
          .setPersisted(true)
          .setTag(photoBlockTag)
          .build();
      GcmNetworkManager.getInstance(context).schedule(oneoffTask);
    }

    // The status is written once, after every task in the batch has been scheduled.
    saveUploadBatchStatus(context, uploadBatchKey, status);

    return uploadBatchKey;
  }

  /**
   * Stored as a JSON string in uploads_prefs, one preference per batch key; saving replaces the
   * whole object.
   */
  static void saveUploadBatchStatus(Context context, String batchKey, JsonObject status) {
    String json = GsonHelper.getGson().toJson(status);
    SharedPreferences preferences = context.getSharedPreferences("uploads_prefs", MODE_PRIVATE);
    preferences.edit().putString(batchKey, json).apply();
  }

  static void removeUploadBatchStatus(Context context, String batchKey) {
    SharedPreferences preferences = context.getSharedPreferences("uploads_prefs", MODE_PRIVATE);
    preferences.edit().remove(batchKey).apply();
  }

  /**
   * Returns null when no entry exists for the key or the stored string is empty.
   */
  static JsonObject loadUploadBatchStatus(Context context, String batchKey) {
    SharedPreferences preferences = context.getSharedPreferences("uploads_prefs", MODE_PRIVATE);
    String json = preferences.getString(batchKey, null);
    JsonObject object = null;
    if (!TextUtils.isEmpty(json)) {
      object = GsonHelper.getGson().fromJson(json, JsonObject.class);
    }
    return object;
  }

  @Override
  public final int onRunTask(TaskParams taskParams) {
    final String tag = taskParams.getTag();
    String msg = "Starting upload task for " + tag;

    Bundle extras = taskParams.getExtras();
    String hotelId = extras.getString("hotel_id");
    Uri uri = Uri.parse(extras.getString("photo_uri"));
    String source = extras.getString("source");
    final String batchKey = extras.getString("batch_key");
    DateTime expiration = new DateTime(extras.getString("expiration"));
    // Starts as failure, so an expired task is reported as an error and marked complete in the
    // batch without being uploaded.
    int result = GcmNetworkManager.RESULT_FAILURE;
    String errorCode = null;

    if (expiration.isBeforeNow()) {
      msg = "Upload expired for " + tag;
    } else {
      try {
        RentaDexClient client = RentaDexClient
            .getInstance(((RentaDexApplication) getApplication()).session);
        // Opening the URI can throw FileNotFoundException, caught as IOException, or
        // SecurityException when read permission is missing; both fail the task rather than retry
        // it.
        InputStream inputStream = ((RentaDexApplication) client.session.context)
            .getContentResolver()
            .openInputStream(uri);
        MediaType mediaType = MediaType.parse("image/jpeg");
        RequestBody photo = RequestBodyUtil.create(mediaType, inputStream);

        MultipartBody.Part mpHotelId = MultipartBody.Part.createFormData("customer_hotel_photo[hotel_id]", hotelId);
        MultipartBody.Part mpFile = MultipartBody.Part.createFormData("customer_hotel_photo[file]", "upload.jpg", photo);

        // execute() runs the request synchronously on the task's own thread.
        Response<RentaDexResponse> response =
            client.v2Api.upload_customer_hotel_photo(mpHotelId, mpFile).execute();

        if (response.isSuccessful()) {
          result = GcmNetworkManager.RESULT_SUCCESS;
          msg = "Response upload task for " + tag + " upload was " + response.body().succeeded();
        } else {
          // Only 5xx responses are retried. They are turned into InterruptedIOException, which the
          // IOException catch maps to RESULT_RESCHEDULE. Any other non-success code is parsed into
          // a RentaDexException and fails the task.
          if (response.code() < 500 || response.code() >= 600) {
            Converter<ResponseBody, ErrorResponse> converter =
                client.apiRetrofit.responseBodyConverter(ErrorResponse.class, new Annotation[0]);
            // The error body is converted to ErrorResponse and thrown as a RentaDexException,
            // which its own catch below handles.
            throw Utilities.getRentaDexException(converter, response);
          } else {
            throw new InterruptedIOException();
          }
        }
      } catch (IOException e) {
        Analytics.trackHandledException(e);
        msg = e.getMessage();
        if (msg == null) {
          msg = "Exception thrown";
        }
        Log.e("RentaDex", msg, e);
        msg = "Upload error for: " + tag;
        Log.e("RentaDex", msg);
        if (e instanceof InterruptedIOException) {
          result = GcmNetworkManager.RESULT_RESCHEDULE;
        } else {
          result = GcmNetworkManager.RESULT_FAILURE;
        }
      } catch (SecurityException se) {
        Analytics.trackHandledException(se);
        msg = se.getMessage();
        if (msg == null) {
          msg = "Exception thrown";
        }
        Log.e("RentaDex", msg, se);
        msg = "Upload error for: " + tag;
        Log.e("RentaDex", msg);
        result = GcmNetworkManager.RESULT_FAILURE;
      } catch (RentaDexException e) {
        Analytics.trackHandledException(e);
        msg = e.getMessage();
        if (msg == null) {
          msg = "Exception thrown";
        }
        Log.e("RentaDex", msg, e);
        msg = "Upload error for: " + tag;
        Log.e("RentaDex", msg);
        result = GcmNetworkManager.RESULT_FAILURE;
        // The error code prefers error_code from the parsed details, falls back to the exception's
        // code, and ends as an empty string when neither is set; other failures leave it null.
        if (e.getErrorDetails() != null) {
          errorCode = e.getErrorDetails().error_code;
        }
        if (TextUtils.isEmpty(errorCode)) {
          errorCode = (TextUtils.isEmpty(e.getCode())) ? "" : e.getCode();
        }
      }
    }
    if (result == GcmNetworkManager.RESULT_SUCCESS) {
      msg = "Upload task complete for " + tag;
    }

    // Reschedule keeps the task alive, so its status entry stays incomplete; success and failure
    // both finish it.
    final boolean removeTask = result != GcmNetworkManager.RESULT_RESCHEDULE;
    final boolean error = (result == GcmNetworkManager.RESULT_FAILURE);
    final String errorMsg = errorCode;
    if(error) {
      Analytics.trackUploadPhotoError(errorMsg, source, getApplicationContext());
    }
    // A retried task returns here without touching the batch status.
    if (!removeTask) {
      return result;
    }

    // The update is a load, modify and save of one shared preference; posting it to the main
    // thread runs updates from different tasks one at a time, so none overwrites another's change.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        String msg = "Marking task complete for " + tag;
        JsonObject status = loadUploadBatchStatus(getApplicationContext(), batchKey);
        // Finds this task's entry by the same tag it was scheduled with.
        JsonObject taskStatus = (JsonObject) status.get(tag);
        taskStatus.addProperty("complete", true);
        taskStatus.addProperty("task_error", error);

        boolean markUploadBooked = true;
        int errorCount = 0;
        // Counts errors but stops at the first incomplete entry. Example: three tags, two complete
        // with one task_error true, the third pending and listed last; the loop stops there,
        // markUploadBooked is false, and the updated status is saved with no notification.
        for (Map.Entry<String, JsonElement> property : status.entrySet()) {
          JsonObject value = property.getValue().getAsJsonObject();
          if (value.get("task_error").getAsBoolean()) {
            errorCount += 1;
          }
          if (!value.get("complete").getAsBoolean()) {
            markUploadBooked = false;
            msg = "At least one task not done: " + property.getKey();
            break;
          }
        }

        // Only when every entry is complete does errorCount cover the whole batch; a notification
        // is shown if any task failed, and the batch entry is deleted either way.
        if (markUploadBooked) {
          Context context = getApplicationContext();
          if (errorCount > 0) {
            msg = "Found errors.  Count: " + errorCount;
            String notifTitle = getString(R.string.photo_upload_error_title);
            String notifMessage = getString(R.string.photo_upload_error_message);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(PhotosUploadService.this, "PHOTO_UPLOAD_CHANNEL_ID")
                .setSmallIcon(R.drawable.ic_stat_ht)
                .setTicker(notifTitle)
                .setColor(ContextCompat.getColor(PhotosUploadService.this, R.color.primary))
                .setContentTitle(notifTitle)
                .setContentText(notifMessage)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notifMessage));
            builder.setAutoCancel(true);
            Notification notification = builder.build();
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(PhotosUploadService.this);
            // The notification's hash code is used as its ID with no tag, so each error
            // notification is posted on its own rather than replacing an earlier one.
            notificationManager.notify(null, notification.hashCode(), notification);
            Analytics.trackUploadBatchPhotoError(getApplicationContext(), source, errorCount);
          }

          msg = "Marked all uploads done for " + batchKey;
          removeUploadBatchStatus(context, batchKey);
        } else {
          // Not all tasks are done yet, so the entry is saved with this task marked complete for
          // later tasks to see.
          saveUploadBatchStatus(getApplicationContext(), batchKey, status);
        }
      }
    });

    return result;
  }
}
