/*
 * Fetches inventory and keeps a polled stream of hotel stats keyed by hotel id. getRooms passes
 * each response to RoomResponseHotelIdsPublisher, which sets marketCityId and pushes the hotel ids
 * into hotelIds. The switchMap in init then replaces any earlier poll with one for the new ids.
 * Each stats batch is logged to analytics with the current marketCityId before it is turned into a
 * map. Nothing polls until socialProofs is subscribed.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.activity.hotels.InventoryParameters
import android.content.Context
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.util.ErrorLogger
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class InventoryModel(
    val context: Context,
    val api: RentaDexClient,
    val rentaDexSchedulers: RentaDexSchedulers,
    val refreshTimer: Long,
    val session: Session
) {
    /**
     * This is a PublishSubject, so ids pushed while socialProofs has no subscriber are not
     * replayed later.
     */
    val hotelIds = PublishSubject.create<List<String>>()
    val socialProofs: Observable<Map<String, HotelStats>>
    /**
     * The publisher sets this before pushing the ids, so the logging consumer reads the market of
     * the latest response.
     */
    var marketCityId: String? = null

    init {
        // Polls the hotel stats for the latest hotel ids every refreshTimer seconds; errors are logged and end the polling.
        val publishedSocialProofs = hotelIds.switchMap { hotelIds: List<String> ->
            if (refreshTimer <= 0) {
                // A zero or negative refreshTimer disables polling, but a new id list still
                // cancels the previous poll.
                Observable.never<List<HotelStats>>()
            } else {
                val hotelStats: Single<List<HotelStats>> = if (hotelIds.isEmpty()) {
                    // An empty id list sends no request and stops any earlier poll.
                    Single.never()
                } else {
                    // Ids are sent as one comma-joined value, e.g. ["a","b"] becomes "a,b". A null
                    // Single from the API means no request is made.
                    api.v4Api.hotelStats(hotelIds.joinToString(",")) ?: Single.never()
                }
                // repeatWhen resubscribes after each success, so with refreshTimer 30 a new
                // request starts 30 s after the previous one completes.
                hotelStats
                    .subscribeOn(RentaDexSchedulers.getIo())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { error: Throwable ->
                        ErrorLogger.error(Exception(error))
                    }.onErrorResumeNext(Single.never())
                    .repeatWhen { completed: Flowable<Any> ->
                        completed.delay(refreshTimer, TimeUnit.SECONDS)
                    }
                    .toObservable()
            }
        }

        val logSocialProofs = Consumer<List<HotelStats>> { hotelStatsList: List<HotelStats> ->
            val screenInformation = arrayOfNulls<HotelStats.ScreenInformation>(hotelStatsList.size)
            // One entry per stats item in the same order. An item whose hotel_list is null leaves
            // a null entry.
            for (i in hotelStatsList.indices) {
                screenInformation[i] = hotelStatsList[i].hotel_list
            }
            try {
                val generalMetricsData = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(context))
                generalMetricsData.put(marketCityId, "market_id")
                Analytics.gatherSocialProofData(generalMetricsData, screenInformation, true)
                Analytics.trackEvent("hotel_stats_viewed", generalMetricsData)
            } catch (e: Exception) {
                // Analytics failures are only logged here, so the stats still reach subscribers.
                ErrorLogger.analyticsError("hotel_stats_viewed", e)
            }
        }
        // associateBy keeps the last item when two stats share a hotel_id.
        socialProofs = publishedSocialProofs
            .doOnNext(logSocialProofs)
            .map { stats -> stats.associateBy { it.hotel_id } }
    }

    /**
     * The inventory for the parameters (v4/inventory). A response with rooms re-seeds the hotel
     * stats poll with its hotel ids; the settings are fetched again first when their room types
     * are missing.
     */
    fun getRooms(parameters: InventoryParameters): Single<RoomResponse> =
        api.v4Api.getInventorySingle(parameters.numberOfNights, parameters.requestParameters())
            .doOnSuccess(RoomResponseHotelIdsPublisher(this))
            .flatMap(RoomTypesSettingsRefresher(this))

}
