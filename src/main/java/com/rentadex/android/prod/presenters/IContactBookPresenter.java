package com.rentadex.android.prod.presenters;

import android.database.Cursor;

import com.rentadex.android.prod.model.Contact;
import com.rentadex.android.prod.views.IContactBookView;

/**
 * Decides what the contact book shows: permission, search, matches and the selection.
 */
public interface IContactBookPresenter extends IBasePresenter<IContactBookView> {

    void checkPermissions();

    void updateSearchString(String search);

    void updateSearchResults(Cursor cursor);

    void contactCheckboxClicked(Contact contact, boolean checked);

    Contact getContact(long id, String displayName, String imageUri, String mimeType, String data1);
}
