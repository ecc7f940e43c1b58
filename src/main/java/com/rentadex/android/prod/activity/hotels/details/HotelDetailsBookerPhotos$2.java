package com.rentadex.android.prod.activity.hotels.details;

import android.view.View;
import android.widget.ImageView;

/**
 * A tap on a thumbnail: the observer gets the photo's index and the thumbnail's id.
 */
class HotelDetailsBookerPhotos$2 implements View.OnClickListener {

    private final HotelDetailsBookerPhotos view;

    HotelDetailsBookerPhotos$2(HotelDetailsBookerPhotos view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ImageView[] images = view.images();
        for (int i = 0; i < images.length; i++) {
            if (images[i] == v && view.mPhotoSelectedObserver != null) {
                view.mPhotoSelectedObserver.onPhotoSelected(i, v.getId());
            }
        }
    }
}
