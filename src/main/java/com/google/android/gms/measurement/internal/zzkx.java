package com.google.android.gms.measurement.internal;

/**
 * The base presenter (the code names it by this library-internal name): holds the view or
 * presentation that the presenter drives.
 */
public class zzkx<P> {

    private final P view;

    public zzkx(P view) {
        this.view = view;
    }

    public P getView() {
        return view;
    }
}
