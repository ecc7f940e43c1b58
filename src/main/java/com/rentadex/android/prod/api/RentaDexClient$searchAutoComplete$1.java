package com.rentadex.android.prod.api;

import com.rentadex.android.prod.search.activity.model.search_results.SearchResults;

import kotlin.jvm.internal.PropertyReference1Impl;

/**
 * The property reference SearchResults::results that SearchAutoCompleteFunction reads the
 * autocomplete answer with (the code names it by this class name).
 */
final class RentaDexClient$searchAutoComplete$1 extends PropertyReference1Impl {

    static final RentaDexClient$searchAutoComplete$1 INSTANCE = new RentaDexClient$searchAutoComplete$1();

    private RentaDexClient$searchAutoComplete$1() {
        super(SearchResults.class, "results", "getResults()Ljava/util/List;", 0);
    }

    @Override
    public Object get(Object receiver) {
        return ((SearchResults) receiver).getResults();
    }
}
