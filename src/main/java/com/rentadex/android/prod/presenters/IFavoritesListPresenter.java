/*
 * Presenter contract made only of the favorites list adapter's listener callbacks.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.activity.favorites.FavoritesListAdapter;

public interface IFavoritesListPresenter extends FavoritesListAdapter.FavoritesListListener {
}
