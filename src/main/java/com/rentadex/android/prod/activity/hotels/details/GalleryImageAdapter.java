/*
 * A RecyclerView adapter for a full-screen photo pager. It reports Integer.MAX_VALUE items and
 * maps each position onto the photo list modulo its size, so swiping wraps around the photos. With
 * mHideViews set, it creates blank clickable pages and binds nothing. Otherwise it inflates a
 * photo page, loads the photo at screen size through Picasso, shows caption, initials and a page
 * counter only in full-screen mode, and prefetches the neighbouring photos. The constructor
 * prefetches the first photo. Every request is tagged with the adapter class, Picasso's handle for
 * grouping requests.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.account.UserProfileActivity;
import com.rentadex.android.prod.controls.GradientImageView;
import com.rentadex.android.prod.model.BookerPhoto;
import com.rentadex.android.prod.model.CustomerPublicProfile;
import com.rentadex.android.prod.model.Photos;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for each image in the view pager that will show a full screen image gallery
 */

public final class GalleryImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions map onto this list by modulo; the same list gives the counter's total.
     */
    public final List<Photos.GalleryPhoto> mItems;
    public final boolean mHideViews;

    public final Activity mActivity;
    /**
     * Width and height are the target size for every imagery URL, so preloads and binds request
     * the same image.
     */
    public final int mScreenWidth;
    public final int mScreenHeight;
    /**
     * Read during binding, so a change affects only pages bound afterwards.
     */
    public boolean mIsFullScreen = false;

    /**
     * Attached when views are created; a later assignment does not reach existing holders.
     */
    public View.OnClickListener mClickListener;

    /**
     * Its fields are filled by onCreateViewHolder from the inflated photo layout.
     */
    public final class ImageViewHolder extends RecyclerView.ViewHolder {

        public GradientImageView mImageView;
        public TextView mCustomerInitials;
        public TextView mCaption;
        public TextView mPageCounter;

        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the blank full-size view used when mHideViews is set.
     */
    public final class NullViewHolder extends RecyclerView.ViewHolder {

        public NullViewHolder(View itemView) {
            super(itemView);
        }
    }

    public GalleryImageAdapter(Context context, ArrayList<Photos.GalleryPhoto> items, boolean hideViews) {
        mItems = items;
        mHideViews = hideViews;
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;

        final int[] screenSize = Utilities.getScreenSize(mActivity);
        mScreenWidth = screenSize[0];
        // The navigation bar height is taken off the screen height.
        mScreenHeight = screenSize[1] - Utilities.getNavigationBarHeight(mActivity);

        // Preload the first image
        if (!Utilities.isEmpty(items)) {
            // Uses the same URL format as onBindViewHolder, so the later bind of page 0 can be
            // served from the Picasso cache; fetch has no target and only warms the cache.
            String imageryUrl = ImageUtils.formatImageryUrl(items.get(0).url,
                                                            mScreenWidth,
                                                            mScreenHeight,
                                                            "crop");
            RequestCreator creator = ImageUtils.downloadEfficientBitmap(context, imageryUrl);
            creator.placeholder(ImageUtils.getPlaceHolder(context));
            creator.tag(GalleryImageAdapter.class);
            creator.fetch(null);
        }
    }

    @Override
    public int getItemCount() {
        // The pager can be swiped practically without end; onBindViewHolder derives the real photo
        // from the position.
        return Integer.MAX_VALUE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHideViews) {
            // In hide mode each page is a blank view that fills the pager and forwards taps to
            // mClickListener.
            View view = new View(parent.getContext());
            view.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                               ViewGroup.LayoutParams.MATCH_PARENT));
            NullViewHolder nullViewHolder = new NullViewHolder(view);

            view.setOnClickListener(mClickListener);

            return nullViewHolder;
        }

        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.hotel_detail_full_screen_photo, parent, false);
        // The inflated layout params are replaced so the page fills the pager.
        view.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                           ViewGroup.LayoutParams.MATCH_PARENT));
        ImageViewHolder imageViewHolder = new ImageViewHolder(view);

        imageViewHolder.mImageView = view.findViewById(R.id.image_view);
        imageViewHolder.mImageView.setOnClickListener(mClickListener);
        imageViewHolder.mCustomerInitials = view.findViewById(R.id.customer_initials);
        imageViewHolder.mCaption = view.findViewById(R.id.caption);
        imageViewHolder.mPageCounter = view.findViewById(R.id.page_counter);

        return imageViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mHideViews) {
            return;
        }

        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

        // For example, with 5 photos, position 12 maps to photo 2.
        int photoIndex = !Utilities.isEmpty(mItems)
                             ? position % mItems.size()
                             : 0;

        Photos.GalleryPhoto currentPhoto = mItems.get(photoIndex);
        Activity context = (Activity) imageViewHolder.mImageView.getContext();

        String imageryUrl =
                ImageUtils.formatImageryUrl(
                        currentPhoto.url,
                        mScreenWidth,
                        mScreenHeight,
                        "crop"
                );
        RequestCreator creator = ImageUtils.downloadEfficientBitmap(context, imageryUrl);

        creator.placeholder(ImageUtils.getPlaceHolder(context));
        creator.tag(GalleryImageAdapter.class);
        // On success, the gradient overlays are enabled once and only their bounds are redrawn; a
        // failed load leaves the placeholder and changes nothing.
        creator.into(
                imageViewHolder.mImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        GradientImageView imageView = imageViewHolder.mImageView;
                        // The flag stops later binds from repeating the redraw.
                        if (!imageView.mAreGradientsEnabled) {
                            imageView.mAreGradientsEnabled = true;
                            imageView.invalidate(imageView.mTopGradient.getBounds());
                            imageView.invalidate(imageView.mBottomGradient.getBounds());
                        }
                    }

                    @Override
                    public void onError() {
                    }
                }
        );

        TextView customerInitials = imageViewHolder.mCustomerInitials;
        TextView caption = imageViewHolder.mCaption;

        BookerPhoto meta = currentPhoto.metaData;
        // The caption and initials need both photo metadata and full-screen mode.
        if ((meta == null) || !mIsFullScreen) {
            customerInitials.setVisibility(View.GONE);
            caption.setVisibility(View.GONE);
        } else {
            // Build the caption
            String displayName = Utilities.getProfileDisplayName(
                    context,
                    meta.getCustomerFirstName(),
                    meta.getCustomerLastName()
            );
            CharSequence timeAgo = DateUtils.getTimeAgo(context, meta.getTakenAt()
                                                                     .toString());
            // The first line is the display name in white and the rest is the time-ago text at
            // 93.75% size. For example, with the name "Ann B" (length 5), the colour span covers
            // 0–5 and the size span covers 5 to the end, including the newline.
            SpannableString captionFormatted = new SpannableString(displayName + "\n" + timeAgo);
            RelativeSizeSpan orgSizeSpan = new RelativeSizeSpan(0.9375f);
            captionFormatted.setSpan(
                    new ForegroundColorSpan(Color.WHITE),
                    0,
                    displayName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            captionFormatted.setSpan(
                    orgSizeSpan,
                    displayName.length(),
                    captionFormatted.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            caption.setText(captionFormatted);
            caption.setVisibility(View.VISIBLE);

            // If we have the customer's name fill in the initials and display them with the caption
            if (!TextUtils.isEmpty(meta.getCustomerFirstName())
                    && !TextUtils.isEmpty(meta.getCustomerLastName())) {
                // Both names were checked non-empty first, because substring(0, 1) throws on an
                // empty string.
                customerInitials.setText(context.getString(R.string.profile_header_initials,
                                                           meta.getCustomerFirstName()
                                                               .substring(0, 1),
                                                           meta.getCustomerLastName()
                                                               .substring(0, 1)));
                customerInitials.setVisibility(View.VISIBLE);
                // Opens the profile screen with the photo's customer id, the public profile and
                // the source "user_photo".
                View.OnClickListener onClickProfile = new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String customerId = currentPhoto.metaData.getCustomerId();
                        CustomerPublicProfile profile =
                                currentPhoto.metaData.getCustomerPublicProfile();
                        Intent intent = new Intent(context, UserProfileActivity.class);
                        intent.putExtra("PROFILE_CUSTOMER_ID", customerId);
                        intent.putExtra("PUBLIC_CUSTOMER_PROFILE", profile);
                        intent.putExtra("SOURCE", "user_photo");
                        context.startActivity(intent);
                    }
                };
                // Show the customer's profile on click
                customerInitials.setOnClickListener(onClickProfile);
                caption.setOnClickListener(onClickProfile);
            } else {
                // Listeners are cleared because holders are recycled; otherwise a tap could open
                // the profile of a previously bound photo. The caption stays visible here.
                customerInitials.setVisibility(View.GONE);
                customerInitials.setOnClickListener(null);
                caption.setOnClickListener(null);
            }
        }

        int totalPhotos = mItems.size();

        // Show the page numbers in the currently selected image
        TextView counter = imageViewHolder.mPageCounter;
        if (mIsFullScreen) {
            // Converts to a 1-based page number and clamps to 1..total. For example, photo index 2
            // of 5 shows as page 3 of 5.
            final int currentIndex =
                    photoIndex < 0 ? 1
                            : photoIndex >= totalPhotos ? totalPhotos
                                    : photoIndex + 1;
            counter.setText(
                    context.getString(R.string.page_counter, currentIndex, totalPhotos));
            counter.setVisibility(View.VISIBLE);
        } else {
            counter.setVisibility(View.GONE);
        }

        // If there is only one image, there is no point in preloading.
        if (mItems.size() <= 1) {
            return;
        }

        // Preload the before and next image so it is in the view when we swipe to it
        int before;
        int after;

        // Neighbours wrap at both ends. With 5 photos, index 0 gives before 4 and after 1, and
        // index 4 gives before 3 and after 0. With 2 photos, index 0 gives before 1 and after 1,
        // so the same photo is fetched twice.
        if (photoIndex == 0) {
            before = mItems.size() - 1;
            after = photoIndex + 1;
        } else if (photoIndex == (mItems.size() - 1)) {
            before = photoIndex - 1;
            after = 0;
        } else {
            before = photoIndex - 1;
            after = photoIndex + 1;
        }

        Photos.GalleryPhoto beforePhoto = mItems.get(before);
        Photos.GalleryPhoto afterPhoto = mItems.get(after);

        imageryUrl = ImageUtils.formatImageryUrl(
                beforePhoto.url,
                mScreenWidth,
                mScreenHeight,
                "crop"
        );
        // The neighbour prefetches use the adapter's activity and have no target; they only fill
        // the cache.
        creator = ImageUtils.downloadEfficientBitmap(mActivity, imageryUrl);
        creator.placeholder(ImageUtils.getPlaceHolder(mActivity));
        creator.tag(GalleryImageAdapter.class);
        creator.fetch(null);

        imageryUrl = ImageUtils.formatImageryUrl(
                afterPhoto.url,
                mScreenWidth,
                mScreenHeight,
                "crop"
        );
        creator = ImageUtils.downloadEfficientBitmap(mActivity, imageryUrl);
        creator.placeholder(ImageUtils.getPlaceHolder(mActivity));
        creator.tag(GalleryImageAdapter.class);
        creator.fetch(null);
    }
}
