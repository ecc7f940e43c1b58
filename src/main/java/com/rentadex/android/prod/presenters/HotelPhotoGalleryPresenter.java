/*
 * Drives a swipeable hotel photo gallery. When the view is about to show, it picks the starting
 * page; as the user swipes, it tells the view which page is shown and the total count, and it
 * reports view, swipe and featured-photo events through AnalyticsModel. requestInventory asks the
 * hotel list presenter to reload rooms for the shown room's hotel, using the session's search
 * settings. HotelListListener acts as the list view for that request: it checks the response with
 * isRoomStillAvailable and sends the gallery view to the not-available screen when the room is
 * gone.
 */
package com.rentadex.android.prod.presenters;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.MarketWatch;
import com.rentadex.android.prod.model.Photos;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.views.IHotelListView;
import com.rentadex.android.prod.views.IHotelPhotoGalleryView;

import java.util.List;

public class HotelPhotoGalleryPresenter extends BasePresenter<IHotelPhotoGalleryView> implements IHotelPhotoGalleryPresenter {

    /**
     * Photos in page order; every page index the view uses is an index into this list.
     */
    @NonNull
    private final List<Photos.GalleryPhoto> mPhotos;
    /**
     * Requested starting page, never negative after the constructor, though it may still be past
     * the end of the list, which onViewWillShow handles.
     */
    private final int mInitialPhoto;
    @NonNull
    private final AnalyticsModel mTrack;

    @Nullable
    private final Place mPlace;
    /**
     * Room whose photos are shown; its hotel id drives requestInventory and it tags the swipe and
     * photos-viewed events.
     */
    @NonNull
    final Room mRoom;
    /**
     * Presenter that performs the room request in requestInventory.
     */
    private final HotelListPresenter mHotelListPresenter;

    public HotelPhotoGalleryPresenter(@NonNull IHotelPhotoGalleryView view, @Nullable Place place, @NonNull Room room,
            @NonNull List<Photos.GalleryPhoto> photos, int initialPhoto, @NonNull AnalyticsModel track, @NonNull HotelListPresenter hotelListPresenter) {
        super(view);
        mPlace = place;
        mRoom = room;
        mPhotos = photos;

        // Handle no or negative initial photo position
        if (initialPhoto <= 0) {
            initialPhoto = 0;
        }
        mInitialPhoto = initialPhoto;

        mTrack = track;
        mHotelListPresenter = hotelListPresenter;
    }

    @Override
    public void onViewWillShow() {
        // An initial photo past the end falls back to page 0 without calling setCurrentPage; e.g.
        // with 3 photos and initialPhoto 5, page 0 of 3 is reported as displayed.
        final int currentPage;
        if (mPhotos.size() > mInitialPhoto) {
            getView().setCurrentPage(mInitialPhoto);
            currentPage = mInitialPhoto;
        } else {
            currentPage = 0;
        }
        getView().onPageDisplayed(currentPage, mPhotos.size());

        final Photos.GalleryPhoto galleryPhoto = mPhotos.get(currentPage);

        // The featured event fires only when the starting photo carries meta data, while the
        // photos-viewed event below fires on every show.
        if (galleryPhoto.hasMetaData()) {
            mTrack.featuredPhotoViewed();
        }
        mTrack.hotelPhotosViewed(mRoom);
    }

    @Override
    public void onPageSelected(int page) {
        // Sanitize the page
        if (page < 0) {
            page = 0;
        } else if (page >= mPhotos.size()) {
            page = mPhotos.size() - 1;
        }
        // Clamping keeps the index valid for the get below; e.g. with 4 photos a page of 7 becomes
        // 3 and -2 becomes 0.
        getView().onPageDisplayed(page, mPhotos.size());
        // Every selection counts as a swipe, even when the page had to be clamped.
        mTrack.photoSwiped(mRoom);

        final Photos.GalleryPhoto galleryPhoto = mPhotos.get(page);
        if (galleryPhoto.hasMetaData()) {
            mTrack.featuredPhotoViewed();
        }
    }

    @Override
    public void requestInventory() {
        final Session session = getView().getSession();
        // Passes null for the map visible region; market, check-in date, nights and collection all
        // come from the current session.
        mHotelListPresenter.getRooms(mPlace, session.getCurrentMarket(), mRoom.getHotelId(), null,
                session.getCheckInDate(), session.getMIsAroundMeMarket(), session.getSelectedNumberOfNights(),
                session.mSelectedCollection, session.getMSelectedCollectionType());
    }

    /**
     * Returns true only if the response lists a room with the same id that still has any
     * remaining; e.g. rooms A (none left) and B (two left) give true for B and false for A, and no
     * id match gives false. The selected room's id must be non-null, since equals is called on it.
     */
    static boolean isRoomStillAvailable(@NonNull RoomResponse inventory, @NonNull Room selectedRoom) {
        final String selectedRoomId = selectedRoom.getId();
        for (Room r : inventory.getRooms()) {
            if (selectedRoomId.equals(r.getId()) &&
                    r.getHasAnyRemaining()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the gallery view for event tracking; featuredPhotoViewed passes the view itself, while
     * the other two pass its context plus the room.
     */
    public static class AnalyticsModel {
        private final IHotelPhotoGalleryView mView;

        public AnalyticsModel(IHotelPhotoGalleryView view) {
            mView = view;
        }

        public void featuredPhotoViewed() {
            Analytics.track("app.booking.hotel.photos.featured_photo.viewed", mView);
        }

        public void photoSwiped(Room room) {
            Analytics.track("app.booking.hotel.photos_swipe", mView.getContext(), room);
        }

        public void hotelPhotosViewed(Room room) {
            Analytics.track("app.booking.hotel.photos", mView.getContext(), room);
        }
    }

    /**
     * Stands in as the hotel list view for the request started by requestInventory, forwarding
     * context, session and errors to the gallery view.
     */
    public static class HotelListListener implements IHotelListView {

        private final IHotelPhotoGalleryView mView;
        private final Room mRoom;

        public HotelListListener(IHotelPhotoGalleryView view, Room room) {
            super();
            mView = view;
            mRoom = room;
        }

        @Override
        public void onRoomResponseReceived(RoomResponse response) {
            // Only the unavailable case acts; an available room leaves the gallery as it is.
            if (!isRoomStillAvailable(response, mRoom)) {
                mView.goToRoomNotAvailable();
            }
        }

        @Override
        public void onNearbyMarketsReceived(Market selectedMarket, List<RoomResponse.NearbyMarketSuggestion> surroundingMarkets, String marketDate, boolean aroundMe) {
            // This is a no-op in this use case.
        }

        @Override
        public void onMarketWatchDeleted(MarketWatch marketWatch) {
            // This is a no-op in this use case.
        }

        @Override
        public void onDeleteMarketWatchFailed(RentaDexException error) {
            // This is a no-op in this use case.
        }

        @Override
        public void onMarketWatchCreated(MarketWatch marketWatch) {
            // This is a no-op in this use case.
        }

        @Override
        public void onCreateMarketWatchFailed(RentaDexException error) {
            // This is a no-op in this use case.
        }

        @Override
        public Context getContext() {
            return mView.getContext();
        }

        @Override
        public void onError(RentaDexException error) {
            mView.onError(error);
        }

        @Override
        public Session getSession() {
            return mView.getSession();
        }
    }
}
