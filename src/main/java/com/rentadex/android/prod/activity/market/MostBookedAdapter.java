/*
 * Shows the most booked feed items as fixed-size image tiles in a RecyclerView and turns a tap
 * into a market selection. Each tile's holder is also the Picasso Target for its own background
 * image, so the load callbacks swap the placeholder, the gradients and the title fade on that tile
 * alone. A tap records analytics, choosing the current-location event key when the
 * current-location market group holds the tapped item's request id. It then hands the listener a
 * FakeMarket built from the item's id, name and timezone.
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
import com.rentadex.android.prod.activity.escape.FakeMarket;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.controls.EscapeItemLayout;
import com.rentadex.android.prod.controls.RentaDexPicassoDrawable;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.MarketGroup;
import com.rentadex.android.prod.model.v2.EscapeFeed;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.List;

class MostBookedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<EscapeFeed.FeedItem> mPopularMarkets;
    private final PlaceSearchListFragment.SearchResultSelectedListener mMarketListFragmentListener;
    /**
     * Consulted on every tap to choose the analytics event key, and dereferenced without a null
     * check, so it must be non-null.
     */
    private final MarketGroup mCurrentLocationMarket;

    /**
     * Tile size in pixels; it is applied to each row's layout params and passed to the image URL
     * builder together with the overlay color.
     */
    private final int mWidth;
    private final int mHeight;

    public MostBookedAdapter(Context context, List<EscapeFeed.FeedItem> popularMarkets, PlaceSearchListFragment.SearchResultSelectedListener listener, MarketGroup currentLocationMarket, int width, int
            height) {
        mContext = context;
        mPopularMarkets = popularMarkets;
        mMarketListFragmentListener = listener;
        mCurrentLocationMarket = currentLocationMarket;
        mWidth = width;
        mHeight = height;
    }

    @SuppressLint("ViewHolder")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_popular_market, parent, false);
        // Changes the params that inflation produced against parent, so the tile takes mWidth by
        // mHeight pixels.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = mWidth;
        params.height = mHeight;
        // Resolved from resources once per holder and passed to the URL builder, so every tile
        // uses the same overlay color.
        final int backgroundOverlay = ContextCompat.getColor(parent.getContext(), R.color.escape_item_overlay);
        return new PlaceViewHolder(v, mWidth, mHeight, backgroundOverlay);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final EscapeFeed.FeedItem market = mPopularMarkets.get(position);
        ((PlaceViewHolder) holder).setPlace(market);
        // Re-enabled on each bind because the click handler disables the view, and a recycled view
        // would otherwise stay untappable.
        holder.itemView.setEnabled(true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabled before reporting, so further taps on this tile do not select it again
                // until it is bound again.
                v.setEnabled(false);
                // Passes the holder's current adapter position rather than the position at bind
                // time, so analytics gets the tile's place at the moment of the tap.
                marketTapped(market, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPopularMarkets.size();
    }

    void marketTapped(EscapeFeed.FeedItem tappedMarket, int position) {
        Analytics.trackCityClickedEvent(mContext, tappedMarket.getDisplayName());
        String eventKey = "app.markets.selected_from.most_booked";
        // getMarketIndex returns -1 when the request id, as a string, is not in the
        // current-location group; any other value, for example 0 for an id found first, switches
        // the key to current_location.
        if (mCurrentLocationMarket.getMarketIndex(String.valueOf(tappedMarket.getRequestId())) != -1) {
            eventKey = "app.markets.selected_from.current_location";
        }
        Analytics.trackSearchTap(eventKey, mContext, tappedMarket.getDisplayName(), position);
        // The listener receives a FakeMarket holding only the id, the display name and the
        // timezone, not the feed item itself.
        mMarketListFragmentListener.onMarketItemSelected(new FakeMarket(tappedMarket.getRequestId(), tappedMarket.getDisplayName(), tappedMarket.getTimezone()));
    }

    /**
     * Serves as its own Picasso Target, so the callbacks below act on the view that this holder
     * owns.
     */
    private static class PlaceViewHolder extends RecyclerView.ViewHolder implements Target {
        public final TextView mName;
        private final int mWidth;
        private final int mHeight;
        private final int mBackgroundOverlay;

        public PlaceViewHolder(View itemView, int width, int height, int backgroundOverlay) {
            super(itemView);
            mName = itemView.findViewById(R.id.title);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            mWidth = width;
            mHeight = height;
            mBackgroundOverlay = backgroundOverlay;
        }

        public void setPlace(final EscapeFeed.FeedItem market) {
            mName.setText(market.getDisplayName());
            String readyUrl = ImageUtils.formatImageryColorOverlayUrl(market.getImage(), mWidth, mHeight, mBackgroundOverlay);
            final RequestCreator requestCreator;
            // On devices reported as low on RAM the request comes from
            // ImageUtils.downloadEfficientBitmap; otherwise the application's shared Picasso
            // instance loads it.
            if (!Utilities.isLowRamDevice(itemView.getContext())) {
                final Picasso picasso = ((RentaDexApplication) itemView.getContext().getApplicationContext()).getPicasso();
                requestCreator = picasso.load(readyUrl);
            } else {
                requestCreator = ImageUtils.downloadEfficientBitmap(itemView.getContext(), readyUrl);
            }
            // Loading into this holder as the target lets Picasso cancel the holder's earlier
            // request when it is bound to another item.
            requestCreator.placeholder(ContextCompat.getDrawable(itemView.getContext(), R.drawable.city_search_placeholder_wide)).into(this);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The drawable wraps the bitmap together with the background showing just before the
            // load finished.
            final RentaDexPicassoDrawable drawable = new RentaDexPicassoDrawable(itemView.getContext(), bitmap, itemView.getBackground());
            Utilities.setBackgroundCompat(itemView, drawable);
            ((EscapeItemLayout) itemView).enableGradients();
            // The title fades in over the loaded image; if the load fails it is shown at once
            // instead.
            mName.animate().alpha(1f);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            mName.setAlpha(1f);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Utilities.setBackgroundCompat(itemView, placeHolderDrawable);
            ((EscapeItemLayout) itemView).disableGradients();
            // The title stays hidden while the placeholder shows, and comes back only when the
            // load succeeds or fails.
            mName.setAlpha(0f);
        }
    }
}
