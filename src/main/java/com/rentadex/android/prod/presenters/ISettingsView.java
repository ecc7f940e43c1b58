/*
 * Settings view contract, adding a callback for when clearing market watches fails.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.views.IBaseView;

public interface ISettingsView extends IBaseView {

    void onClearMarketWatchesFailed(RentaDexException e);
}
