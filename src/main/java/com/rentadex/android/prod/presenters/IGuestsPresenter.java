/*
 * Presenter contract for listing guests and for creating, updating or deleting one, with updates
 * and deletes keyed by guest id.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.views.IGuestsView;

public interface IGuestsPresenter extends IBasePresenter<IGuestsView> {

    void getGuests();

    void createGuest(String firstName, String lastName, String email);

    void updateGuest(String guestId, String firstName, String lastName, String email);

    void deleteGuest(String guestId);

}
