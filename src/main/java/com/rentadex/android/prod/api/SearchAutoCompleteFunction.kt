package com.rentadex.android.prod.api

import io.reactivex.functions.Function

class SearchAutoCompleteFunction : Function<Any, List<*>> {
    override fun apply(response: Any): List<*> {
        // The result must be a List or the cast throws.
        return `RentaDexClient$searchAutoComplete$1`.INSTANCE.get(response) as List<*>
    }
}
