/*
 * Emits the clicked Marker for each marker tap on a GoogleMap, through a Listener that each
 * subscription sets as the map's marker-click listener. Only one such listener is active per map,
 * a later subscription replaces an earlier one, and disposing any of them unregisters the map's
 * listener.
 */
package com.rentadex.android.prod.controls;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public final class GoogleMapMarkerClicks extends Observable<Marker> {

    public final GoogleMap googleMap;

    public GoogleMapMarkerClicks(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    @Override public final void subscribeActual(Observer<? super Marker> observer) {
        Listener listener = new Listener(googleMap, observer);
        observer.onSubscribe(listener);
        googleMap.setOnMarkerClickListener(listener);
    }

    public static final class Listener extends MainThreadDisposable implements GoogleMap.OnMarkerClickListener {

        public final GoogleMap googleMap;
        public final Observer<? super Marker> observer;

        public Listener(GoogleMap googleMap, Observer<? super Marker> observer) {
            this.googleMap = googleMap;
            this.observer = observer;
        }

        @Override public final boolean onMarkerClick(Marker marker) {
            if (!isDisposed()) {
                observer.onNext(marker);
            }
            // Returning false leaves the click unconsumed, so the map still runs its default
            // marker behavior of showing the info window and centering the camera on the marker.
            return false;
        }

        @Override public final void onDispose() {
            googleMap.setOnMarkerClickListener(null);
        }
    }

}
