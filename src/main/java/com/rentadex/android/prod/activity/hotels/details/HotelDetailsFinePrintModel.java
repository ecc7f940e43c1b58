/*
 * Epoxy model that binds by passing its profile and room to HotelDetailsFinePrint.prepare, with
 * both trailing boolean arguments fixed to false.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyModel;
import com.rentadex.android.prod.model.HotelProfile;
import com.rentadex.android.prod.model.Room;

public abstract class HotelDetailsFinePrintModel extends EpoxyModel {

    public HotelProfile profile;

    public Room room;

    @Override
    public void bind(Object object) {
        ((HotelDetailsFinePrint) object).prepare(profile, room, false, false);
    }

}
