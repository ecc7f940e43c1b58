/*
 * Exposes marker drag callbacks as an Observable of GoogleMapMarkerDragEvent subtypes. The
 * constructor fixes type to MarkerDragEnded, so subscribeActual always chooses DragEndListener.
 * That listener emits only drag-end events, because it turns drag and drag-start into no-ops,
 * while the general Listener emits all three kinds. Each subscription becomes the map's single
 * drag listener, and disposing it clears that listener.
 */
package com.rentadex.android.prod.controls;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public final class GoogleMapMarkerDrags<T extends GoogleMapMarkerDragEvent> extends Observable<T> {

    public final GoogleMap googleMap;
    public final Class<T> type;

    public GoogleMapMarkerDrags(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.type = (Class<T>) MarkerDragEnded.class;
    }

    @SuppressWarnings("unchecked")
    @Override public final void subscribeActual(Observer<? super T> observer) {
        Listener<T> listener;
        // isAssignableFrom lets type be MarkerDragEnded or any subclass of it when choosing the
        // drag-end-only listener.
        if (MarkerDragEnded.class.isAssignableFrom(type)) {
            listener = (Listener<T>) new DragEndListener(googleMap, observer);
        } else {
            listener = new Listener<>(googleMap, observer);
        }
        observer.onSubscribe(listener);
        googleMap.setOnMarkerDragListener(listener);
    }

    public static final class DragEndListener extends Listener<MarkerDragEnded> {

        /**
         * The raw Observer parameter accepts the Observer<? super T> that subscribeActual passes
         * in without further casting.
         */
        public DragEndListener(GoogleMap googleMap, Observer observer) {
            super(googleMap, observer);
        }

        @Override public final void onMarkerDrag(Marker marker) {
            // Don't bother
        }

        @Override public final void onMarkerDragStart(Marker marker) {
            // Don't bother
        }
    }

    public static class Listener<T extends GoogleMapMarkerDragEvent> extends MainThreadDisposable implements GoogleMap.OnMarkerDragListener {

        public final GoogleMap googleMap;
        public final Observer<? super T> observer;

        public Listener(GoogleMap googleMap, Observer<? super T> observer) {
            this.googleMap = googleMap;
            this.observer = observer;
        }

        /**
         * Each callback wraps the marker in a new event object and casts it to T unchecked, and
         * events are sent only while the listener is not disposed.
         */
        @Override public void onMarkerDrag(Marker marker) {
            if (!isDisposed()) {
                MarkerDragged markerDragged = new MarkerDragged(marker);
                observer.onNext((T) markerDragged);
            }
        }

        @Override public void onMarkerDragEnd(Marker marker) {
            if (!isDisposed()) {
                MarkerDragEnded dragEnded = new MarkerDragEnded(marker);
                observer.onNext((T) dragEnded);
            }
        }

        @Override public void onMarkerDragStart(Marker marker) {
            if (!isDisposed()) {
                MarkerDragStarted markerDragStarted = new MarkerDragStarted(marker);
                observer.onNext((T) markerDragStarted);
            }
        }

        @Override public final void onDispose() {
            googleMap.setOnMarkerDragListener(null);
        }
    }

}
