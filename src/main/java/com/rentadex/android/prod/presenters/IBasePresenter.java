/*
 * Common contract giving each presenter access to its typed view.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.views.IBaseView;

public interface IBasePresenter<T extends IBaseView> {

    T getView();
}
