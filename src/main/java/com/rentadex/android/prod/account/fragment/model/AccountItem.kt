/*
 * Common row contract: each account model shown returns its own distinct itemType number.
 */
package com.rentadex.android.prod.account.fragment.model

interface AccountItem {
    val itemType: Int
}
