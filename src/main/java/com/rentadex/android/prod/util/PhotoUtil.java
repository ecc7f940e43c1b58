/*
 * Collects content URIs of photos picked through an Intent, size-checking each one and keeping its
 * read grant. getPhotoUris takes every ClipData item when clip data is present, else the single
 * data URI, and passes each to processImageUri. processImageUri queries the provider's size
 * column, persists the read permission and appends the URI to the shared list. A photo over the
 * limit throws RentaDexException, which ends the loop, so no list is returned for that pick.
 */
package com.rentadex.android.prod.util;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexException;

import java.util.ArrayList;

public final class PhotoUtil {

    // Largest accepted photo size in bytes (15 MB)
    private static final int PHOTO_MAX_FILESIZE = 15 * 1048576;

    public static ArrayList<Uri> getPhotoUris(Context context, Intent data, ContentResolver contentResolver) throws RentaDexException {

        ArrayList<Uri> uris = new ArrayList<>();
        // Keeps only the read-grant bit of the result Intent's flags; this is the mode handed to
        // takePersistableUriPermission.
        int permFlags = data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
        if (data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            int numOfPasses = clipData.getItemCount();
            for (int currentPass = 0; currentPass < numOfPasses; currentPass++) {
                Uri uri = clipData.getItemAt(currentPass).getUri();

                processImageUri(context, uri, contentResolver, permFlags, uris);
            }

        } else if (data.getData() != null) {
            processImageUri(context, data.getData(), contentResolver, permFlags, uris);
        }

        return uris;
    }

    public static void processImageUri(Context context, Uri uri, ContentResolver contentResolver, int permFlags, ArrayList<Uri> uris) throws RentaDexException {
        Cursor returnCursor = contentResolver.query(uri, null, null, null, null, null);
        // -1 marks an unknown size; since -1 is below the limit, a photo whose provider reports no
        // size, or whose row cannot be read, is accepted.
        long fileSize = -1;
        try {
            /*
             * Move to the first row in the Cursor and read the file size,
             * if the provider reports one.
             */
            if(returnCursor != null && returnCursor.moveToFirst()) {
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                if (!returnCursor.isNull(sizeIndex)) {
                    fileSize = returnCursor.getLong(sizeIndex);
                }
            }
        } catch (Exception ex) {
            // Any failure while reading the row is logged here, leaving fileSize at -1.
            ErrorLogger.error(ex);
        } finally {
            if(returnCursor != null) {
                returnCursor.close();
            }
        }
        if (fileSize <= PHOTO_MAX_FILESIZE) {
            // Persist the granted permission for the uri
            try {
                contentResolver.takePersistableUriPermission(uri, permFlags);
            } catch (SecurityException ex) {
                // A failed persist is only logged; the URI is still added below.
                ErrorLogger.error(new SecurityException("Unable to persist uri: " + uri.toString() + "\nError message: " + ex.getMessage(), ex.getCause()));
            }
            uris.add(uri);
        } else {
            // The photo is too large
            String errorMessage = context.getString(R.string.photo_upload_error_bad_photo);
            RentaDexException rentaDexException = new RentaDexException(errorMessage);
            rentaDexException.setCode("bad_file_format");
            rentaDexException.setError(errorMessage);
            throw rentaDexException;
        }
    }
}
