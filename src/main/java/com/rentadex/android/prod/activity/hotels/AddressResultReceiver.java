/*
 * Receives a resolved address through a ResultReceiver callback and copies it onto the session's
 * point of interest. If the hotel list view is still held, it also redraws the hotels and pushes
 * the controller's model to the search controls.
 */
package com.rentadex.android.prod.activity.hotels;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListAddressResultListener;
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListController;
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListFragment;

public final class AddressResultReceiver extends ResultReceiver {
    public AddressResultListener mListener;

    public AddressResultReceiver(Handler handler) {
        super(handler);
    }

    // Stores the resolved address on the point of interest and redraws the hotel list.
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // resultCode is not read; a null or empty message is stored as an empty address.
        String address = resultData.getString("data.Message");

        // mListener must be a HotelListAddressResultListener. Any other
        // AddressResultListener makes this cast throw ClassCastException.
        HotelListAddressResultListener listener = (HotelListAddressResultListener) mListener;
        HotelListFragment fragment = listener.getFragment();
        listener.getSession().setMPointOfInterestAddress(TextUtils.isEmpty(address) ? "" : address);
        HotelListController controller = fragment.getController();
        HotelListController.HotelListView view = controller.getView().get();
        // A null view means the list view is no longer held, so only the session is updated.
        if (view != null) {
            view.redrawHotels();
            controller.getSearchControlsController().update(controller.getModel());
        }
    }

    public interface AddressResultListener {
    }

}
