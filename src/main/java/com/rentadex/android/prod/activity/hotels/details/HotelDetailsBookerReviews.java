/*
 * Custom linear layout that shows a hotel's booker reviews. It fills a title with the positive
 * percentage and a subtitle with the total count. It then adds one inflated row per customer
 * review to the container, followed by a single notice row if any review is translated. prepare
 * reads everything from the profile's review details and runs once per view. When a reviewer has a
 * public profile, the name, the perks level and the avatar each open it.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.profile.PublicProfileActivity;
import com.rentadex.android.prod.model.CustomerReview;
import com.rentadex.android.prod.model.HotelProfile;
import com.rentadex.android.prod.util.DateUtils;

import java.util.List;

public class HotelDetailsBookerReviews extends LinearLayout {

    /**
     * Set at the very start of prepare, so even a call whose profile has no review details blocks
     * every later call.
     */
    public boolean mPrepared;
    public TextView reviewTitle;
    public TextView mSummaryText;
    public ViewGroup mContainer;

    public HotelDetailsBookerReviews(Context context, AttributeSet attrs) {

        super(context, attrs);

        inflate(context, R.layout.widget_hotel_detail_reviews, this);
        reviewTitle = findViewById(R.id.reviews_title);
        mSummaryText = findViewById(R.id.summaryText);
        mContainer = findViewById(R.id.container);
    }

    public void prepare(final HotelProfile desc) {
        if (mPrepared) return;
        mPrepared = true;


        HotelProfile.ReviewDetails details = desc.getReviewDetails();
        // Without review details, the title and summary keep their inflated text and no rows are
        // added.
        if (details == null) return;


        List<CustomerReview> reviews = details.getCustomerReviews();
        int rating = details.getPositivePercentage();
        int count = details.getTotalCount();


        // The string resources take the percentage and the count as format arguments, for example
        // rating 92 and count 140.
        reviewTitle.setText(getResources().getString(R.string.reviews_title, rating));
        mSummaryText.setText(getResources().getString(R.string.hotel_details_reviews_subtitle, count));

        // The title and summary are already set here, even when there are no reviews to list.
        if (reviews == null || reviews.isEmpty()) return;
        boolean hasTranslatedReview = false;
        for (int i = 0, len = reviews.size(); i < len; i++) {
            CustomerReview r = reviews.get(i);



            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Row inflated against this layout for its params but not attached; it goes into
            // mContainer at the end of the loop body.
            final View view = inflater.inflate(R.layout.hotel_detail_reviews_item, this, false);

            TextView date = view.findViewById(R.id.date);
            TextView comment = view.findViewById(R.id.comment);
            TextView reviewerName = view.findViewById(R.id.reviewerName);
            TextView perksLevel = view.findViewById(R.id.perks_level);
            TextView avatarView = view.findViewById(R.id.avatarView);
            ImageView thumbView = view.findViewById(R.id.thumbView);

            date.setText(DateUtils.getTimeAgo(getContext(), r.getDate()));
            comment.setText(r.getComments());
            reviewerName.setText(r.getCustomerName());

            if (r.getPublicProfile() != null) {
                // The name, perks level and avatar get the same listener, which opens the public
                // profile by its publicId and the review's secondaryLookUp.
                reviewerName.setOnClickListener(v -> PublicProfileActivity.startPublicProfileActivity(getContext(), r.getPublicProfile().publicId, r.secondaryLookUp));
            }

            // The perks level text is cleared when there is no public profile.
            perksLevel.setText(r.getPublicProfile() == null ? null : r.getPublicProfile().getPerksLevel());
            if (r.getPublicProfile() != null) {
                perksLevel.setOnClickListener(v -> PublicProfileActivity.startPublicProfileActivity(getContext(), r.getPublicProfile().publicId, r.secondaryLookUp));
            }

            String initials = "";
            {
                // Initials take the first letter of each of the first two whitespace-split words,
                // so a three-word name gives two letters and a one-word name gives one; a leading
                // space leaves s[0] empty, so only the next word's letter is used.
                String[] s = r.getCustomerName().split("\\s");

                if (s.length > 0 && s[0].length() > 0)  {
                    initials += s[0].substring(0, 1);
                }

                if (s.length > 1 && s[1].length() > 0)  {
                    initials += s[1].substring(0, 1);
                }

            }


            avatarView.setText(initials);

            if (r.getPublicProfile() != null) {
                avatarView.setOnClickListener(v -> PublicProfileActivity.startPublicProfileActivity(getContext(), r.getPublicProfile().publicId, r.secondaryLookUp));
            }

            // Thumbs-up icon for a positive review, thumbs-down otherwise.
            thumbView.setImageDrawable(ContextCompat.getDrawable(getContext(),r.isPositive() ? R.drawable.ic_hotel_details_thumbs_up : R.drawable.ic_hotel_details_thumbs_down));
            if (r.isTranslated()) {
                hasTranslatedReview = true;
            }

            mContainer.addView(view);


        }
        // Only one notice row is appended after all the reviews, however many of them are
        // translated.
        if (hasTranslatedReview) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            final View view = inflater.inflate(R.layout.hotel_detail_reviews_translated_item, this, false);

            mContainer.addView(view);
        }

    }
}
