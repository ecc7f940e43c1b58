/*
 * Turns a GoogleMap's long clicks into an Observable of the pressed LatLng. Each subscription
 * registers a Listener as the map's long-click listener, and it forwards coordinates until it is
 * disposed. Because the map keeps one such listener, a later subscription displaces an earlier
 * one, and disposing either one clears the map's slot.
 */
package com.rentadex.android.prod.controls;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public final class GoogleMapLongClicks extends Observable<LatLng> {

    public final GoogleMap googleMap;

    public GoogleMapLongClicks(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    @Override public final void subscribeActual(Observer<? super LatLng> observer) {
        Listener listener = new Listener(googleMap, observer);
        observer.onSubscribe(listener);
        googleMap.setOnMapLongClickListener(listener);
    }

    public static final class Listener extends MainThreadDisposable implements GoogleMap.OnMapLongClickListener {

        public final GoogleMap googleMap;
        public final Observer<? super LatLng> observer;

        public Listener(GoogleMap googleMap, Observer<? super LatLng> observer) {
            this.googleMap = googleMap;
            this.observer = observer;
        }

        @Override public void onMapLongClick(LatLng latLng) {
            if (!isDisposed()) observer.onNext(latLng);
        }

        /**
         * MainThreadDisposable runs onDispose on the main thread, where the map listener may be
         * changed.
         */
        @Override public final void onDispose() {
            googleMap.setOnMapLongClickListener(null);
        }
    }

}
