/*
 * Binds rows of a Contactables cursor to checkable contact rows in a RecyclerView. The constructor
 * caches column indexes and two shared click listeners. Each bind asks the presenter to turn the
 * row into a Contact, marks it checked if the shared selection set contains it, and shows a photo,
 * a placeholder icon or the initials. Clicking a row clicks its checkbox, and the checkbox
 * listener reports the contact and its new state to the presenter. When a new load finishes,
 * ContactBookView replaces mCursor in place and calls notifyDataSetChanged.
 */
package com.rentadex.android.prod.activity.contactbook;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.model.Contact;
import com.rentadex.android.prod.presenters.IContactBookPresenter;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.LinkedHashSet;
import java.util.regex.Pattern;

public class ContactListAdapter extends RecyclerView.Adapter {

  /**
   * Matches any single character outside letters, digits and underscore; it is used to test the
   * initials.
   */
  private static Pattern NON_WORD_PATTERN = Pattern.compile("\\W");

  /**
   * These indexes are taken once from the first cursor and reused for any replacement cursor,
   * which must therefore have the same columns.
   */
  private final int            mIdColumnIndex;
  private final int            mDisplayNameColumnIndex;
  private final int            mImageColumnIndex;
  private final int            mMimeTypeColumnIndex;
  private final int            mData1ColumnIndex;
  /**
   * This is the same set instance that the view and the presenter hold; the adapter only reads it.
   */
  private final LinkedHashSet<Contact> mSelectedContactHashSet;
  /**
   * Package-private so that ContactBookView can pass search results through it.
   */
  IContactBookPresenter      mPresenter;

  private View.OnClickListener mRowClickListener;
  private View.OnClickListener mCheckboxClickListener;

  public ContactListAdapter(final IContactBookPresenter presenter, final LinkedHashSet<Contact> slectedContactSet, final Cursor cursor) {

    mPresenter = presenter;
    // initialize adapter and setup view/data binder
    this.mCursor = cursor;

    mIdColumnIndex = mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables._ID);
    mDisplayNameColumnIndex = mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME);
    mImageColumnIndex = mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.PHOTO_THUMBNAIL_URI);
    mMimeTypeColumnIndex = mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.MIMETYPE);
    mData1ColumnIndex = mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DATA1);

    mSelectedContactHashSet = slectedContactSet;

    mRowClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // clicked row, forward to the contact's checkbox
        CompoundButton contactCheckBox = view.findViewById(R.id.contact_checkbox);
        // performClick toggles the checkbox and then runs its click listener, so a row tap reports
        // the same new state a direct tap would.
        contactCheckBox.performClick();
      }
    };

    mCheckboxClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // clicked checkbox on contact
        CompoundButton contactCheckBox = (CompoundButton)view;
        // The tag is the Contact bound in onBindViewHolder; isChecked already holds the toggled
        // value.
        Contact contact = (Contact)contactCheckBox.getTag();

        mPresenter.contactCheckboxClicked(contact, contactCheckBox.isChecked());
      }
    };

    // an empty cursor is closed right away, so getItemCount reports no items
    if (!this.mCursor.moveToFirst()) {
      mCursor.close();
    }

  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    ContactViewHolder contactViewHolder = (ContactViewHolder) holder;

    // A position beyond the cursor skips binding and leaves the recycled row as it was.
    if (mCursor.moveToPosition(position)) {

      long id = mCursor.getLong(mIdColumnIndex);
      String displayName = mCursor.getString(mDisplayNameColumnIndex);
      String imageUri = mCursor.getString(mImageColumnIndex);
      String mimeType = mCursor.getString(mMimeTypeColumnIndex);
      String data1 = mCursor.getString(mData1ColumnIndex);

      Contact contact = mPresenter.getContact(id, displayName, imageUri, mimeType, data1);
      // The checked state comes from the set, not from the recycled view, so a selection survives
      // scrolling and rebinding.
      contact.checked = mSelectedContactHashSet.contains(contact);

      View.OnClickListener rowClickListener = mRowClickListener;
      View.OnClickListener checkboxClickListener = mCheckboxClickListener;

      contactViewHolder.displayName.setText(contact.display_name);
      contactViewHolder.contactInitials.setText(contact.initials);

      // If both cell and email are available display cell
      if (!TextUtils.isEmpty(contact.phone_number)) {
        contactViewHolder.contactPoint.setText(contact.phone_number);
      } else if (!TextUtils.isEmpty(contact.email)) {
        contactViewHolder.contactPoint.setText(contact.email);
      }

      if (contact.image_uri != null) {
        // Display the contact picture
        Context context = contactViewHolder.contactImage.getContext();
        // Requires the row's Context to be a RentaDexActivity.
        RentaDexApplication app = (RentaDexApplication) ((RentaDexActivity) context).getApplication();
        Picasso picasso;
        RequestCreator requestCreator;

        // Low-RAM devices get their request from ImageUtils; other devices use the application's
        // shared Picasso instance.
        if (Utilities.isLowRamDevice(context)) {
          requestCreator = ImageUtils.downloadEfficientBitmap(context, contact.image_uri);
        } else {
          picasso = app.mPicasso;
          requestCreator = picasso.load(contact.image_uri);
        }

        // Loads the picture into the row's image with no callback; Picasso drops any earlier
        // request bound to the same ImageView.
        requestCreator.into(contactViewHolder.contactImage, null);

        contactViewHolder.contactImage.setVisibility(View.VISIBLE);
        contactViewHolder.contactInitials.setVisibility(View.GONE);
      } else {
        // a recycled row may still have a picture request pending for its previous contact
        Context context = contactViewHolder.contactImage.getContext();
        ((RentaDexApplication) ((RentaDexActivity) context).getApplication()).mPicasso.cancelRequest(contactViewHolder.contactImage);
        // initials with non-word characters get the placeholder icon
        if(NON_WORD_PATTERN.matcher(contact.initials).find()) {
          // For example, the initials "J." contain ".", so the icon shows, while "JD" shows the
          // initials text.
          contactViewHolder.contactImage.setImageResource(R.drawable.ic_person);
          contactViewHolder.contactImage.setVisibility(View.VISIBLE);
          contactViewHolder.contactInitials.setVisibility(View.GONE);
        } else {
          contactViewHolder.contactImage.setVisibility(View.GONE);
          contactViewHolder.contactInitials.setVisibility(View.VISIBLE);
        }
      }

      contactViewHolder.checkBox.setOnClickListener(checkboxClickListener);
      // The tag is set before setChecked so the checkbox listener reads this row's contact;
      // setChecked by itself does not fire the click listener.
      contactViewHolder.checkBox.setTag(contact);
      contactViewHolder.checkBox.setChecked(contact.checked);

      // set up onclick listeners
      contactViewHolder.itemView.setOnClickListener(rowClickListener);
    }
  }

  /**
   * @return Returns the number of items in the cursor, or 0 once it is closed.
   */
  @Override
  public int getItemCount() {
    // A closed cursor, such as an empty one closed in the constructor, counts as zero rows.
    if (!this.mCursor.isClosed()) {
      return this.mCursor.getCount();
    }
    return 0;
  }


  // inflate view holder
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // create new view
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_book_item, parent, false);

    // construct and return view holder
    return new ContactViewHolder(itemView);
  }




  /**
   * Package-private, and reassigned by ContactBookView on each finished load after the first.
   */
  Cursor mCursor;



  /**
   * Holds each row's child views, looked up once when the row is inflated, so binding reuses them.
   */
  public static class ContactViewHolder extends RecyclerView.ViewHolder {

    TextView displayName;
    TextView contactPoint;
    TextView contactInitials;
    RoundedImageView contactImage;
    AppCompatCheckBox checkBox;

    public ContactViewHolder(View v) {
      super(v);
      contactImage = v.findViewById(R.id.contact_image);
      contactInitials = v.findViewById(R.id.contact_initials);
      displayName = v.findViewById(R.id.contact_display_name);
      contactPoint = v.findViewById(R.id.contact_point);
      checkBox = v.findViewById(R.id.contact_checkbox);
    }

  }

}
