/*
 * Shows a list of markets from a MarketGroup as fixed-size items, each with the market name over a
 * landscape photo loaded as the item's background. Each view holder is also the Picasso Target for
 * its own image, so the load callbacks swap the placeholder, the gradients and the name's
 * visibility on that holder's view. Tapping an item disables it and logs analytics. The analytics
 * key depends on whether the market also appears in the current-location group. The market is then
 * handed to the selection listener.
 */
package com.rentadex.android.prod.activity.market;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.controls.EscapeItemLayout;
import com.rentadex.android.prod.controls.RentaDexPicassoDrawable;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.MarketGroup;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * Item count comes from mPopularMarkets.size() while binding indexes mPopularMarkets.getMarkets(),
 * so the two are expected to agree.
 */
class PopularMarketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final MarketGroup mPopularMarkets;
    private final PlaceSearchListFragment.SearchResultSelectedListener mMarketListFragmentListener;
    /**
     * Used only to pick the analytics key: a tapped market found in this group counts as selected
     * from current location.
     */
    private final MarketGroup mCurrentLocationMarket;
    /**
     * Pixel size applied to every item view and also passed into the image URL, so the requested
     * photo matches the item size.
     */
    private final int mWidth;
    private final int mHeight;

    public PopularMarketsAdapter(Context context, MarketGroup popularMarkets,
                                 PlaceSearchListFragment.SearchResultSelectedListener listener,
                                 MarketGroup currentLocationMarket, int width, int height) {
        mContext = context;
        mPopularMarkets = popularMarkets;
        mMarketListFragmentListener = listener;
        mCurrentLocationMarket = currentLocationMarket;
        mWidth = width;
        mHeight = height;
    }

    @SuppressLint("ViewHolder")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_popular_market, parent, false);

        // Because inflate is given the parent with attachToRoot false, the view already has layout
        // params here, and only their width and height are overridden.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = mWidth;
        params.height = mHeight;

        // Resolved per created holder and passed into the image URL builder together with the item
        // size.
        int backgroundOverlay = ContextCompat.getColor(parent.getContext(), R.color.escape_item_overlay);
        return new MarketViewHolder(v, mWidth, mHeight, backgroundOverlay);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Market market = mPopularMarkets.getMarkets().get(position);
        ((MarketViewHolder) holder).setMarket(market);
        // The click handler below disables the view, so each bind re-enables it; otherwise a
        // recycled view could stay unclickable.
        holder.itemView.setEnabled(true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the view at once stops repeated taps from logging duplicate events and
                // selecting the market twice.
                v.setEnabled(false);
                // Position is read at click time rather than captured at bind time, so it reflects
                // any shifts in the list since binding.
                marketTapped(market, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPopularMarkets.size();
    }

    /**
     * Logs a city-clicked event, then a search-tap event with the chosen key and position, and
     * only then notifies the listener.
     */
    void marketTapped(Market tappedMarket, int position) {
        Analytics.trackCityClickedEvent(mContext, tappedMarket.getDisplayName());

        String eventKey = "app.markets.selected_from.popular";
        // getMarketIndex returns -1 when the id is absent; any other index, including 0, switches
        // the key to current_location.
        if (mCurrentLocationMarket.getMarketIndex(tappedMarket.getId()) != -1) {
            eventKey = "app.markets.selected_from.current_location";
        }

        Analytics.trackSearchTap(
                eventKey,
                mContext,
                tappedMarket.getDisplayName(), position);

        mMarketListFragmentListener.onMarketItemSelected(tappedMarket);
    }

    /**
     * Serves as the Picasso Target, so the callbacks below run for the image requested in
     * setMarket.
     */
    private static class MarketViewHolder extends RecyclerView.ViewHolder implements Target {
        public final TextView mName;
        private final int mWidth;
        private final int mHeight;
        private final int mBackgroundOverlay;

        public MarketViewHolder(View itemView, int width, int height, int backgroundOverlay) {
            super(itemView);
            mName = itemView.findViewById(R.id.title);

            // Replaces the item's layout params with fresh ones of the same size set in
            // onCreateViewHolder.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            mWidth = width;
            mHeight = height;

            mBackgroundOverlay = backgroundOverlay;
        }

        public void setMarket(Market market) {
            mName.setText(market.getDisplayName());

            String url = ImageUtils.formatImageryColorOverlayUrl(market.getLandscapePhoto(), mWidth, mHeight,
                    mBackgroundOverlay);

            RequestCreator requestCreator;
            // Devices not flagged as low on RAM use the application's shared Picasso instance;
            // low-RAM devices use the request built by ImageUtils.downloadEfficientBitmap.
            if (!Utilities.isLowRamDevice(itemView.getContext())){
                requestCreator = ((RentaDexApplication) itemView.getContext().getApplicationContext()).getPicasso().load(url);
            } else {
                requestCreator = ImageUtils.downloadEfficientBitmap(itemView.getContext(), url);
            }
            // Loading into this holder routes the result to onPrepareLoad, onBitmapLoaded or
            // onBitmapFailed instead of a view.
            requestCreator.placeholder(ContextCompat.getDrawable(itemView.getContext(), R.drawable.city_search_placeholder_wide))
                    .into(this);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Wraps the bitmap together with the current background, which is the placeholder set
            // in onPrepareLoad.
            RentaDexPicassoDrawable drawable = new RentaDexPicassoDrawable(itemView.getContext(), bitmap, itemView.getBackground());
            Utilities.setBackgroundCompat(itemView, drawable);
            ((EscapeItemLayout) itemView).enableGradients();

            // The name was hidden in onPrepareLoad and fades in only once the photo is shown.
            mName.animate().alpha(1f);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // On failure the placeholder stays and the name appears at once without animation.
            mName.setAlpha(1f);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Utilities.setBackgroundCompat(itemView, placeHolderDrawable);
            ((EscapeItemLayout) itemView).disableGradients();

            // Hiding the name while loading keeps it from showing over the bare placeholder.
            mName.setAlpha(0f);
        }
    }
}
