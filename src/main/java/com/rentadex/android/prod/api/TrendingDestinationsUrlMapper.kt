/*
 * Requests suggested market cities from the v2 API at the config's market cities URL and returns
 * that call's result.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.model.SuggestedCitiesConfig

class TrendingDestinationsUrlMapper(private val client: RentaDexClient) : Function1<SuggestedCitiesConfig, Any?> {

    override fun invoke(suggestedCitiesConfig: SuggestedCitiesConfig): Any? {
        return this.client.v2Api.getSuggestedMarketCities(suggestedCitiesConfig.marketCitiesUrl)
    }
}
