/*
 * Shows up to three booker photos for a hotel plus an upload button, and routes taps to an
 * observer and an upload presenter. With no photos, prepare hides the images and moves the upload
 * button under the empty message. Otherwise it waits for the first pre-draw, when the view's width
 * is known, to size the images into equal squares and start their downloads. Taps on the first two
 * images report their index; the third reports index 2 or, when there are more than three photos,
 * opens the full list. The upload button checks the session and either starts photo selection or
 * asks the user to sign in first.
 */
package com.rentadex.android.prod.activity.hotels;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.BookerPhotos;
import com.rentadex.android.prod.model.HotelProfile;
import com.rentadex.android.prod.presenters.IPhotosUploadPresenter;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.Utilities;

import java.util.List;

public class HotelDetailsBookerPhotos extends PercentRelativeLayout {

    private final ImageView mImage1;
    private final ImageView mImage2;
    private final ImageView mImage3;
    private final TextView mTitle;
    private final Button mUpload;
    private final TextView mEmptyText;

    /**
     * Overlay on the third image; its text gives how many photos lie beyond the first three.
     */
    final TextView mMoreLabel;

    /**
     * Both are stored by prepare and read later from click listeners, so prepare must run before
     * any tap.
     */
    IPhotosUploadPresenter mPhotosUploadPresenter;
    PhotoSelectedObserver mPhotoSelectedObserver;

    public HotelDetailsBookerPhotos(Context context) {
        this(context, null);
    }

    public HotelDetailsBookerPhotos(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_hotel_detail_booker_photos, this);

        mImage1 = (ImageView) findViewById(R.id.image1);
        mImage2 = (ImageView) findViewById(R.id.image2);
        mImage3 = (ImageView) findViewById(R.id.image3);
        mTitle = (TextView) findViewById(android.R.id.title);
        mUpload = (Button) findViewById(R.id.uploadPhoto);
        mMoreLabel = (TextView) findViewById(R.id.moreLabel);

        mEmptyText = (TextView) findViewById(R.id.emptyText);
    }

    public void prepare(HotelProfile hotelProfile, IPhotosUploadPresenter photosUploadPresenter,
                        PhotoSelectedObserver photoSelectedObserver, int total) {
        mPhotosUploadPresenter = photosUploadPresenter;
        mPhotoSelectedObserver = photoSelectedObserver;

        // Apply the add photos drawable to the button
        Drawable addPhotosDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_upload_photos);
        // The relative variant puts the icon at the start edge, which is the right side in
        // right-to-left layouts.
        mUpload.setCompoundDrawablesRelativeWithIntrinsicBounds(addPhotosDrawable, null, null, null);

        // This populates the bounds for the three booker photos.
        final ImageView[] images = {mImage1, mImage2, mImage3};
        final List<BookerPhotos.BookerPhoto> photos = hotelProfile.getBookerPhotos().getPhotos();
        final Context context = getContext();

        if (Utilities.isEmpty(photos)) {
            mImage1.setVisibility(GONE);
            mImage2.setVisibility(GONE);
            mImage3.setVisibility(GONE);
            mEmptyText.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams uploadButtonLayoutParams = (RelativeLayout.LayoutParams) mUpload.getLayoutParams();
            // Places the button below the empty message, which is made visible only in this
            // branch.
            uploadButtonLayoutParams.addRule(RelativeLayout.BELOW, R.id.emptyText);
            mUpload.setLayoutParams(uploadButtonLayoutParams);
        } else {
            // The width is 0 until layout, so sizing waits for the first pre-draw; the listener
            // removes itself first so the sizing runs once.
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);

                    int gutter = getResources().getDimensionPixelSize(R.dimen.hotel_details_section_padding);
                    // Example: a width of 1080px with a 48px gutter gives 984px; 16dp at density
                    // 3.0 is 48px, so each image gets (984 - 48) / 3 = 312px.
                    int maxWidth = getWidth() - gutter * 2;

                    // Total horizontal margins between the images
                    float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
                            getResources().getDisplayMetrics());

                    // Each image takes a third of the remaining width.
                    int viewWidth = (int) ((maxWidth - margin) / 3f);

                    // Only the first count image views are sized and loaded; with one or two
                    // photos the remaining views are not touched here.
                    int count = Math.min(photos.size(), 3);
                    for (int i = 0; i < count; ++i) {
                        ImageView imageView = images[i];
                        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.width = viewWidth;
                        imageView.setLayoutParams(layoutParams);

                        // If there are more than 3 booker photos, the third photo is darkened
                        boolean shouldDarken = (photos.size() > 3) && (i == 2);

                        // Load the image with the same dimensions
                        FullScreenBookerPhotoActivity.bookerPhotoRequestor(context,
                                hotelProfile.getBookerPhotos().getPhotoUrl(i), viewWidth, viewWidth, shouldDarken)
                                .placeholder(ImageUtils.getPlaceHolder(context))
                                .tag(context.getClass())
                                .into(imageView);

                        // Pre Lollipop, vertically center the more label over the image.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            // E.g. a 312px image gives 156px; subtracting 7.5sp (22.5px at scale
                            // 3.0) moves the label down by about 133px. The value is the same on
                            // every iteration.
                            int offset = viewWidth / 2;
                            float adjustment = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7.5f,
                                    getResources().getDisplayMetrics());
                            mMoreLabel.setTranslationY(offset - adjustment);
                        }
                    }

                    // Returning false drops this frame, so the next pass draws with the new widths
                    // instead of showing one frame at the old size.
                    return false; // Always cancel the current draw
                }
            });
        }

        // Without an observer, no image listeners are attached and the more label is neither
        // filled nor hidden.
        if (mPhotoSelectedObserver != null) {
            View.OnClickListener managed = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the tapped view's id to its slot; any other id falls back to 0.
                    int index;
                    switch (v.getId()) {
                        case R.id.image1:
                            index = 0;
                            break;
                        case R.id.image2:
                            index = 1;
                            break;
                        case R.id.image3:
                            index = 2;
                            break;
                        default:
                            index = 0;
                            break;
                    }

                    mPhotoSelectedObserver.onPhotoSelected(index, v);
                }
            };

            mImage1.setOnClickListener(managed);
            mImage2.setOnClickListener(managed);
            if (photos.size() > 3) {
                // The label shows the remainder, e.g. 7 photos gives 4.
                mMoreLabel.setText(context.getString(R.string.text_view_all, photos.size() - 3));
                // With more than three photos, the third image stops reporting an index and
                // instead asks the observer to show all photos, logging an analytics event.
                mImage3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPhotoSelectedObserver.onViewAll();
                        Analytics.trackBookerPhotoEvent(context.getApplicationContext(),
                                "booker_photos.all_photos.tapped",
                                "hotel_details");
                    }
                });
            } else {
                mMoreLabel.setVisibility(GONE);
                mImage3.setOnClickListener(managed);
            }
        }

        mUpload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the application context is RentaDexApplication.
                Session session = ((RentaDexApplication) context.getApplicationContext()).getSession();
                // Signed-in users go straight to the presenter's photo selection; other users get
                // a prompt whose two buttons each log their own analytics event.
                if (session.hasSignedInAccount()) {
                    Analytics.trackUploadPhotosTapped(context, "hotel_details");
                    mPhotosUploadPresenter.selectPhotosForUpload();
                } else {
                    Analytics.track("booker_photos.upload.sign_in_prompt.shown", context.getApplicationContext());

                    new AlertDialog.Builder(context)
                            .setMessage(R.string.photos_upload_login)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Analytics.track("booker_photos.upload.sign_in_prompt.cancel",
                                            context.getApplicationContext());
                                    dialog.cancel();
                                }
                            })
                            .setPositiveButton(R.string.continue_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Analytics.track("booker_photos.upload.sign_in_prompt.continue",
                                            context.getApplicationContext());
                                    dialog.dismiss();
                                    // Login is launched only when the view's context is the hotel
                                    // details activity; from any other context the dialog just
                                    // closes.
                                    if (context instanceof HotelDetailsActivity) {
                                        ((HotelDetailsActivity) context).launchLoginForBookerPhotos();
                                    }
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Receives taps wired in prepare. onPhotoSelected gets an index from 0 to 2 and the tapped
     * view; onViewAll comes from the third image when there are more than three photos.
     */
    public interface PhotoSelectedObserver {
        void onPhotoSelected(int position, View sharedView);

        void onViewAll();
    }
}
