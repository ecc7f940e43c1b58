/*
 * Callbacks for adding and removing a favorite hotel: success passes the hotel id, failure a
 * RentaDexException.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.api.RentaDexException;

public interface IFavoritesView extends IBaseView {
	void onRemoveFavoriteSuccess(String hotelId);
	void onRemoveFavoriteError(RentaDexException exception);
	void onAddFavoriteSuccess(String hotelId);
	void onAddFavoriteError(RentaDexException exception);
}
