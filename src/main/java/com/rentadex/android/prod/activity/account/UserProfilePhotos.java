/*
 * Fills a row of up to three booker-photo thumbnails and a view-all link from a profile. The
 * constructor inflates the row and gathers its three image views in slot order. prepare then fills
 * each slot in turn: it either loads that photo and makes a tap open the full-screen viewer at
 * that index, or it blanks the slot. When there are photos, every call sets each slot's visibility
 * and listener and the link's state again, so a later call with another profile replaces the
 * earlier one.
 */
package com.rentadex.android.prod.activity.account;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentadex.android.databinding.AccountPhotosRowLayoutBinding;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.hotels.HotelBookerPhotoActivity;
import com.rentadex.android.prod.common.photos.FullScreenBookerPhotoActivity;
import com.rentadex.android.prod.model.BookerPhotos;
import com.rentadex.android.prod.model.profile.Profile;
import com.rentadex.android.prod.util.ImageUtils;

/**
 * The user's booker photos on the profile: the first three as thumbnails that open the full
 * screen photo, and a view-all link when there are more. Hidden when the user has no photos.
 */
public class UserProfilePhotos extends FrameLayout {

    private final AccountPhotosRowLayoutBinding mBinding;
    private final ImageView[] mPhotoViews;

    public UserProfilePhotos(final Context context) {
        this(context, null);
    }

    public UserProfilePhotos(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The row is attached to this frame here, so the binding's views exist before prepare
        // reads them.
        mBinding = AccountPhotosRowLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        mPhotoViews = new ImageView[]{
                mBinding.accountPhotosPhoto1,
                mBinding.accountPhotosPhoto2,
                mBinding.accountPhotosPhoto3
        };
    }

    public void prepare(final Profile profile) {
        final BookerPhotos photos = profile.getBookerPhotos();
        // A missing photo set or an empty list hides the whole row and leaves the slots as they
        // were.
        if (photos == null || photos.getPhotos().isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        final Context context = getContext();
        // Square requests of the screen width, scaled down to each thumbnail by fit().
        final int imageSize = getResources().getDisplayMetrics().widthPixels;
        final int count = photos.getPhotos().size();
        for (int i = 0; i < mPhotoViews.length; i++) {
            ImageView imageView = mPhotoViews[i];
            // Slots beyond the photo count become INVISIBLE rather than GONE, so they keep their
            // space. For example, two photos leave slot 3 invisible and with no click listener.
            if (i >= count) {
                imageView.setVisibility(View.INVISIBLE);
                imageView.setOnClickListener(null);
                continue;
            }
            imageView.setVisibility(View.VISIBLE);
            String url = photos.getPhotoUrl(i);
            FullScreenBookerPhotoActivity.Companion
                    .bookerPhotoRequestor(context, url, imageSize, imageSize, false, "crop")
                    .fit()
                    .placeholder(ImageUtils.getPlaceHolder(context))
                    .tag(context.getClass())
                    .into(imageView, null);
            FullScreenBookerPhotoActivity.Companion.prepareFullScreenPhoto(context, url, false);

            // The index is copied to a final local for the listener, which opens the viewer on the
            // whole photo set at this slot's position.
            final int position = i;
            imageView.setTag(photos.getPhotos().get(i).getId());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    getContext().startActivity(FullScreenBookerPhotoActivity.Companion
                            .newInstance(getContext(), photos, position, false, "user_profile"));
                }
            });
        }

        // The link shows only when there are more photos than slots, for example four photos
        // against three slots. It hands the whole set to the photo list screen.
        mBinding.accountPhotosViewAll.setVisibility(count > mPhotoViews.length ? View.VISIBLE : View.GONE);
        mBinding.accountPhotosViewAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent(getContext(), HotelBookerPhotoActivity.class);
                intent.putExtra("EXTRA_PHOTOS", photos);
                intent.putExtra("EXTRA_SHOW_USER_INFO", false);
                intent.putExtra("EXTRA_SOURCE", "user_profile");
                intent.putExtra("EXTRA_TITLE", getContext().getString(R.string.booker_photos_private_title));
                getContext().startActivity(intent);
            }
        });
    }
}
