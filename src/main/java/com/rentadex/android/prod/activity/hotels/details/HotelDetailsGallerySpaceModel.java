/*
 * Base Epoxy model that binds a HotelDetailsGallerySpace. Each bind hands photos and height to
 * prepare, which acts only the first time on a given view, and then sets the scroll and item-click
 * listeners, which are replaced on every bind.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyModel;
import com.rentadex.android.prod.model.Photos;

public abstract class HotelDetailsGallerySpaceModel extends EpoxyModel {
    public Photos photos;
    public int height;
    public RecyclerView.OnScrollListener onScrollListener;
    public View.OnClickListener onClickListener;

    @Override
    public final void bind(Object o) {
        HotelDetailsGallerySpace space = (HotelDetailsGallerySpace) o;
        space.prepare(photos, height);

        space.mScrollListener = onScrollListener;
        space.mOnItemClickListener = onClickListener;
    }
}
