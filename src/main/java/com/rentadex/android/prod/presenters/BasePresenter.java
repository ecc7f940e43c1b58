package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.views.IBaseView;

import java.lang.ref.WeakReference;

/**
 * Base of the older presenters: holds the view the presenter drives.
 */
public class BasePresenter<T extends IBaseView> implements IBasePresenter<T> {

    private final T view;

    /**
     * The same view, for presenters that reach it weakly (_weakView.get()).
     */
    protected final WeakReference<T> _weakView;

    public BasePresenter(T view) {
        this.view = view;
        this._weakView = new WeakReference<>(view);
    }

    @Override
    public T getView() {
        return view;
    }
}
