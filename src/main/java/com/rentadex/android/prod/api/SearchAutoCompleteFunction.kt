package com.rentadex.android.prod.api

import com.rentadex.android.prod.search.activity.model.search_results.SearchResults
import io.reactivex.functions.Function

class SearchAutoCompleteFunction : Function<Any, List<*>> {
    override fun apply(response: Any): List<*> {
        // The response must be SearchResults or the cast throws.
        return (response as SearchResults).results
    }
}
