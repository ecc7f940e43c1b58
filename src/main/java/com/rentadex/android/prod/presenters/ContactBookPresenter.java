/*
 * Turns the contact book's events into view updates: search text changes, permission checks,
 * cursor results and checkbox clicks. The selection lives in the set passed to the constructor,
 * which is changed in place, so the caller sees the same selection. getContact builds a Contact
 * from a contacts row, deriving initials and deciding whether the row's data is an email or not.
 */
package com.rentadex.android.prod.presenters;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.Contact;
import com.rentadex.android.prod.views.IContactBookView;

import java.util.LinkedHashSet;

import permissions.dispatcher.PermissionUtils;
import rx.Observable;
import rx.functions.Action1;

/**
 * The contact book's decisions: the list and search show only with the contacts permission, a
 * typed search reloads the matches, and each checked contact joins the selection (an email
 * contact asks for the email link, a phone contact for the SMS intent).
 */
public class ContactBookPresenter extends BasePresenter<IContactBookView> implements IContactBookPresenter {

    public static final String[] READ_CONTACTS_PERMISSION = new String[]{"android.permission.READ_CONTACTS"};

    private final LinkedHashSet<Contact> mSelectedContactHashSet;

    public ContactBookPresenter(IContactBookView view, LinkedHashSet<Contact> selectedContactHashSet, Observable<CharSequence> textChanges) {
        super(view);
        mSelectedContactHashSet = selectedContactHashSet;
        // Each text change is passed straight to the view as a String.
        textChanges.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence text) {
                getView().onEditTextChange(text.toString());
            }
        });
    }

    @Override
    public void checkPermissions() {
        boolean granted = PermissionUtils.hasSelfPermissions(getView().getContext(), READ_CONTACTS_PERMISSION);
        // Without the permission, only the no-permission message shows and contacts are not
        // loaded. With it, the message hides, search and list show, and loading starts.
        getView().onNoPermissionVisibilityUpdate(!granted);
        getView().onSearchVisibilityUpdate(granted);
        getView().onContactBookVisibilityUpdate(granted);
        if (granted) {
            getView().onLoadContacts();
        }
    }

    @Override
    public void updateSearchString(String search) {
        getView().onClearButtonVisibilityUpdate(!TextUtils.isEmpty(search));
        Bundle bundle = new Bundle();
        // The view receives the search text in a Bundle under this key.
        bundle.putString("ContactBookView.Extra.SEARCH", search);
        getView().onSearchUpdate(bundle);
    }

    @Override
    public void updateSearchResults(Cursor cursor) {
        // A null cursor counts as no matches, the same as zero rows.
        getView().onNoMatchesVisibilityUpdate(cursor == null || cursor.getCount() == 0);
    }

    @Override
    public void contactCheckboxClicked(Contact contact, boolean checked) {
        if (checked) {
            mSelectedContactHashSet.add(contact);
            if (!TextUtils.isEmpty(contact.email)) {
                getView().onRequestEmailBranchLink();
            } else {
                getView().onPrepareSMSIntent();
            }
        } else {
            mSelectedContactHashSet.remove(contact);
        }
        // The count is taken after the add or remove. With 2 selected, the title is the
        // contacts_selected plural for 2. Unchecking the last one hides the send item and restores
        // the invite_contacts title.
        int count = mSelectedContactHashSet.size();
        getView().onSendMenuItemVisibilityChange(count > 0);
        getView().onActionBarTitleChange(count > 0
                ? getView().getContext().getResources().getQuantityString(R.plurals.contacts_selected, count, count)
                : getView().getContext().getString(R.string.invite_contacts));
    }

    @Override
    public Contact getContact(long id, String displayName, String imageUri, String mimeType, String data1) {
        String initials = "";
        // Takes the uppercased first letter of the first two non-empty words. "mary ann smith"
        // gives "MA", "cher" gives "C", and a blank name gives "". displayName must not be null.
        for (String word : displayName.trim().split("\\s+")) {
            if (!word.isEmpty() && initials.length() < 2) {
                initials += word.substring(0, 1).toUpperCase();
            }
        }
        // When the mime type contains "email", data1 is passed as the email and the following
        // argument is null. Any other mime type, or a null one, swaps the two.
        boolean email = mimeType != null && mimeType.contains("email");
        return new Contact(id, displayName, initials, imageUri, email ? data1 : null, email ? null : data1);
    }
}
