/*
 * Extends IBaseView with an email entry view: header, text, error and loading controls, tracking
 * hooks and a text watcher hook. It also has three checks answered by the view itself:
 * isTextEmpty, isValidEmail and hasNetworkConnection.
 */
package com.rentadex.android.prod.views;

public interface IProfileEmailView extends IBaseView {
    void addEmailTextWatcher();

    String getString(int resId);

    boolean hasNetworkConnection();

    void hideLoadingIndicator();

    boolean isTextEmpty(String text);

    boolean isValidEmail(String email);

    void setDoneButtonText(String text);

    void setEmailText(String email);

    void setErrorEnabled(boolean enabled);

    void setErrorMessage(String message);

    void setHeaderText(String text);

    void setSecondaryHeaderText(String text);

    void shouldShowSecondaryHeader(boolean show);

    void showErrorDialog(String title, String message);

    void showLoadingIndicator();

    void trackEmailSubmitted();

    void trackEmailViewed();
}
