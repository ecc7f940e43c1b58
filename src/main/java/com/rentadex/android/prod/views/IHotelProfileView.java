/*
 * Single callback through which a loaded hotel profile reaches the view.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.HotelProfile;

public interface IHotelProfileView extends IBaseView {
    void onHotelProfileReceived(HotelProfile hotelProfile);
}
