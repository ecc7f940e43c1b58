package com.rentadex.android.prod.activity.hotels.details;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.epoxy.EpoxyModel;
import com.rentadex.android.prod.model.BookerPhoto;
import com.rentadex.android.prod.model.HotelProfile;

import java.util.List;

/**
 * Model for displaying booker photos.
 */
public abstract class HotelDetailsBookerPhotosModel extends EpoxyModel<HotelDetailsBookerPhotos> {

    public HotelDetailsBookerPhotos.PhotoSelectedObserver photoSelectedObserver;
    public HotelProfile profile;

    @Override
    public void bind(HotelDetailsBookerPhotos view) {
        // The six fixed slots, in display order. Photos beyond the sixth have no slot.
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
        // profile must be set before bind. Its booker photos are read without a null check.
        List<BookerPhoto> photos = hotelProfile.getBookerPhotos().getPhotos();
        // Six or fewer photos fit the slots, so the "more" label is hidden.
        if (photos.size() <= 6) {
            view.mMoreLabel.setVisibility(View.GONE);
        } else {
            view.mMoreLabel.setVisibility(View.VISIBLE);
        }

        final Context context = view.getContext();
        // Photos are loaded into the image views once they have been measured
        view.getViewTreeObserver().addOnPreDrawListener(
                new HotelDetailsBookerPhotos$1(view, photos, imageViews, context, hotelProfile));

        // One listener is shared by all six slots.
        View.OnClickListener photoClickListener = new HotelDetailsBookerPhotos$2(view);
        view.mImage1.setOnClickListener(photoClickListener);
        view.mImage2.setOnClickListener(photoClickListener);
        view.mImage3.setOnClickListener(photoClickListener);
        view.mImage4.setOnClickListener(photoClickListener);
        view.mImage5.setOnClickListener(photoClickListener);
        view.mImage6.setOnClickListener(photoClickListener);
        view.mMoreLabel.setOnClickListener(new HotelDetailsBookerPhotos$3(view));
        // Set on every bind, so a recycled view always reports to the observer of the model that
        // bound it.
        view.mPhotoSelectedObserver = photoSelectedObserver;
    }
}
