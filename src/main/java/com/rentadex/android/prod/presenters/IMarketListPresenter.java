/*
 * Presenter contract that loads the full market list and suggested cities.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.views.IMarketListView;

public interface IMarketListPresenter extends IBasePresenter<IMarketListView> {

    void getMarkets();

    void getSuggestedCities();
}
