package com.rentadex.android.prod.api;

import com.rentadex.android.prod.views.IBaseView;

import java.lang.ref.WeakReference;

/**
 * An OperationCallback that holds its view weakly and delivers nothing once the view is gone, so a
 * late response cannot touch a finished screen.
 */
public abstract class ViewSafeOperationCallback<T> extends OperationCallback<T> {

    protected final WeakReference<IBaseView> mWeakView;

    public ViewSafeOperationCallback(IBaseView view) {
        mWeakView = new WeakReference<>(view);
    }

    @Override
    public final void onCallCompleted(T result) {
        if (mWeakView.get() != null) {
            onCompleted(result);
        }
    }

    @Override
    public final void onErrorOccurred(RentaDexException error) {
        if (mWeakView.get() != null) {
            onError(error);
        }
    }

    protected abstract void onCompleted(T result);

    /**
     * By default the error goes to the view's own onError.
     */
    protected void onError(RentaDexException error) {
        IBaseView view = mWeakView.get();
        if (view != null) {
            view.onError(error);
        }
    }
}
