/*
 * Builds the review section of the hotel details screen by splitting the profile's customer
 * reviews into positive and negative groups. For each non-empty group it appends a title row
 * followed by one row per review. prepare drives inflateReviews and runs its body only once; later
 * calls add nothing, so rows are never duplicated.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.CustomerReview;
import com.rentadex.android.prod.model.HotelProfile;
import com.rentadex.android.prod.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailsBookerReviews extends LinearLayout {
    /**
     * Set after the first prepare and never reset, so a later profile cannot replace the reviews
     * already shown.
     */
    private boolean mIsPrepared;

    public HotelDetailsBookerReviews(Context context) {
        this(context, null);
    }

    public HotelDetailsBookerReviews(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_hotel_detail_reviews, this);
        mIsPrepared = false;
    }

    /**
     * Partitions the customer reviews into positive and negative lists, preserving their original
     * order. Positive reviews are shown first and negative reviews last.
     *
     * @param hotelProfile Hotel with fetched details.
     */
    public void prepare(HotelProfile hotelProfile) {
        if (!mIsPrepared) {
            HotelProfile.ReviewDetails reviewDetails = hotelProfile.getReviewDetails();
            List<CustomerReview> reviews = reviewDetails.getCustomerReviews();

            int positivePercentage = reviewDetails.getPositivePercentage();
            // The negative share is the complement, e.g. 82 positive gives 18.
            int negativePercentage = 100 - positivePercentage;

            List<CustomerReview> positive = new ArrayList<>();
            List<CustomerReview> negative = new ArrayList<>();

            for (CustomerReview review : reviews) {
                if (review.isPositive()) {
                    positive.add(review);
                } else {
                    negative.add(review);
                }
            }

            if (!positive.isEmpty()) {
                inflateReviews(positive, true, reviewDetails.getTotalCount(), positivePercentage);
            }

            if (!negative.isEmpty()) {
                inflateReviews(negative, false, reviewDetails.getTotalCount(), negativePercentage);
            }

            mIsPrepared = true;
        }
    }

    /**
     * Inflates a title row followed by the customer reviews, either positive or negative.
     *
     * @param reviews          the reviews to show
     * @param isPositive       whether the reviews are positive
     * @param totalReviewCount total number of reviews, shown for positive reviews only
     * @param actualPercentage share of reviews of this kind
     */
    public void inflateReviews(List<CustomerReview> reviews, boolean isPositive,
                               int totalReviewCount, int actualPercentage) {
        // inflateReviews is public, so it repeats the empty check that prepare already makes
        // before calling it.
        if (reviews == null || reviews.isEmpty()) return;

        // Inflating with attachToRoot false returns the row itself, with layout params from this
        // LinearLayout, so it can be filled in before addView.
        View inflate = LayoutInflater.from(getContext())
                .inflate(R.layout.hotel_detail_reviews_title, this, false);

        TextView percentage = (TextView) inflate.findViewById(R.id.review_percentage);
        TextView reviewCount = (TextView) inflate.findViewById(R.id.review_count);
        percentage.setText(getContext().getString(isPositive ? R.string
                .reviews_positive_percentage : R.string.reviews_negative_percentage,
                actualPercentage));

        // totalReviewCount both selects the plural form and serves as the format argument.
        reviewCount.setText(getResources().getQuantityString(
                R.plurals.reviews_count, totalReviewCount,
                totalReviewCount));

        // The count is still filled in but hidden for the negative group, so the total appears
        // only in the positive title.
        if (!isPositive) {
            reviewCount.setVisibility(GONE);
        }

        addView(inflate);

        int size = reviews.size();
        for (int i = 0; i < size; i++) {
            CustomerReview review = reviews.get(i);
            inflate = LayoutInflater.from(getContext())
                    .inflate(R.layout.hotel_detail_reviews_item, this, false);

            TextView date = (TextView) inflate.findViewById(R.id.date);
            TextView comment = (TextView) inflate.findViewById(R.id.comment);

            date.setText(DateUtils.getTimeAgo(getContext(), review.getDate()));
            // The icon at the start of the date is a thumbs up or thumbs down, chosen by the group
            // rather than by each review.
            date.setCompoundDrawablesWithIntrinsicBounds(isPositive ? R.drawable
                    .ic_hotel_details_thumbs_up : R.drawable.ic_hotel_details_thumbs_down, 0, 0, 0);
            comment.setText(review.getComments());

            // Add extra padding on the last item
            if (i == size - 1) {
                // Only the final row of each group shows the extra padding view.
                inflate.findViewById(R.id.extra_last_item_padding).setVisibility(VISIBLE);
            }

            addView(inflate);
        }
    }
}
