/*
 * Shows a booker's photo as a transparent overlay that stays open only while a touch lasts. The
 * photo comes from an intent extra and is loaded as a square sized to the screen width. While
 * resumed, the activity listens on the event bus for MotionEvents and finishes when a touch ends
 * or is cancelled.
 */
package com.rentadex.android.prod.activity.hotels;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.base.activity.TransparentRentaDexActivity;
import com.rentadex.android.prod.common.photos.FullScreenBookerPhotoActivity;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.RequestCreator;

/**
 * An activity that peeks to reveal a booker's photo.
 */
public class BookerPhotoPeek extends TransparentRentaDexActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.peek_booker_photo);

        mPhoto = getIntent().getStringExtra("BookerPhotoPeek.Extra.PHOTO");

        if (mPhoto == null) {
            finish();
        }

        ImageView imageView = findViewById(R.id.image_view);

        // Determining the width for the square peek view.
        float padding =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        getResources()
                                .getDisplayMetrics());
        int[] screenSize = Utilities.getScreenSize(this);
        // The square's side is the screen width less 16dp on each side, and the same value is used
        // for the height. For example, a 1080px-wide screen at density 2.0 gives 32px of padding
        // and a 1080 - 64 = 1016px square.
        int displayWidth = (int) (screenSize[0] - padding * 2);

        RequestCreator bookerPhotoRequestor = FullScreenBookerPhotoActivity.Companion.bookerPhotoRequestor(
            this,
            mPhoto,
            displayWidth,
            displayWidth,
            false,
            "crop"
        );
        bookerPhotoRequestor.placeholder(ImageUtils.getPlaceHolder(this));
        // Tagging the Picasso request with the activity class lets requests be paused or cancelled
        // by that tag.
        bookerPhotoRequestor.tag(getClass());
        bookerPhotoRequestor.into(imageView, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The activity is registered only between onResume and onPause, so motion events posted
        // while it is paused are not received here.
        BusDriver.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        BusDriver.unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onMotionEvent(MotionEvent event) {
        int actionMasked = event.getActionMasked();

        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            finish();
        }
    }

    public String mPhoto;
}
