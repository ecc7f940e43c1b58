/*
 * Picasso image target that posts a prepared notification once its large-icon bitmap arrives. The
 * manager, notification id and builder come from the constructor. onBitmapLoaded sets the bitmap
 * as the large icon, then builds and posts; a pending or failed load posts nothing.
 */
package com.rentadex.android.prod.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class RateYourStayTarget implements Target {

    private final NotificationManagerCompat notifications;

    /**
     * Fixed tag; the notification is posted under this tag plus id, so a later post with the same
     * pair replaces it.
     */
    private final String tag = "RateYourStay";

    private final int id;

    private final NotificationCompat.Builder notificationBuilder;

    public RateYourStayTarget(NotificationManagerCompat notifications, int id,
                              NotificationCompat.Builder notificationBuilder) {

        this.notifications = notifications;
        this.id = id;
        this.notificationBuilder = notificationBuilder;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Ignored.
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

        /*
           The bitmap didn't load; no notification is posted.
         */
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

        if (this.tag == null) {
            notifications.notify(id, notificationBuilder.setLargeIcon(bitmap).build());
        } else {
            notifications.notify(tag, id, notificationBuilder.setLargeIcon(bitmap).build());
        }
    }
}
