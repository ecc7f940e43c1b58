/*
 * Epoxy model that binds by handing its profile to HotelDetailsBookerReviews.prepare, which fills
 * the view only once.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyModel;
import com.rentadex.android.prod.model.HotelProfile;

public abstract class HotelDetailsBookerReviewsModel extends EpoxyModel {

    public HotelProfile profile;


    @Override
    public void bind(Object object) {
        ((HotelDetailsBookerReviews) object).prepare(profile);
    }

}
