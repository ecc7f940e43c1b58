/*
 * Handles the server's answer after a recent search is removed by editing the presenter's
 * searchItems in place. The returned recent-search list replaces every type 7 item below the
 * recent_searches header, the removal is tracked and the view is notified.
 */
package com.rentadex.android.prod.search.activity.presenter

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.application.RecentLocation
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.search.activity.model.SearchItem
import com.rentadex.android.prod.search.activity.model.SectionHeaderItem

class RecentSearchRemovedObserver(
    private val presenter: HTSearchPresenter,
    private val recentSearchItem: RecentLocation) : HtRecaptchaDisposableSingleObserver<List<SearchItem>>(1) {
    override fun onError(e: RentaDexException) {}

    override fun onSuccess(result: List<SearchItem>) {
        val searchItems = presenter.searchItems
        // Needs a recent_searches header in searchItems, as first throws otherwise.
        searchItems.first { it.itemType == 2 && (it as SectionHeaderItem).type == "recent_searches" }.let { section ->
            val removedPosition = searchItems.indexOf(recentSearchItem)
            // With an empty result the header goes too; indexOf(section) then gives -1, and addAll
            // at 0 adds nothing.
            if (result.isEmpty()) {
                searchItems.remove(section)
            }
            searchItems.removeAll(searchItems.filter { it.itemType == 7 })
            searchItems.addAll(searchItems.indexOf(section) + 1, result)
            presenter.view.trackRecentSearchRemoved(recentSearchItem.name.orEmpty(),
                    removedPosition, recentSearchItem.pinned)
            presenter.view.notifySearchItemsUpdated(searchItems)
        }
    }
}
