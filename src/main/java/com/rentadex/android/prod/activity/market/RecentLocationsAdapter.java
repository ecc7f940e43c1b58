/*
 * Shows recently viewed locations as cards with a square photo, the name and, while still valid,
 * the stored dates. One reference date, mToday, decides both whether the dates are displayed and
 * whether a tap copies them into the session. Tapping a card disables it, logs an analytics event
 * and builds a Place from the stored location. When the dates are valid it sets the session's
 * check-in date and night count. Finally it hands the Place to the listener as a place suggestion.
 */
package com.rentadex.android.prod.activity.market;

import android.annotation.SuppressLint;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.RecentLocation;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.RequestCreator;

import java.util.Date;
import java.util.List;

class RecentLocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RentaDexApplication mApp;
    private final List<RecentLocation> mRecentLocations;
    /**
     * Shared with every view holder so the dates shown on a card and the dates applied on tap
     * follow the same validity check.
     */
    private final Date mToday;
    private final PlaceSearchListFragment.SearchResultSelectedListener mMarketListFragmentListener;
    /**
     * Passed as both width and height to each holder, so every photo is square and every card has
     * this width.
     */
    private final int mSize;

    public RecentLocationsAdapter(RentaDexApplication app, List<RecentLocation> recentLocations,
                                  Date today, PlaceSearchListFragment.SearchResultSelectedListener listener,
                                  int size) {
        mApp = app;
        mRecentLocations = recentLocations;
        mToday = today;
        mMarketListFragmentListener = listener;
        mSize = size;
    }

    @SuppressLint("ViewHolder")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recent_location, parent, false);
        // Creating the holder fixes its size and reference date; only the location data changes
        // when it is rebound.
        return new RecentViewHolder(v, mToday, mSize, mSize);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final RecentLocation recent = mRecentLocations.get(position);
        ((RecentViewHolder) holder).setRecent(recent);
        // Re-enabled on each bind because the click handler disables the view and recycled views
        // would otherwise stay disabled.
        holder.itemView.setEnabled(true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling on the first tap prevents duplicate analytics and repeated selection
                // before navigation happens.
                v.setEnabled(false);
                recentLocationTapped(recent, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRecentLocations.size();
    }

    /**
     * Logs the tap with the position read at click time, then rebuilds a Place from the stored
     * time zone offset, name, source and id.
     */
    void recentLocationTapped(RecentLocation location, int position) {
        Analytics.trackSearchTap(
                "app.markets.selected_from.recently_viewed",
                mApp,
                location.getName(), position);

        Place place = new Place(location.getTimeZoneOffset(), location.getName(), location.getPlaceSource(), location.getPlaceId());
        // Session dates change only for a location with valid dates; otherwise whatever dates the
        // session already holds are kept.
        if (location.hasValidDates(mToday)) {
            mApp.getSession().setCheckInDate(location.getCheckInDate());
            mApp.getSession().setSelectedNumberOfNights(location.getNumberOfNights());
        }
        // The second argument is always null when the selection comes from this list.
        mMarketListFragmentListener.onPlaceSuggestionSelected(place, null);
    }

    private static class RecentViewHolder extends RecyclerView.ViewHolder {
        private final TextView mName;
        private final TextView mDate;
        private final ImageView mImage;
        private final Date mToday;
        private final int mWidth;
        private final int mHeight;

        public RecentViewHolder(View itemView, Date today, int width, int height) {
            super(itemView);
            mName = itemView.findViewById(R.id.place_name);
            mDate = itemView.findViewById(R.id.place_date);
            mImage = itemView.findViewById(R.id.image);

            // Width is fixed to the card size while the height wraps, leaving room for the name
            // and date rows under the photo.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Uses LinearLayoutCompat layout params, matching the type of container the image sits
            // in within this layout.
            mImage.setLayoutParams(new LinearLayoutCompat.LayoutParams(width, height));

            mToday = today;
            mWidth = width;
            mHeight = height;
        }

        @SuppressLint("SetTextI18n")
        public void setRecent(RecentLocation recent) {
            mName.setText(recent.getName());

            if (recent.hasValidDates(mToday)) {
                mDate.setVisibility(View.VISIBLE);
                mDate.setText(recent.getDates(itemView.getContext()));
            } else {
                // INVISIBLE rather than GONE keeps the date row's space, so cards with and without
                // dates keep the same height.
                mDate.setVisibility(View.INVISIBLE);
            }

            // Unlike the popular-markets list, no color overlay is requested, only the photo at
            // the card's size.
            String url = ImageUtils.formatImageryUrl(recent.getPhotoUrl(), mWidth,
                    mHeight);
            RequestCreator requestCreator;
            // Devices not flagged as low on RAM use the application's shared Picasso instance;
            // low-RAM devices use the request from ImageUtils.downloadEfficientBitmap.
            if (!Utilities.isLowRamDevice(itemView.getContext())) {
                requestCreator = ((RentaDexApplication) itemView.getContext().getApplicationContext()).getPicasso().load(url);
            } else {
                requestCreator = ImageUtils.downloadEfficientBitmap(itemView.getContext(), url);
            }
            // The photo loads directly into the ImageView, showing the square placeholder until it
            // arrives.
            requestCreator.placeholder(ContextCompat.getDrawable(itemView.getContext(),
                    R.drawable.city_search_placeholder_square))
                    .into(mImage);
        }
    }
}
