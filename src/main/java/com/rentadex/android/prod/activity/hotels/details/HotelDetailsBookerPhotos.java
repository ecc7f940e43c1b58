package com.rentadex.android.prod.activity.hotels.details;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The guests' photos row of the hotel details: up to six thumbnails, then a label that goes on to
 * the photos after them. HotelDetailsBookerPhotosModel fills it and sets the observer told of a
 * tap (the photo's index and the tapped view's id).
 */
public class HotelDetailsBookerPhotos extends LinearLayout {

    public interface PhotoSelectedObserver {
        void onPhotoSelected(int photoIndex, int photoPosition);
    }

    final ImageView mImage1;
    final ImageView mImage2;
    final ImageView mImage3;
    final ImageView mImage4;
    final ImageView mImage5;
    final ImageView mImage6;
    final TextView mMoreLabel;

    PhotoSelectedObserver mPhotoSelectedObserver;

    public HotelDetailsBookerPhotos(Context context) {
        this(context, null);
    }

    public HotelDetailsBookerPhotos(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, getResources().getDisplayMetrics());
        mImage1 = addImage(size);
        mImage2 = addImage(size);
        mImage3 = addImage(size);
        mImage4 = addImage(size);
        mImage5 = addImage(size);
        mImage6 = addImage(size);
        mMoreLabel = new TextView(context);
        mMoreLabel.setId(generateViewId());
        addView(mMoreLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private ImageView addImage(int size) {
        ImageView image = new ImageView(getContext());
        image.setId(generateViewId());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(0, size, 1f));
        return image;
    }

    ImageView[] images() {
        return new ImageView[]{mImage1, mImage2, mImage3, mImage4, mImage5, mImage6};
    }
}
