package com.rentadex.android.prod.presenters;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.rentadex.lib_architecture.presenter.Presenter;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.views.IBaseView;
import com.rentadex.android.prod.views.IPhotosUploadView;

import java.util.ArrayList;

/**
 * Checks the photos a user picked and keeps those that are small enough. getPhotoUris reads the
 * picked items from the result intent and passes each URI to processImageUri. That method looks up
 * the size, takes a persistable permission and appends the URI to the shared list, or throws if
 * the photo is too large. The view supplies the Context for the content resolver and for the error
 * text.
 */
public final class PhotosUploadPresenter extends Presenter {

    public String mHotelId;

    public PhotosUploadPresenter(IBaseView iBaseView) {
        super(iBaseView);
    }

    @Deprecated
    public final ArrayList<Uri> getPhotoUris(Intent intent) throws RentaDexException {
        ArrayList<Uri> selectedImageUris = new ArrayList<>();
        ContentResolver cr = ((IPhotosUploadView) this.getView()).getContext().getContentResolver();
        // Only the lowest bit of the intent's flags is kept, and it is passed on as the permission
        // mode to persist.
        int takeFlags = intent.getFlags() & 1;
        // Clip data is used when present; otherwise only the single data URI is used. With
        // neither, the list comes back empty.
        if (intent.getClipData() != null) {
            ClipData data = intent.getClipData();
            int cliplen = data.getItemCount();
            // An exception from any item ends the loop, and the URIs gathered so far are not
            // returned.
            for (int i = 0; i < cliplen; i++) {
                this.processImageUri(data.getItemAt(i).getUri(), cr, takeFlags, selectedImageUris);
            }
        } else {
            if (intent.getData() != null) {
                this.processImageUri(intent.getData(), cr, takeFlags, selectedImageUris);
            }
        }
        return selectedImageUris;
    }

    @Deprecated
    public final void processImageUri(Uri uri, ContentResolver cr, int takeFlags, ArrayList<Uri> selectedImageUris) throws RentaDexException {
        long size;
        // The size comes from the _size column of the first row. A null cursor, an empty cursor, a
        // null value or any exception while reading gives -1, and the cursor is closed on every
        // path.
        Cursor cursor = cr.query(uri, null, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex("_size");
                if (!cursor.isNull(idx)) {
                    size = cursor.getLong(idx);
                } else {
                    size = -1L;
                }
            } else {
                size = -1L;
            }
        } catch (Exception e) {
            ErrorLogger.error(e);
            size = -1L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Photos larger than 15 MB are rejected; an unknown size is accepted.
        if (size <= 15728640L) {
            try {
                cr.takePersistableUriPermission(uri, takeFlags);
            } catch (SecurityException e2) {
                String msg = "Unable to persist uri: " + uri.toString();
                ErrorLogger.error(msg);
                ErrorLogger.error(e2);
            }
            selectedImageUris.add(uri);
        } else {
            // The thrown error carries the code bad_file_format and uses the localized text as
            // both its message and its error.
            String message = ((IPhotosUploadView) this.getView()).getContext().getString(R.string.photo_upload_error_bad_photo);
            RentaDexException err = new RentaDexException(message);
            err.setCode("bad_file_format");
            err.setError(message);
            throw err;
        }
    }

}
