package com.rentadex.android.prod.presenters;

/**
 * Refreshes the signed-in account and tells the view when it has been updated.
 */
public interface IAccountUpdatePresenter {
    void updateAccount();
}
