/*
 * Extends IBaseView with a name entry view. getName and setName move the text in and out, and a
 * text validator can be added and removed. Error, header, keyboard, dialog and loading controls
 * complete it.
 */
package com.rentadex.android.prod.views;

public interface IProfileNameView extends IBaseView {
    void addNameTextValidator();

    String getName();

    String getString(int resId);

    boolean hasNetworkConnection();

    void hideKeyboard();

    void hideLoadingIndicator();

    void removeTextValidator();

    void setName(String name);

    void setNameErrorMessage(String message);

    void setTitle(String title);

    void shouldShowErrorMessage(boolean show);

    void shouldShowSecondaryHeader(boolean show);

    void showErrorDialog(String title, String message);

    void showLoadingIndicator();
}
