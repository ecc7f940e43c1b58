/*
 * Epoxy model that binds by passing its profile to HotelDetailsAmenities.prepare, which fills the
 * view only once.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyModel;
import com.rentadex.android.prod.model.HotelProfile;

public abstract class HotelDetailsAmenitiesModel extends EpoxyModel {

    public HotelProfile profile;


    @Override
    public void bind(Object object) {
        ((HotelDetailsAmenities) object).prepare(profile);
    }

}
