package com.rentadex.android.prod.util

import java.util.ArrayList
import java.util.Collections

/**
 * Checks whether this list and [list] hold the same items, ignoring their order.
 * Sorted copies of both lists are compared; the lists themselves are left unchanged.
 *
 * @param list will be compared with [this]
 */
fun <T : Comparable<T>> List<T>.equalsIgnoreOrder(list: List<T>?): Boolean {
    // A null list or a different size returns false at once.
    if (list != null && this.size == list.size) {
        val arrayList: ArrayList<T> = ArrayList(this)
        val listToCompare: ArrayList<T> = ArrayList(list)
        // Zero or one item needs no sorting. Duplicates count, so [a, a, b] does not equal [a, b,
        // b].
        if (arrayList.size > 1) {
            Collections.sort(arrayList)
        }
        if (listToCompare.size > 1) {
            Collections.sort(listToCompare)
        }
        return arrayList == listToCompare
    }
    return false
}
