/*
 * Adapts MapView.getMapAsync into an RxJava Single that succeeds with the GoogleMap once it is
 * ready. Disposing only marks the callback as disposed, so a later onMapReady is ignored. No
 * listener registration needs undoing, which is why onDispose is empty.
 */
package com.rentadex.android.prod.controls;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.MainThreadDisposable;

public final class GoogleMapSingle<T extends MapView> extends Single<GoogleMap> {

    public final T view;

    public GoogleMapSingle(T view) {
        this.view = view;
    }

    @Override public final void subscribeActual(SingleObserver<? super GoogleMap> observer) {
        Callback callback = new Callback(observer);
        // Because onSubscribe comes before getMapAsync, a dispose can take effect before
        // onMapReady fires.
        observer.onSubscribe(callback);
        view.getMapAsync(callback);
    }

    public static final class Callback extends MainThreadDisposable implements OnMapReadyCallback {

        public final SingleObserver<? super GoogleMap> observer;

        public Callback(SingleObserver<? super GoogleMap> observer) {
            this.observer = observer;
        }

        @Override public final void onMapReady(GoogleMap googleMap) {
            if (!isDisposed()) observer.onSuccess(googleMap);
        }

        @Override public final void onDispose() {}
    }

}
