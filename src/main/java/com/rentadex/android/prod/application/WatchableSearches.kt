/*
 * Holds watched and unwatched searches, exposes a capped list of visible ones and moves them
 * across Android process boundaries as a Parcelable. The parcel layout is the watched count
 * followed by its items, then the unwatched count followed by its items, and Creator reads them
 * back in that same order.
 */
package com.rentadex.android.prod.application

import android.os.Parcel
import android.os.Parcelable

data class WatchableSearches(val _watchedSearches: MutableList<WatchableSearch>,
                        val _unwatchedSearches: MutableList<WatchableSearch>) : Parcelable, Cloneable {

   /**
    * The no-arg form starts with two empty mutable lists.
    */
   constructor() : this(mutableListOf<WatchableSearch>(), mutableListOf<WatchableSearch>()) {

   }

   /**
    * Not a constructor property, so it is left out of equals, hashCode and the parcel. It is
    * therefore null after createFromParcel or clone.
    */
   @Transient
   var session: Session? = null

   /**
    * Watched searches by check-in, then the unwatched ones that have not expired yet and are not
    * watched (by trip key); at most 5.
    */
   val visibleSearches: List<WatchableSearch>
      get() = (_watchedSearches.sortedWith(WatchableSearchCheckInComparator())
            + _unwatchedSearches.filter { (it.expiresAt == null || it.expiresAt.isAfterNow) && _watchedSearches.none { w -> w.tripKey == it.tripKey } })
            .take(5)

   /**
    * Removes only the first element equal to the argument, and only from the unwatched list. It
    * has no effect if no element matches.
    */
   fun removeUnwatchedSearch(watchableSearch: WatchableSearch) {
      _unwatchedSearches.remove(watchableSearch)
   }

   /**
    * The lists are new but the elements are shared: changing the clone's lists leaves this one
    * untouched, yet both hold the same search objects.
    */
   public override fun clone(): Any {
      return WatchableSearches(_watchedSearches.toMutableList(), _unwatchedSearches.toMutableList())
   }

   override fun describeContents(): Int {
      return 0
   }

   /**
    * This layout must match Creator.createFromParcel exactly, and session is not written.
    */
   override fun writeToParcel(out: Parcel, flags: Int) {
      val watchedSearches = _watchedSearches
      out.writeInt(watchedSearches.size)
      watchedSearches.forEach { it.writeToParcel(out, flags) }
      val unwatchedSearches = _unwatchedSearches
      out.writeInt(unwatchedSearches.size)
      unwatchedSearches.forEach { it.writeToParcel(out, flags) }
   }

   class Creator : Parcelable.Creator<WatchableSearches> {

      override fun createFromParcel(parcel: Parcel): WatchableSearches {
         // A negative count makes the ArrayList constructor throw.
         val watchedSize = parcel.readInt()
         val watchedSearches = ArrayList<WatchableSearch>(watchedSize)
         var i = 0
         while (i != watchedSize) {
            // Items are read back with WatchableSearch.CREATOR, paired with the
            // WatchableSearch.writeToParcel calls made in writeToParcel.
            watchedSearches.add(WatchableSearch.CREATOR.createFromParcel(parcel))
            i = ++i
         }
         val unwatchedSize = parcel.readInt()
         val unwatchedSearches = ArrayList<WatchableSearch>(unwatchedSize)
         var j = 0
         while (j != unwatchedSize) {
            unwatchedSearches.add(WatchableSearch.CREATOR.createFromParcel(parcel))
            j = ++j
         }

         return WatchableSearches(watchedSearches, unwatchedSearches)
      }

      override fun newArray(size: Int): Array<WatchableSearches?> {
         return arrayOfNulls(size)
      }
   }

   companion object {
      @JvmField val CREATOR: Parcelable.Creator<WatchableSearches> = Creator()
   }

}
