/*
 * Shows the device contacts as a searchable, checkable list and relays the presenter's decisions
 * to the screen and to a parent view. onInitializeView wires the child views, builds a debounced
 * Rx stream of search-field text and the CursorLoader callbacks, then hands the stream and the
 * shared selection set to a ContactBookPresenter. onResumeView must come after it: it records the
 * parent, notes whether a default SMS app exists, and asks the presenter to check the contacts
 * permission. The presenter then drives the screen through the IContactBookView callbacks,
 * starting or restarting loader -1, whose results create or refresh a ContactListAdapter.
 */
package com.rentadex.android.prod.activity.contactbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Contact;
import com.rentadex.android.prod.presenters.ContactBookPresenter;
import com.rentadex.android.prod.presenters.IContactBookPresenter;
import com.rentadex.android.prod.util.HTDividerItemDecoration;
import com.rentadex.android.prod.util.InputUtilities;
import com.rentadex.android.prod.views.IContactBookParentView;
import com.rentadex.android.prod.views.IContactBookView;

import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import permissions.dispatcher.PermissionUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

public class ContactBookView extends RelativeLayout implements IContactBookView {

  /**
   * Columns queried from the Contactables table; ContactListAdapter looks each one up by name, so
   * a column dropped here makes its getColumnIndex return -1.
   */
  private static final String[] PROJECTION = new String[] {
      ContactsContract.CommonDataKinds.Contactables._ID,
      ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME,
      ContactsContract.CommonDataKinds.Contactables.PHOTO_THUMBNAIL_URI,
      ContactsContract.CommonDataKinds.Contactables.MIMETYPE,
      ContactsContract.CommonDataKinds.Contactables.DATA1
  };

  // context
  private Context                             mContext;
  /**
   * Set from mContext in onInitializeView and null before that, which the touch and editor
   * listeners check for.
   */
  private RentaDexActivity                mActivity;

  // observer pattern
  private IContactBookParentView              mParentView;
  private IContactBookPresenter               mPresenter;

  // rx
  private Observable<CharSequence>            mTextChangeDetector;

  // adapter
  private ContactListAdapter                  mContactListAdapter;

  // loader
  private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallbacks;

  // currently checked contacts
  private LinkedHashSet<Contact> mSelectedContactHashSet;

  // ui elements
  private RecyclerView                        mRecyclerView;
  private View                                mSearchView;
  private View                                mSearchClearButton;
  EditText                                    mSearchEditText;
  private View                                mNoPermissionView;
  private View                                mNoMatchesLabel;

  /**
   * Refreshed on each onResumeView and read when a loader is created, so the email-only filter
   * follows the state at the last resume.
   */
  private boolean                             mHasSMSApp;

  /**
   * Inflates contact_book_view into this layout; the child views are looked up later in
   * onInitializeView, not here.
   */
  public ContactBookView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    inflate(context, R.layout.contact_book_view, this);
  }

  /**
   * Requires the Context to be a RentaDexActivity, or the cast throws; the presenter is built
   * last so it receives the finished observable and the shared selection set.
   */
  @Override
  public void onInitializeView(final LinkedHashSet<Contact> selectedContactHashSet) {

    // get activity
    mActivity = (RentaDexActivity) mContext;

    // relavant views
    mNoPermissionView = findViewById(R.id.no_permission_view);
    mNoMatchesLabel = findViewById(R.id.no_matches_label);

    // call to action
    mNoPermissionView.findViewById(R.id.btn_settings).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the system details screen for this app package so the user can grant the contacts
        // permission there.
        Intent appSettingIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + "com.rentadex.android.prod"));
        v.getContext().startActivity(appSettingIntent);
      }
    });

    // recycler view
    mRecyclerView = findViewById(R.id.contact_book_recycler_view);

    // recycler view layout manager
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerView.addItemDecoration(new HTDividerItemDecoration(getContext(), 8, 0));
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());

    // adapter needs to be initialized after cursor is made

    // hides keyboard when list is scrolling
    mRecyclerView.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent motionEvent) {

        // when the contact list is scrolling, hide the keyboard
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
          Activity activity = mActivity;
          if (activity != null) {
            View view = activity.getCurrentFocus();
            if (activity != null && view != null) {
              ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
          }
        }

        // Returning false leaves the event unconsumed, so the RecyclerView still receives it and
        // scrolls.
        return false;

      }
    });

    // get search elements
    mSearchView = findViewById(R.id.search_box);
    mSearchClearButton = findViewById(R.id.search_clear);
    mSearchEditText = findViewById(R.id.search_edit_text);

    mSearchClearButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        // Fires the same TextWatcher as typing, so an empty string enters the debounced search
        // stream like any other edit.
        mSearchEditText.setText("");
      }
    });

    // listen to the done/enter button to call the callback that hides the keyboard
    mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          Activity activity = mActivity;
          if (activity != null && view != null) {
            ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
          }
          return true; // consume the event, don't create newline
        }
        return false; // leave newline as normal
      }
    });

    // setup text change observable
    mTextChangeDetector = Observable.create(new Observable.OnSubscribe<CharSequence>() {
      @Override
      public void call(final Subscriber<? super CharSequence> subscriber) {
        // Each subscription adds its own TextWatcher, and every change is pushed unfiltered; the
        // debounce on the chain passes a value only once the text has stayed unchanged for
        // InputUtilities.TEXT_CHANGE_DEBOUNCE_TIMEOUT milliseconds, timed on the computation
        // scheduler, and observeOn then delivers it on the main thread.
        mSearchEditText.addTextChangedListener(new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            subscriber.onNext(s);
          }
          @Override
          public void afterTextChanged(Editable s) {}
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });
      }
    })
    .debounce(InputUtilities.TEXT_CHANGE_DEBOUNCE_TIMEOUT, TimeUnit.MILLISECONDS, Schedulers.computation())
    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE);


    // initialize the loader callbacks
    mLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
      @Override
      public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Stays empty unless the restart bundle carries a search; initLoader passes null args, so
        // the first load lists every named contact.
        String search = "";
        // The base filter keeps only rows that have a display name; the search and email clauses
        // below are ANDed onto it.
        String where = "((" + ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME + " NOTNULL) AND (" + ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME + " != '" + "" + "'))";

        if (args != null)
          search = args.getString("ContactBookView.Extra.SEARCH");

        // get contentURI
        Uri contentURI = ContactsContract.CommonDataKinds.Contactables.CONTENT_URI;

        String filterString = null;
        String[] filter = null;
        if (!TextUtils.isEmpty(search)) {
          // wrap the searched string with wildcards (%) on both sides -> '%search_string%'
          filterString = "%" + search + "%";
          filter = new String[] {filterString, filterString};
          where += " AND (" + ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME + " LIKE ? OR " + ContactsContract.CommonDataKinds.Contactables.DATA1 + " LIKE ?)";
        }

        // without an SMS app only email contacts are listed
        if (!mHasSMSApp) {
          where += " AND (" + ContactsContract.CommonDataKinds.Contactables.MIMETYPE + " LIKE '%email%')";
        }

        // Without READ_CONTACTS no loader is built and null is returned. Rows are sorted by name
        // using localized collation, then by MIME type, then by DATA1.
        if (PermissionUtils.hasSelfPermissions(mContext, ContactBookPresenter.READ_CONTACTS_PERMISSION))
          return new CursorLoader(mContext, contentURI, ContactBookView.PROJECTION, where, filter, ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME + " COLLATE LOCALIZED, " + ContactsContract.CommonDataKinds.Contactables.MIMETYPE + ", " + ContactsContract.CommonDataKinds.Contactables.DATA1 + " ASC");

        return null;

      }

      @Override
      public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // update adapter
        if (mContactListAdapter == null) {
          // initialize adapter
          mContactListAdapter = new ContactListAdapter(mPresenter, mSelectedContactHashSet, cursor);
          // The adapter is created only here, so onClearCheckboxes and the cursor swap below
          // depend on a load having finished first.
          mRecyclerView.setAdapter(mContactListAdapter);
        } else {
          // update cursor
          mContactListAdapter.mCursor = cursor;
          // The new cursor reuses the column indexes the adapter read from the first one, which
          // holds because every loader uses the same PROJECTION.
          mContactListAdapter.notifyDataSetChanged();
          // The adapter's presenter is the same object as mPresenter, so the fresh results reach
          // the presenter that built this view's state.
          mContactListAdapter.mPresenter.updateSearchResults(cursor);
        }

      }

      @Override
      public void onLoaderReset(Loader<Cursor> loader) {}

    };

    // Must be assigned before the presenter is built and before any load finishes, since both read
    // this set.
    mSelectedContactHashSet = selectedContactHashSet;

    // initialize presenter
    mPresenter = new ContactBookPresenter(this, mSelectedContactHashSet, mTextChangeDetector);

  }

  /**
   * Requires onInitializeView to have run, since it uses mSearchView and mPresenter; mParentView
   * is set only here, so the callbacks that forward to the parent work only after a resume.
   */
  @Override
  public void onResumeView(IContactBookParentView parentView) {

    // show search box
    mSearchView.setVisibility(View.VISIBLE);

    // setup the parentView
    mParentView = parentView;

    // check whether a default SMS app is installed
    mHasSMSApp = !TextUtils.isEmpty(Telephony.Sms.getDefaultSmsPackage(getContext()));

    // ask presenter to check read_contacts permission
    mPresenter.checkPermissions();

  }

  @Override
  public Session getSession() {
    return mActivity.getSession();
  }

  @Override
  public void onEditTextChange(String message) {
    mPresenter.updateSearchString(message);
  }

  @Override
  public void onSearchUpdate(Bundle matchingContacts) {
    // Uses the same loader id -1 as onLoadContacts, so restarting replaces the running query, and
    // onCreateLoader reads the search text from this bundle.
    LoaderManager.getInstance(mActivity).restartLoader(-1, matchingContacts, mLoaderCallbacks);
  }

  @Override
  public void onSearchVisibilityUpdate(boolean visible) {
    mSearchView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onContactBookVisibilityUpdate(boolean visible) {
    mRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onNoPermissionVisibilityUpdate(boolean visible) {
    mNoPermissionView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onClearButtonVisibilityUpdate(boolean visible) {
    mSearchClearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onLoadContacts() {
    // initLoader reuses an existing loader -1 and its data if there is one; otherwise it creates
    // one with null args, which gives the unfiltered list.
    LoaderManager.getInstance(mActivity).initLoader(-1, null, mLoaderCallbacks);
  }

  @Override
  public void onSendMenuItemVisibilityChange(boolean visible) {
    mParentView.onSendMenuItemVisibilityChange(visible);
  }

  @Override
  public void onActionBarTitleChange(String title) {
    mParentView.onActionBarTitleChange(title);
  }

  @Override
  public void onRequestEmailBranchLink() {
    mParentView.onRequestEmailBranchLink();
  }

  @Override
  public void onPrepareSMSIntent() {
    mParentView.onPrepareSMSIntent();
  }

  @Override
  public void onClearCheckboxes() {
    // Rebinding every row rereads each checkbox state from the selection set.
    mContactListAdapter.notifyDataSetChanged();
  }

  @Override
  public void onError(RentaDexException exception) {
    // A null exception is ignored; one with no message is logged under a fixed text, with its
    // stack trace.
    if (exception != null) {
      Analytics.trackHandledException(exception);
      Log.e("RentaDex", exception.getMessage() == null ? "Exception thrown" : exception.getMessage(), exception);
    }
  }

  @Override
  public void onNoMatchesVisibilityUpdate(boolean visible) {
    mNoMatchesLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}
