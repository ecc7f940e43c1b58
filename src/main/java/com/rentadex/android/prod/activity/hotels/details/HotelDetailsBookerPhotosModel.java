/*
 * An Epoxy model that binds HotelDetailsBookerPhotos to show up to six booker-photo thumbnails
 * from a hotel profile, plus a "more" label when there are more than six. bind first sets the
 * label's visibility. It then defers image loading to the next pre-draw, installs click listeners
 * that report the tapped index to the view's observer, and assigns that observer last. The
 * listeners read view.mPhotoSelectedObserver when a tap happens, so assigning it after them still
 * takes effect. profile must be set before bind.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.airbnb.epoxy.EpoxyModel;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.BookerPhoto;
import com.rentadex.android.prod.model.HotelProfile;

import java.util.List;

/**
 * Model for displaying booker photos.
 */
public abstract class HotelDetailsBookerPhotosModel extends EpoxyModel<HotelDetailsBookerPhotos> {

    /**
     * Copied onto the view at the end of bind; while it is null, taps are ignored.
     */
    public HotelDetailsBookerPhotos.PhotoSelectedObserver photoSelectedObserver;
    /**
     * Its booker photos drive the thumbnails and the "more" label on every bind.
     */
    public HotelProfile profile;

    @Override
    public void bind(HotelDetailsBookerPhotos view) {
        // Slot i shows photo i, so the order here must match the photo order.
        ImageView[] imageViews =
                new ImageView[]{
                        view.mImage1,
                        view.mImage2,
                        view.mImage3,
                        view.mImage4,
                        view.mImage5,
                        view.mImage6
                };
        HotelProfile hotelProfile = profile;
        List<BookerPhoto> photos = hotelProfile.getBookerPhotos().getPhotos();
        // For example, 7 photos show the label and 6 hide it.
        if (photos.size() <= 6) {
            view.mMoreLabel.setVisibility(View.GONE);
        } else {
            view.mMoreLabel.setVisibility(View.VISIBLE);
        }

        final Context context = view.getContext();
        // Photos are loaded into the image views once they have been measured; thumbnails without
        // a photo are hidden.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so it runs once per bind; returning true lets the
                // draw go ahead.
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
        });

        // One listener is shared by all six slots: the observer gets the photo's index and the
        // thumbnail's id.
        View.OnClickListener photoClickListener = v -> {
            ImageView[] images = view.images();
            // The reported index is the tapped view's position in view.images(), matched by
            // identity.
            for (int i = 0; i < images.length; i++) {
                if (images[i] == v && view.mPhotoSelectedObserver != null) {
                    view.mPhotoSelectedObserver.onPhotoSelected(i, v.getId());
                }
            }
        };
        view.mImage1.setOnClickListener(photoClickListener);
        view.mImage2.setOnClickListener(photoClickListener);
        view.mImage3.setOnClickListener(photoClickListener);
        view.mImage4.setOnClickListener(photoClickListener);
        view.mImage5.setOnClickListener(photoClickListener);
        view.mImage6.setOnClickListener(photoClickListener);
        // A tap on the "more" label goes on to the first photo after the six thumbnails.
        view.mMoreLabel.setOnClickListener(v -> {
            if (view.mPhotoSelectedObserver != null) {
                // The index passed is the length of view.images(), one past the last thumbnail
                // slot.
                view.mPhotoSelectedObserver.onPhotoSelected(view.images().length, v.getId());
            }
        });
        // Assigned last; this still works because every listener reads the view's field at tap
        // time.
        view.mPhotoSelectedObserver = photoSelectedObserver;
    }
}
