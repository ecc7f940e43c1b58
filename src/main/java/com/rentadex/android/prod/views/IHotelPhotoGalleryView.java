/*
 * Gallery callbacks for the start page, one-based page progress and room unavailability.
 */
package com.rentadex.android.prod.views;

public interface IHotelPhotoGalleryView extends IBaseView {
    void setCurrentPage(int initialPage);
    void onPageDisplayed(int currentPageOneIndexed, int pageCount);
    void goToRoomNotAvailable();
}
