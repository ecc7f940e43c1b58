/*
 * Reuses HotelViewHolder for room rows but turns the featured-deal rating and countdown calls into
 * no-ops, so those binder calls change nothing on this card; the constructor forwards its
 * arguments unchanged.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.util.ImageUtils;

public class RoomViewHolder extends HotelViewHolder {

    @Override
    public final void setFeaturedDealRatingState(Room room, String selectedRating) {

    }

    @Override
    public final void showFeaturedDealRating(boolean shouldDisplay) {

    }

    @Override
    public final void setCountdownExpiration(long timeMinutesRemaining, Room room) {
    }


    public RoomViewHolder(@NonNull CardView view, @NonNull ImageUtils.TiledDrawable placeholderDrawable,
                          boolean isSearch, int promoBadgeTextMinSize, int promoBadgeTextMaxSize) {

        super(view, placeholderDrawable, isSearch, promoBadgeTextMinSize, promoBadgeTextMaxSize);
    }

}
