package com.rentadex.lib_architecture.presenter;

/**
 * The base presenter: holds the view or presentation that the presenter drives.
 */
public class Presenter<P> {

    private final P view;

    public Presenter(P view) {
        this.view = view;
    }

    public P getView() {
        return view;
    }
}
