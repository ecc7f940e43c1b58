package com.rentadex.android.prod.activity.hotels.details;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.BookerPhoto;
import com.rentadex.android.prod.model.HotelProfile;

import java.util.List;

/**
 * Loads the hotel's guest photos into the row's thumbnails once the row is laid out; thumbnails
 * without a photo are hidden.
 */
class HotelDetailsBookerPhotos$1 implements ViewTreeObserver.OnPreDrawListener {

    private final HotelDetailsBookerPhotos view;
    private final List<BookerPhoto> photos;
    private final ImageView[] imageViews;
    private final Context context;
    private final HotelProfile hotelProfile;

    HotelDetailsBookerPhotos$1(HotelDetailsBookerPhotos view, List<BookerPhoto> photos, ImageView[] imageViews,
                               Context context, HotelProfile hotelProfile) {
        this.view = view;
        this.photos = photos;
        this.imageViews = imageViews;
        this.context = context;
        this.hotelProfile = hotelProfile;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        RentaDexApplication app = (RentaDexApplication) context.getApplicationContext();
        for (int i = 0; i < imageViews.length; i++) {
            if (i < photos.size()) {
                imageViews[i].setVisibility(View.VISIBLE);
                app.getPicasso().load(hotelProfile.getBookerPhotos().getPhotoUrl(i)).into(imageViews[i]);
            } else {
                imageViews[i].setVisibility(View.GONE);
            }
        }
        return true;
    }
}
