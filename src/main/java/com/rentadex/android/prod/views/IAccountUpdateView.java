/*
 * Extends IBaseView with one callback, onAccountUpdated, which takes no arguments.
 */
package com.rentadex.android.prod.views;

public interface IAccountUpdateView extends IBaseView {
    void onAccountUpdated();
}
