package com.rentadex.android.prod.views;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.model.FavoritesList;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.favorites.FavoriteHotels;

/**
 * Contract for the favorites list screen. Failures reach the view as RentaDexException
 * arguments, not as thrown exceptions, so each operation has its own display method for errors.
 */
public interface IFavoritesListView extends IBaseView {
	/**
	 * Display an error message 
	 * 
	 * @param exception, the exception that caused the error
	 */
	public void displayRemoveFavoriteError(RentaDexException exception);

	/**
	 * Counterpart of displayRemoveFavoriteError, used when adding a favorite fails.
	 */
	public void displayAddFavoriteError(RentaDexException exception);

	/**
	 * Shows a suggestion at the given list position. It is built from the room response and the
	 * user's current favorites, so both must be loaded before this is called.
	 */
	void displaySuggestion(int position, RoomResponse roomResponse, FavoriteHotels favoriteHotels);

	/**
	 * Display a warning notifying the user how many favorites they have, and how many they are allowed
	 * 
	 * @param numberOfMaxFavorites, how many favorites the user is allowed to have
	 */
	void displayMaxFavoritesWarning(int numberOfMaxFavorites);
	/**
	 * Set the view for the screen intended for when the user has no favorites saved
	 */
	void displayEmptyFavoritesView();
	/**
	 * Use information to update the view.  This will update the listview of available favorites and update properties on the activity
	 * related to the user's total number of favorites, the number of favorites available, and the default suggestion for the user
	 * 
	 * @param favoritesList, the suggested hotels
	 * @param favoriteHotels, the user's favorites associated with their Hotel Tonight account
	 */
	void onUpdateFavorites(FavoritesList favoritesList, FavoriteHotels favoriteHotels);
	/**
	 * While the class is making a network request about the user's favorite hotels or is removing/adding a hotel to the user's favorites
	 * the view should be disabled.
	 */
	void onPerformingFavoritesRequest();
	/**
	 * Warn the user that they are not able to add or remove favorites when they do not have internet
	 */
	void displayNoInternetWarning();
	/**
	 * Called after adding a FavoriteHotel to the User's FavoriteHotels.
	 * 
	 * @param room, the room that will be added to the User's favorites cache
	 * @param hotelId, the id of the hotel being added
	 */
	void addFavorite(Room room, String hotelId);
	/**
	 * Called after removing a FavoriteHotel from the User's FavoriteHotels.
	 * 
	 * @param room, the room that will be removed from the User's favorites cache
	 * @param hotelId, the id of the hotel being removed
	 */
	void removeFavorite(Room room, String hotelId);
	/**
	 * This method can be used to add a favorite to favoritesList
	 */
	void addFavoriteAt(Room room, FavoriteHotels favoriteHotels);

	/**
	 * This method can be used to remove a favorite from favoritesList
	 */
	void removeFavoriteAt(Room room, FavoriteHotels favoriteHotels);
	/**
	 * Update the UI to display the user's updated favorites attached to their account
	 */
	void updateFavoritesListUpdatedSearchWindow(FavoritesList favoritesList, FavoriteHotels favoriteHotels);
	/**
	 * Display the user's available favorites
	 * 
	 * @param numberOfFavoritesAvailable, the number of available favorites
	 * @param defaultSuggestion, the default favored suggestion
	 */
	void displayAvailableFavorites(int numberOfFavoritesAvailable, String defaultSuggestion);
	/**
	 * Go to the details of the given room's hotel
	 */
	void goToHotelDetails(boolean supportsFavorites, Room room);
	/**
	 * Go to a view where the user can add an additional favorited hotel
	 * 
	 * @param favoriteHotels, these are the user's current favorites
	 */
	void goToAddFavorites(FavoriteHotels favoriteHotels);
}
