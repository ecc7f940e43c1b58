/*
 * Extracts only the local getaway suggestions from a SearchSuggestions result and drops the rest.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.search.activity.model.suggestions.SearchSuggestions

object LocalGetawaySuggestionsMapper : Function1<SearchSuggestions, Any?> {

    override fun invoke(searchSuggestions: SearchSuggestions): Any? {
        return searchSuggestions.getLocalGetawaySuggestions()
    }
}
