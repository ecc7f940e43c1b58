/*
 * Turns each market city into a trending destination suggestion tagged with source "MarketCity",
 * keeping the order; a market with a null name or time zone makes the !! throw.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.model.v2.MarketCities
import com.rentadex.android.prod.search.activity.model.suggestions.TrendingDestinationSearchSuggestion

class TrendingDestinationSuggestionsMapper : Function1<MarketCities, List<TrendingDestinationSearchSuggestion>> {

    private val source: String = "MarketCity"

    override fun invoke(marketCities: MarketCities): List<TrendingDestinationSearchSuggestion> {
        return marketCities.markets.map { market -> TrendingDestinationSearchSuggestion(this.source, market.id, market.name!!, market.timeZone!!) }
    }
}
