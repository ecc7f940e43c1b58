/*
 * Presenter contract for the hotel photo gallery: initial show, page changes and an inventory
 * recheck.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.views.IHotelPhotoGalleryView;

public interface IHotelPhotoGalleryPresenter extends IBasePresenter<IHotelPhotoGalleryView> {

    void onViewWillShow();

    void onPageSelected(int page);

    void requestInventory();
}
