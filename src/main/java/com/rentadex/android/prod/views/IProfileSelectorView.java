/*
 * Extends IBaseView with a team profile picker. Rows are set, selected by position with their
 * TeamProfile, or deselected by position. The view supplies cached profiles, the checked item,
 * strings and connectivity.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.model.TeamProfile;

import java.util.ArrayList;
import java.util.List;

public interface IProfileSelectorView extends IBaseView {
    void deselectTeamProfileItem(int position);

    List<TeamProfile> getCachedTeamProfiles();

    TeamProfile getCurrentlyCheckedItem();

    String getString(int resId);

    void goToPersonalPaymentScreen();

    boolean hasNetworkConnection();

    void hideProgressDialog();

    void selectTeamProfileItem(int position, TeamProfile teamProfile);

    void setTeamProfileItems(ArrayList items);

    void showAlertDialog(String title, String message);

    void showProgressDialog(int messageRes);

    /**
     * Receives both the previous and the newly selected profile.
     */
    void trackTeamProfileSelected(TeamProfile previousProfile, TeamProfile selectedProfile);

    void updateCachedCustomer(Customer customer);

    void updateLastChosenItem(TeamProfile teamProfile);
}
