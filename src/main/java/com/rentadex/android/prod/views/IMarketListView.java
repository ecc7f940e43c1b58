/*
 * Market list callbacks: the full city response and a separate list of suggested markets.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.MarketResponse;
import com.rentadex.android.prod.model.v2.Market;

import java.util.List;

public interface IMarketListView extends IBaseView {

    void onAllCitiesResponseReceived(MarketResponse response);

    void onSuggestedCitiesResponseReceived(List<Market> markets);
}
