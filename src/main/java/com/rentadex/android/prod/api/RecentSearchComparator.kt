/*
 * Orders items with the given two-argument function, returning its Int result as the comparison.
 */
package com.rentadex.android.prod.api

import kotlin.jvm.functions.Function2

class RecentSearchComparator(
        private val function: Function2<Any, Any, Int>
) : Comparator<Any> {
    override fun compare(first: Any, second: Any) = function(first, second)
}
