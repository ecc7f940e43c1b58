/*
 * Presenter contract that loads the escape feed for a given market.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.views.IEscapeListView;

public interface IEscapeListPresenter extends IBasePresenter<IEscapeListView> {

    void getEscapeFeed(Market market);
}
