/*
 * Shows playlist feed items as fixed-size image tiles in a RecyclerView, reusing the popular
 * market row layout, and passes a tapped playlist to the listener unchanged. Each holder is the
 * Picasso Target for its own tile: the placeholder hides the title and the gradients, and a loaded
 * bitmap becomes the background with the gradients on and the title fading in. A tap disables the
 * tile until it is bound again, logs an escape-source analytics event with the item's request id
 * and position, and then calls onPlaylistSelected.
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
import com.rentadex.android.prod.model.v2.EscapeFeed;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.List;

class PlaylistsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<EscapeFeed.FeedItem> mPlaylists;
    private final PlaceSearchListFragment.SearchResultSelectedListener mMarketListFragmentListener;

    /**
     * Tile size in pixels, used for the row's layout params, the title's maximum width and the
     * image URL.
     */
    private final int mWidth;
    private final int mHeight;

    public PlaylistsAdapter(Context context, List<EscapeFeed.FeedItem> popularMarkets, PlaceSearchListFragment.SearchResultSelectedListener listener, int width, int height) {
        mContext = context;
        mPlaylists = popularMarkets;
        mMarketListFragmentListener = listener;
        mWidth = width;
        mHeight = height;
    }

    @SuppressLint("ViewHolder")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_popular_market, parent, false);
        // One overlay color per holder, resolved from resources and passed to the URL builder for
        // every image this holder loads.
        final int backgroundOverlay = ContextCompat.getColor(parent.getContext(), R.color.escape_item_overlay);
        return new PlaylistViewHolder(v, mWidth, mHeight, backgroundOverlay);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final EscapeFeed.FeedItem playlist = mPlaylists.get(position);
        ((PlaylistViewHolder) holder).setPlace(playlist);
        // Rebinding re-enables the tile, undoing the disable left by an earlier tap on this
        // recycled view.
        holder.itemView.setEnabled(true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabled first, so repeated taps before the next bind do not report the playlist
                // again.
                v.setEnabled(false);
                // holder.getAdapterPosition gives the tile's place at the time of the tap, not the
                // position captured at bind time.
                playlistTapped(playlist, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPlaylists.size();
    }

    void playlistTapped(EscapeFeed.FeedItem tappedPlaylist, int position) {
        // Unlike the most booked tiles, the event key here is fixed, and the request id is logged
        // with the name and the position.
        Analytics.trackSearchTap("app.markets.selected_from.escape", mContext, tappedPlaylist.getDisplayName(), tappedPlaylist.getRequestId(), position);
        mMarketListFragmentListener.onPlaylistSelected(tappedPlaylist);
    }

    private static class PlaylistViewHolder extends RecyclerView.ViewHolder implements Target {
        public final TextView mName;
        private final int mWidth;
        private final int mHeight;
        private final int mBackgroundOverlay;

        public PlaylistViewHolder(View itemView, int width, int height, int backgroundOverlay) {
            super(itemView);
            mName = itemView.findViewById(R.id.title);
            // New LayoutParams make every tile exactly width by height pixels, whatever size the
            // inflated layout declared.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            // Caps the title at the tile width so a long name cannot grow past the tile.
            mName.setMaxWidth(width);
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
            // Passing this holder as the target lets Picasso cancel the holder's earlier request
            // when it is rebound to another playlist.
            requestCreator.placeholder(ContextCompat.getDrawable(itemView.getContext(), R.drawable.city_search_placeholder_wide)).into(this);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The drawable is built over the view's current background, which is the placeholder
            // whenever the load went through onPrepareLoad.
            final RentaDexPicassoDrawable drawable = new RentaDexPicassoDrawable(itemView.getContext(), bitmap, itemView.getBackground());
            Utilities.setBackgroundCompat(itemView, drawable);
            ((EscapeItemLayout) itemView).enableGradients();
            mName.animate().alpha(1f);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // Leaves the placeholder background in place and only reveals the title, so the tile
            // is still labelled.
            mName.setAlpha(1f);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Utilities.setBackgroundCompat(itemView, placeHolderDrawable);
            ((EscapeItemLayout) itemView).disableGradients();
            // Hidden until onBitmapLoaded fades it in or onBitmapFailed shows it.
            mName.setAlpha(0f);
        }
    }
}
