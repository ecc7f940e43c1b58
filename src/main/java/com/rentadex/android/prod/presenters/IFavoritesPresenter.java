/*
 * Empty marker interface implemented by FavoritesPresenter; it declares no methods.
 */
package com.rentadex.android.prod.presenters;

public interface IFavoritesPresenter {
}
