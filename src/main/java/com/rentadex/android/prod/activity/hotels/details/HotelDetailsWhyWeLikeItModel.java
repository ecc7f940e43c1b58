/*
 * Epoxy model that binds by passing its profile to HotelDetailsWhyWeLikeIt.prepare.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyModel;
import com.rentadex.android.prod.model.HotelProfile;

public abstract class HotelDetailsWhyWeLikeItModel extends EpoxyModel {

    public HotelProfile profile;


    @Override
    public void bind(Object object) {
        ((HotelDetailsWhyWeLikeIt) object).prepare(profile);
    }

}
