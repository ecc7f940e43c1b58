/*
 * Settings contract for clearing the market watches of a user id.
 */
package com.rentadex.android.prod.presenters;

public interface ISettingsPresenter {

    void clearMarketWatches(String userId);
}
