/*
 * Shows a booking's Aces card. updateAcesCardView reads mBooking and decides whether Aces is
 * available now or starting later, and hides the whole widget when it is neither. It fills a
 * title, a subtitle and up to three action buttons from the booking's active mode. Each button
 * gets an AcesAction, which opens ChatActivity with that item's tracking key and optional message.
 * Each button also gets an AcesActionTarget, which receives its icon from Picasso and draws it
 * above the text. mBooking must be assigned before updateAcesCardView runs, because the method
 * reads it first.
 */
package com.rentadex.android.prod.activity.bookings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentadex.android.prod.ExtensionsKt;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.aces.ChatActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.ActiveBookingMode;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * Card widget inflated from its own layout; callers assign mBooking and mSession, then call
 * updateAcesCardView to refresh what it shows.
 */
public class BookingDetailsPros extends FrameLayout {

    public TextView mAcesNotification;
    public Booking mBooking;
    public Context mContext;
    public boolean mIsPrepared;
    public Session mSession;

    public BookingDetailsPros(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_booking_details_ht_pros, this);
        // Only written here within this class.
        mIsPrepared = false;
        mContext = context;
        // Kept as a field, though updateAcesCardView looks the same id up again into a local.
        mAcesNotification = (TextView) findViewById(R.id.ace_profile_notification);
    }

    /**
     * Aces is available when enabled and available, and upcoming when enabled, not available and
     * starting in the future; with neither, the widget is GONE. Chat opens from the background,
     * notification and profile image only when available, so an upcoming card shows its content
     * without those click targets.
     */
    public void updateAcesCardView() {
        boolean acesAvailable = false;
        boolean acesUpcoming = false;
        if (mBooking.isAcesEnabled()) {
            if (mBooking.isAcesAvailable()) {
                acesAvailable = true;
            } else {
                // A start time already in the past while not available sets neither flag, so the
                // card is hidden.
                if (mBooking.getAcesStartAt().isAfterNow()) {
                    acesUpcoming = true;
                }
            }
        }
        final Booking booking = mBooking;
        Session session = this.mSession;
        if (acesAvailable || acesUpcoming) {
            // Stays null when booking is null, so the available branch then sets null listeners
            // and clears any earlier ones.
            OnClickListener onClickListener = null;
            TextView notification = (TextView) findViewById(R.id.ace_profile_notification);
            final View background = findViewById(R.id.aces_background);
            if (booking != null) {
                onClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The general tap uses the fixed module key "aces_module", while the
                        // action buttons pass each item's own tracking key.
                        Intent intent = ChatActivity.createIntent(mContext, booking, "aces_module");
                        mContext.startActivity(intent);
                    }
                };
                if (booking.getActiveBooking() != null) {
                    ActiveBookingMode activeBooking = booking.getActiveBooking();
                    // Set title and subtitle
                    TextView title = (TextView) findViewById(R.id.aces_title);
                    title.setText(activeBooking.acesHeader);
                    final TextView subtitle = (TextView) findViewById(R.id.aces_subtitle);
                    subtitle.setText(activeBooking.acesStatus);
                    // Set actions
                    List<ActiveBookingMode.IconItem> conversationStarters = activeBooking.conversationStarters;
                    final TextView center = (TextView) findViewById(R.id.aces_action_center);
                    final TextView left = (TextView) findViewById(R.id.aces_action_left);
                    final TextView right = (TextView) findViewById(R.id.aces_action_right);
                    Resources resources = getResources();
                    // Converts 40dp to pixels for a square icon request; at a display density of
                    // 3.0 this gives 120, used as both width and height.
                    int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            40, resources.getDisplayMetrics());
                    // Shown as the error image on any failed icon download, shared by every action
                    // button.
                    Drawable placeHolder = ContextCompat.getDrawable(mContext, 2131231022);
                    // All three start visible because an earlier call may have hidden some; each
                    // branch below hides the ones it leaves unused.
                    left.setVisibility(View.VISIBLE);
                    center.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    // Layout by count: 0 hides all actions, 1 fills the center only, 2 fills left
                    // and center, 3 or more fills all three, and items past index 2 are ignored.
                    if (Utilities.isEmpty(conversationStarters)) {
                        // No conversation starters: hide the actions and end the background at the subtitle
                        left.setVisibility(View.GONE);
                        center.setVisibility(View.GONE);
                        right.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) background.getLayoutParams();
                        // Drops any bottom alignment set earlier, such as one added by a previous
                        // onPreDraw, before anchoring to the subtitle.
                        params.removeRule(RelativeLayout.ALIGN_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, subtitle.getId());
                        background.setLayoutParams(params);
                    } else if (conversationStarters.size() > 1) {
                        // Set left TextView of first action item
                        left.setText(conversationStarters.get(0).title);
                        left.setOnClickListener(new AcesAction(mContext, booking,
                                conversationStarters.get(0)));
                        // Requests the icon cropped to imageSize by imageSize.
                        String url = ImageUtils.formatImageryUrl(conversationStarters.get(0).icon,
                                imageSize, imageSize, "crop");
                        // The target tags itself on the view, which gives the view a strong
                        // reference to it; Picasso keeps Target instances only weakly.
                        AcesActionTarget target = new AcesActionTarget(left, resources);
                        RentaDexApplication application = (RentaDexApplication)
                                mContext.getApplicationContext();
                        // Tagged with the context's class so Picasso can pause or cancel these
                        // requests as a group.
                        ImageUtils.downloadEfficientBitmap(application.mPicasso, url)
                                .tag(mContext.getClass())
                                .error(placeHolder)
                                .into(target);
                        // Set center TextView of second action item
                        center.setText(conversationStarters.get(1).title);
                        center.setOnClickListener(new AcesAction(mContext, booking,
                                conversationStarters.get(1)));
                        url = ImageUtils.formatImageryUrl(conversationStarters.get(1).icon,
                                imageSize, imageSize, "crop");
                        target = new AcesActionTarget(center, resources);
                        application = (RentaDexApplication)
                                mContext.getApplicationContext();
                        ImageUtils.downloadEfficientBitmap(application.mPicasso, url)
                                .tag(mContext.getClass())
                                .error(placeHolder)
                                .into(target);
                        // A third item exists only when the size is at least 3.
                        if (conversationStarters.size() > 2) {
                            // Set right TextView of third action item
                            right.setText(conversationStarters.get(2).title);
                            right.setOnClickListener(new AcesAction(mContext, booking,
                                    conversationStarters.get(2)));
                            url = ImageUtils.formatImageryUrl(conversationStarters.get(2).icon,
                                    imageSize, imageSize, "crop");
                            target = new AcesActionTarget(right, resources);
                            application = (RentaDexApplication)
                                    mContext.getApplicationContext();
                            ImageUtils.downloadEfficientBitmap(application.mPicasso, url)
                                    .tag(mContext.getClass())
                                    .error(placeHolder)
                                    .into(target);
                        } else {
                            // Hide the right TextView if it's not being used
                            right.setVisibility(View.GONE);
                        }
                    } else {
                        // Only one conversation starter, set the center
                        center.setText(conversationStarters.get(0).title);
                        // A single starter goes to the center slot, which sits in the middle of
                        // the row.
                        center.setOnClickListener(new AcesAction(mContext, booking,
                                conversationStarters.get(0)));
                        AcesActionTarget target = new AcesActionTarget(center, getResources());
                        String url = ImageUtils.formatImageryUrl(conversationStarters.get(0).icon,
                                imageSize, imageSize, "crop");
                        RentaDexApplication application = (RentaDexApplication)
                                mContext.getApplicationContext();
                        ImageUtils.downloadEfficientBitmap(application.mPicasso, url)
                                .tag(mContext.getClass())
                                .error(placeHolder)
                                .into(target);
                        // Hide left and right TextViews
                        left.setVisibility(View.GONE);
                        right.setVisibility(View.GONE);
                    }
                    // Actions are shown, so the background should end at the tallest one; heights
                    // are known only after measurement, hence the pre-draw hook.
                    if (!Utilities.isEmpty(conversationStarters)) {
                        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                background.getLayoutParams();
                        final View finalRight = right;
                        // Align the background bottom with the tallest action once measured
                        right.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                                .OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                // Removes itself first so the alignment runs once per call rather
                                // than on every frame.
                                finalRight.getViewTreeObserver().removeOnPreDrawListener(this);
                                // Picks the tallest of the three, keeping the earlier view on
                                // ties; with heights left 120, center 96 and right 140, left beats
                                // center, then right beats left.
                                View greatest = center;
                                if (left.getMeasuredHeight() > center.getMeasuredHeight()) {
                                    greatest = left;
                                }
                                if (finalRight.getMeasuredHeight() > greatest.getMeasuredHeight()) {
                                    greatest = finalRight;
                                }
                                // params is the background's own layout params object, changed in
                                // place; returning true lets this frame draw.
                                params.addRule(RelativeLayout.ALIGN_BOTTOM, greatest.getId());
                                return true;
                            }
                        });
                    }
                }
            }
            // Visible for both available and upcoming, even when booking is null and the content
            // was not filled.
            setVisibility(View.VISIBLE);
            if (acesAvailable) {
                background.setOnClickListener(onClickListener);
                notification.setOnClickListener(onClickListener);
                View acesProfileImageCenter = findViewById(R.id.ace_profile_image_center);
                acesProfileImageCenter.setOnClickListener(onClickListener);
            }
            if (acesAvailable && booking != null) {
                notification.setVisibility(View.VISIBLE);
                // The count text is produced by the shared helper from the booking and session.
                ExtensionsKt.updateAcesNotificationCount(notification, booking, session);
            } else {
                notification.setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Click handler for one action button; it opens chat for the booking using the item's tracking
     * key and preset message.
     */
    public static class AcesAction implements OnClickListener {
        public final Booking mBooking;
        public final Context mContext;
        public final ActiveBookingMode.IconItem mAction;

        public AcesAction(Context context, Booking booking, ActiveBookingMode.IconItem action) {
            mContext = context;
            mBooking = booking;
            mAction = action;
        }

        @Override
        public void onClick(View view) {
            Context context = mContext;
            Booking booking = mBooking;
            ActiveBookingMode.IconItem action = mAction;
            String metricsModule = action.trackingKey;
            String defaultMessage = action.message;
            Intent intent = ChatActivity.createIntent(context, booking, metricsModule);
            // Adds the "message" extra only for a non-empty message, so null or "" sends chat no
            // preset text.
            if (!TextUtils.isEmpty(defaultMessage)) {
                intent.putExtra("message", defaultMessage);
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * Picasso target that places the loaded icon as the top compound drawable of an action
     * TextView.
     */
    public static class AcesActionTarget implements Target {
        public final Resources mResources;
        public final TextView mView;

        public AcesActionTarget(TextView textView, Resources resources) {
            mView = textView;
            mResources = resources;
            // Tagging the view keeps this target reachable while the load runs; the tag is cleared
            // once the load succeeds or fails.
            mView.setTag(this);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            // drawable is the request's error image, placeHolder in updateAcesCardView, and it
            // goes in the top slot like a real icon.
            mView.setTag(null);
            mView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            mView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, new BitmapDrawable(mResources, bitmap), null, null);
            mView.setTag(null);
        }
    }
}
