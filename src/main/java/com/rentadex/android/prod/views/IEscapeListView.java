/*
 * Receives the escape feed once it has loaded.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.v2.EscapeFeed;

public interface IEscapeListView extends IBaseView {

    void onEscapeFeedReceived(EscapeFeed response);

}
