/*
 * Callback interface that reports a chosen nearby market as a Market.
 */
package com.rentadex.android.prod.activity.hotels;

import com.rentadex.android.prod.model.v2.Market;

interface NearbyMarketSelectedListener {
	
	public void onNearbyMarketSelected(Market nearbyMarket);

}
