package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.views.IBaseView;

/**
 * Base of the older presenters: holds the view the presenter drives.
 */
public class BasePresenter<T extends IBaseView> implements IBasePresenter<T> {

    private final T view;

    public BasePresenter(T view) {
        this.view = view;
    }

    @Override
    public T getView() {
        return view;
    }
}
