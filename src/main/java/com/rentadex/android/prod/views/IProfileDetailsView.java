/*
 * Extends IBaseView with a profile details view: its item list, delete button and confirmation
 * dialog, loading and error display, keyboard hiding, finishing, and tracking by int profile id.
 */
package com.rentadex.android.prod.views;

import java.util.ArrayList;

public interface IProfileDetailsView extends IBaseView {
    void finish();

    String getString(int resId, Object... formatArgs);

    boolean hasNetworkConnection();

    void hideKeyboard();

    void hideLoadingIndicator();

    void setProfileDetailsItems(ArrayList items);

    void shouldShowDeleteButton(boolean show);

    /**
     * All four dialog texts, including both button labels, are passed in as strings.
     */
    void showDeleteConfirmationDialog(String title, String message, String positiveButton, String negativeButton);

    void showErrorDialog(String title, String message);

    void showLoadingIndicator();

    void trackProfileDeleted(int profileId);

    void trackProfileDetailsViewed(int profileId);
}
