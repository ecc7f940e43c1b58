package com.rentadex.android.prod.api;

import com.rentadex.android.prod.views.IBaseView;

/**
 * A view-safe callback for inventory calls; the result is a model.RoomResponse.
 */
public abstract class RoomsOperationCallback extends ViewSafeOperationCallback<Object> {

    public RoomsOperationCallback(IBaseView view) {
        super(view);
    }
}
