package com.rentadex.android.prod.activity.bookings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.rentadex.android.prod.views.IPhotosUploadView;

/**
 * A FrameLayout that is an IPhotosUploadView: the view's own final getContext() is the contract's
 * context, which a Kotlin View subclass cannot declare as an override.
 */
public abstract class PhotosUploadFrameLayout extends FrameLayout implements IPhotosUploadView {

    public PhotosUploadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
