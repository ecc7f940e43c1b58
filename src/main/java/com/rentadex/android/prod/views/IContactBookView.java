/*
 * View contract for a searchable contact list with checkboxes: callbacks show or hide the list,
 * the search, the clear button and the no-match and no-permission states, load contacts and
 * restore a selection.
 */
package com.rentadex.android.prod.views;

import android.os.Bundle;

import com.rentadex.android.prod.model.Contact;

import java.util.LinkedHashSet;

public interface IContactBookView extends IBaseView {

    void onActionBarTitleChange(String title);
    void onClearButtonVisibilityUpdate(boolean visibility);
    void onClearCheckboxes();
    void onContactBookVisibilityUpdate(boolean visibility);
    void onEditTextChange(String text);
    /**
     * A LinkedHashSet keeps the selected contacts unique and in the order they were added.
     */
    void onInitializeView(LinkedHashSet<Contact> selectedList);
    void onLoadContacts();
    void onNoMatchesVisibilityUpdate(boolean visibility);
    void onNoPermissionVisibilityUpdate(boolean visibility);
    void onPrepareSMSIntent();
    void onRequestEmailBranchLink();
    /**
     * The parent declares the same title, send-item, SMS and email-link methods as this view.
     */
    void onResumeView(IContactBookParentView parentView);
    void onSearchUpdate(Bundle bundle);
    void onSearchVisibilityUpdate(boolean visibility);
    void onSendMenuItemVisibilityChange(boolean visibility);

}
