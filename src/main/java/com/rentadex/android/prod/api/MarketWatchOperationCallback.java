/*
 * Callback for market-watch operations that passes its view to ViewSafeOperationCallback and
 * reports a fixed tag string.
 */
package com.rentadex.android.prod.api;

import com.rentadex.android.prod.model.MarketWatch;
import com.rentadex.android.prod.views.IBaseView;

public abstract class MarketWatchOperationCallback extends ViewSafeOperationCallback<MarketWatch> {

    public MarketWatchOperationCallback(IBaseView view) {
        super(view);
    }

    public String getTag() {
        return "MarketWatchOperationCallback";
    }
}
