/*
 * Declares paged booking loading and a refresh of perks status.
 */
package com.rentadex.android.prod.presenters;

public interface IBookingsPresenter {
    void getBookings(int page);

    void updatePerksStatus();
}
