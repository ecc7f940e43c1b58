/*
 * Notified once the last seen loyalty level id has been updated.
 */
package com.rentadex.android.prod.views;

public interface IProfileLoyaltyView extends IBaseView {
    void onLastLevelIdSeenUpdated();
}
