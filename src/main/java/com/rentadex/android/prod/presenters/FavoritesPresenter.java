/*
 * Keeps one process-wide favorite-hotels stream and sends add and remove requests on behalf of a
 * view. The first init builds a BehaviorSubject fed by the server list merged with a
 * PublishSubject of local updates, so late subscribers get the latest value and later calls reuse
 * it. Every constructor runs init, which clears and replaces the static CompositeDisposable shared
 * by all instances.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.model.favorites.FavoriteHotels;
import com.rentadex.android.prod.util.RentaDexExceptionUtilKt;
import com.rentadex.android.prod.views.IFavoritesView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class FavoritesPresenter extends BasePresenter<IFavoritesView> implements IFavoritesPresenter {
    public static CompositeDisposable disposableManager;
    public static BehaviorSubject<FavoriteHotels> sFavoritesSource;
    public static PublishSubject<FavoriteHotels> sFavoritesUpdates;
    public final RentaDexClient api;

    public FavoritesPresenter(final IFavoritesView view, final RentaDexClient api) {
        super(view);
        this.api = api;

        init(api);
    }

    public static void init(final RentaDexClient apiInstance) {
        // Clearing disposes any add or remove requests still running from an earlier presenter
        // before the new container takes their place.
        if(disposableManager != null) {
            disposableManager.clear();
        }
        disposableManager = new CompositeDisposable();

        // Built once per process, so a later apiInstance does not change the stream. Any error in
        // the merged stream is replaced by an empty FavoriteHotels.
        if(sFavoritesSource == null) {
            sFavoritesUpdates = PublishSubject.create();
            // The default empty FavoriteHotels gives subscribers a value before the server
            // answers.
            sFavoritesSource = BehaviorSubject.createDefault(new FavoriteHotels());
            // Shared favorites stream: the server list merged with local updates
            Observable.merge(
                    apiInstance.v2Api.getFavoriteHotels().toObservable().compose(apiInstance.rxApplySchedulers()),
                    sFavoritesUpdates
            ).compose(apiInstance.rxIfAuthorized()).onErrorResumeNext((Throwable throwable) -> Observable.just(new FavoriteHotels())).subscribe(sFavoritesSource);
        }
    }

    public void addFavorite(final String hotelId) {

        // The doOn hooks tell the view of success or failure. The subscribe error handler only
        // prints, which stops RxJava from raising an unhandled-error exception for a failed call.
        disposableManager.add(api.v2Api.addFavoriteHotel(hotelId).toObservable()
                .compose(api.rxApplySchedulers())
                .compose(api.rxIfAuthorized())
                .doOnNext((o) -> getView().onAddFavoriteSuccess(hotelId))
                .doOnError((throwable) -> getView().onAddFavoriteError(RentaDexExceptionUtilKt.toRentaDexException(throwable)))
                .subscribe(o -> {
                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }

    public void removeFavorite(final String hotelId) {

        // Mirrors addFavorite, with the remove request and the remove callbacks.
        disposableManager.add(api.v2Api.removeFavoriteHotel(hotelId).toObservable()
                .compose(api.rxApplySchedulers())
                .compose(api.rxIfAuthorized())
                .doOnNext((o) -> getView().onRemoveFavoriteSuccess(hotelId))
                .doOnError((throwable) -> getView().onRemoveFavoriteError(RentaDexExceptionUtilKt.toRentaDexException(throwable)))
                .subscribe(o -> {
                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }
}
