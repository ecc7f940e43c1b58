package com.rentadex.android.prod.activity.hotels.details;

import android.view.View;

/**
 * A tap on the "more" label goes on to the first photo after the six thumbnails.
 */
class HotelDetailsBookerPhotos$3 implements View.OnClickListener {

    private final HotelDetailsBookerPhotos view;

    HotelDetailsBookerPhotos$3(HotelDetailsBookerPhotos view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.mPhotoSelectedObserver != null) {
            view.mPhotoSelectedObserver.onPhotoSelected(view.images().length, v.getId());
        }
    }
}
