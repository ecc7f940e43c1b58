/*
 * Wraps a GoogleMap's camera-idle callback as an RxJava Observable. Each subscription installs a
 * new Listener as the map's idle listener, and each idle event emits a GoogleMapCameraMove built
 * from the current camera position and visible region. The map holds one such listener, so a later
 * subscription replaces an earlier one's callbacks, and disposing any listener clears the slot.
 */
package com.rentadex.android.prod.controls;

import com.google.android.gms.maps.GoogleMap;
import com.rentadex.android.prod.activity.hotels.hotel_list.GoogleMapCameraMove;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public final class GoogleMapCameraMovements extends Observable<GoogleMapCameraMove> {

    public final GoogleMap googleMap;

    public GoogleMapCameraMovements(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    @Override public final void subscribeActual(Observer<? super GoogleMapCameraMove> observer) {
        Listener listener = new Listener(googleMap, observer);
        // onSubscribe runs before registration, so the observer holds the disposable before any
        // idle event can arrive.
        observer.onSubscribe(listener);
        googleMap.setOnCameraIdleListener(listener);
    }

    public static final class Listener extends MainThreadDisposable implements GoogleMap.OnCameraIdleListener {

        public final GoogleMap googleMap;
        public final Observer<? super GoogleMapCameraMove> observer;

        public Listener(GoogleMap googleMap, Observer<? super GoogleMapCameraMove> observer) {
            this.googleMap = googleMap;
            this.observer = observer;
        }

        @Override public void onCameraIdle() {
            // Camera stops after dispose are not forwarded.
            if (!isDisposed()) {
                observer.onNext(new GoogleMapCameraMove(googleMap.getCameraPosition(),
                    googleMap.getProjection().getVisibleRegion()));
            }
        }

        @Override public final void onDispose() {
            googleMap.setOnCameraIdleListener(null);
        }
    }

}
