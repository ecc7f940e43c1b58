package com.rentadex.android.prod.api;

import com.rentadex.android.prod.views.IBaseView;

/**
 * A view-safe callback for inventory calls; the result is a model.RoomResponse.
 */
public abstract class RoomsOperationCallback extends ViewSafeOperationCallback<Object> {

    /** The request's query keys and nights, for the inventory event. */
    public java.util.Map<String, String> mParameters;
    public int mNights;

    public RoomsOperationCallback(IBaseView view) {
        super(view);
    }
}
