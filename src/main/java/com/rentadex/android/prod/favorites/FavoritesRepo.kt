/*
 * Keeps the user's favorite hotels in a BehaviorSubject that starts empty and is refilled from the
 * v2 API. reset, also run at construction, cancels any earlier load, clears the list and fetches
 * it again. addFavorite and removeFavorite replace the list with the server's reply on success.
 * Load failures are logged and leave the list unchanged.
 */
package com.rentadex.android.prod.favorites

import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.model.favorites.FavoriteHotels
import com.rentadex.android.prod.util.AwaitNetworkSingleTransformer
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.NetworkConnectivityManager
import com.rentadex.android.prod.util.toRentaDexException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class FavoritesRepo(val apiClient: RentaDexClient,
                    val networkConnectivityManager: NetworkConnectivityManager,
                    val schedulers: RentaDexSchedulers) {

    /**
     * Holds the load started by reset, so the next reset can cancel it before starting another.
     */
    var favoriteDisposable : Disposable? = null

    val favoritesSubject: BehaviorSubject<FavoriteHotels> = BehaviorSubject.createDefault(FavoriteHotels())

    /**
     * Same instance as favoritesSubject, so a new subscriber gets the latest list at once.
     */
    val favorites: BehaviorSubject<FavoriteHotels> = favoritesSubject

    init {
        reset()
    }

    /**
     * Only a successful response is pushed to subscribers; failures reach the caller as
     * RentaDex exceptions.
     */
    fun addFavorite(hotelId: String): Single<FavoriteHotels> {
        // Nothing is sent until the caller subscribes, and doOnSuccess comes after observeOn, so
        // the subject emits on the main thread.
        return apiClient.v2Api.addFavoriteHotel(hotelId)
                .subscribeOn(schedulers.io)
                .onErrorResumeNext { Single.error(it.toRentaDexException()) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { favoritesSubject.onNext(it) }
    }

    fun removeFavorite(hotelId: String): Single<FavoriteHotels> {
        return apiClient.v2Api.removeFavoriteHotel(hotelId)
                .subscribeOn(schedulers.io)
                .onErrorResumeNext { Single.error(it.toRentaDexException()) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { favoritesSubject.onNext(it) }
    }

    fun reset() {
        favoriteDisposable?.dispose()
        // Clearing first means old favorites are not shown while the new load runs.
        favoritesSubject.onNext(FavoriteHotels())
        favoriteDisposable = apiClient.v2Api.getFavoriteHotels()
                .subscribeOn(schedulers.io)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { Single.error(it.toRentaDexException()) }
                .compose(AwaitNetworkSingleTransformer(networkConnectivityManager, Long.MAX_VALUE))
                .onErrorResumeNext {
                    // Report the failure and keep the current favorites without emitting
                    ErrorLogger.error(Exception(it))
                    // Single.never is used because subscribe has no error handler, so the stream
                    // must not end in an error.
                    Single.never()
                }
                .subscribe(
                    { favoritesSubject.onNext(it) }
                )
    }
}
