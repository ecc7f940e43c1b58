/*
 * Extends IBaseView with success callbacks for guest create, edit and delete, each given a
 * message, plus delivery of the guest list.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.Guest;

import java.util.List;

public interface IGuestsView extends IBaseView {
    void onCreateGuestSuccess(String message);

    void onDeleteGuestSuccess(String message);

    void onEditGuestSuccess(String message);

    void onGetGuestsSuccess(List<Guest> guests);
}
