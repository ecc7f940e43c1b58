/*
 * Renders hotel search results as rows with name, address, category badge and a favorite marker.
 * The activity assigns the public fields after construction and shares its results list, so
 * binding reads whatever the list holds at that moment. Tapping a row puts the hotel id, the
 * result and its position in an intent, sets it as the activity's result and closes the activity.
 */
package com.rentadex.android.prod.activity.hotels;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.HotelCategory;
import com.rentadex.android.prod.model.favorites.FavoriteHotels;
import com.rentadex.android.prod.model.favorites.HotelSearchResult;

import java.util.List;

public final class HotelSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be assigned before the adapter is attached, because getItemCount and binding read it
     * directly.
     */
    public List<HotelSearchResult> mSearchResults;
    public FavoriteHotels mFavoriteHotels;
    /**
     * Must be a HotelSearchActivity, since the click handler casts it to one to set the result.
     */
    public OnHotelClickedListener mListener;
    /**
     * When non-null, this list alone decides favorite status and mFavoriteHotels is not used.
     */
    public List<String> favoriteHotelIds;

    public interface OnHotelClickedListener {
    }

    public static final class HotelViewHolder extends RecyclerView.ViewHolder {

        public final TextView mHotelName;
        public final TextView mLocation;
        public final ImageView mFavoriteBadge;

        public HotelViewHolder(View v) {
            super(v);
            mHotelName = v.findViewById(R.id.hotel_name);
            mLocation = v.findViewById(R.id.hotel_location);
            mFavoriteBadge = v.findViewById(R.id.favorite_badge);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hotel_search_list_item, parent, false);
        return new HotelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HotelSearchResult item = mSearchResults.get(position);
        HotelViewHolder vh = (HotelViewHolder) holder;

        HotelCategory category = item.getCategory();
        // Rows are recycled, so an Undefined category clears any badge left from an earlier
        // binding.
        if (category != HotelCategory.Undefined) {
            vh.mLocation.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(holder.itemView.getContext(), category.getBadgeResourceId()), null, null, null);
        } else {
            vh.mLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        vh.mHotelName.setText(item.getName());
        vh.mLocation.setText(item.getAddress());
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the id, the full result and the position at bind time, and the
                // result code passed is RESULT_CANCELED.
                HotelSearchActivity activity = (HotelSearchActivity) mListener;
                Intent data = new Intent();
                data.putExtra("found_hotel_id", item.getId());
                data.putExtra("found_hotel_result", item);
                data.putExtra("found_hotel_index", position);
                activity.setResult(Activity.RESULT_CANCELED, data);
                activity.finish();
            }
        });

        // For example, with favoriteHotelIds holding "a" and mFavoriteHotels holding "b", a result
        // with id "b" shows no badge; INVISIBLE keeps the badge's space so rows stay aligned.
        boolean isFavorite = mFavoriteHotels.getFavoriteHotelIds().contains(item.getId());
        if (this.favoriteHotelIds != null) {
            isFavorite = this.favoriteHotelIds.contains(item.getId());
        }
        vh.mFavoriteBadge.setVisibility(isFavorite ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mSearchResults.size();
    }
}
