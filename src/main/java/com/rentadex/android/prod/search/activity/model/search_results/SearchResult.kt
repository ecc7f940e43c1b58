/*
 * Common parent that lets SearchResults hold and parcel hotel and separator entries.
 */
package com.rentadex.android.prod.search.activity.model.search_results

import android.os.Parcelable

import com.rentadex.android.prod.search.activity.model.SearchItem

abstract class SearchResult : SearchItem, Parcelable
