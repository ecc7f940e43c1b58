/*
 * Base class for list screens that repeats RentaDexActivity's application accessors, orientation
 * handling, Calligraphy wrapping and dialog helpers without sharing code with it. getListView
 * finds and caches the list view, and both setListAdapter and fixListViewBackground go through it.
 * onPostCreate runs after the subclass onCreate has set the content view, which is why the list is
 * reached there. Menu routing sits in buildCustomerSupportAndOptionsMenu, which this class does
 * not hook to onOptionsItemSelected.
 */
package com.rentadex.android.prod.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.preferences.AboutAppActivity;
import com.rentadex.android.prod.activity.preferences.customer_support.CustomerSupportActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.OrientationDisabler;
import com.rentadex.android.prod.util.Utilities;

import java.lang.reflect.Field;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Mirrors RentaDexActivity for screens built around a ListView. The layout must contain a
 * ListView with id android.R.id.list.
 */
public class RentaDexListActivity extends AppCompatActivity {
    private OrientationDisabler mOrientationDisabler;
    /**
     * True by default. The portrait lock in onCreate reads it once, so there is no setter here to
     * change it; the lifecycle forwarding reads it on every call.
     */
    private boolean mShouldDisableOrientationForPhones = true;
    protected ProgressDialog progressDialog;
    private ListView mListView;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate, so a layout set by a subclass onCreate is already in place when the
        // list is looked up.
        fixListViewBackground();

        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        mOrientationDisabler = new OrientationDisabler(this);
        if (!isTablet && mShouldDisableOrientationForPhones) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ActivityUtils.updateTaskInfo(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mShouldDisableOrientationForPhones) {
            mOrientationDisabler.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mShouldDisableOrientationForPhones) {
            mOrientationDisabler.onPause();
        }
    }

    protected RentaDexApplication getRentaDexApplication() {
        return (RentaDexApplication) getApplication();
    }

    protected boolean hasSignedInAccount() {
        return getRentaDexApplication().hasSignedInAccount();
    }

    protected Account getSignedInAccount() {
        return getRentaDexApplication().getSignedInAccount();
    }

    /**
     * A shortcut for getting the session.
     */
    public Session getSession() {
        return getRentaDexApplication().getSession();
    }

    protected RuntimeInformation getRuntimeInformation() {
        return getRentaDexApplication().getSession().runtimeInformation;
    }

    protected void showProgressDialog(int dialogMessageId) {
        String message = getString(dialogMessageId);

        // The title is an empty string, so only the message text is shown.
        progressDialog = ProgressDialog.show(this, "", message);
    }

    protected void dismissProgressDialog() {
        // Expects showProgressDialog to have run first. Unlike RentaDexActivity, the field keeps
        // the dismissed dialog rather than being cleared.
        progressDialog.dismiss();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        // Ids -999 and -998 are reserved for connectivity errors and get a titled error dialog
        // with one dismissing OK button; other ids go to the framework.
        switch (id) {
            case -999: // unable to connect to the internet
                dialog = createDialog(R.string.error,
                        getString(R.string.unable_to_connect_to_internet_dialog_message),
                        android.R.string.ok);
                break;
            case -998: // unable to connect to the server
                dialog = createDialog(R.string.error,
                        getString(R.string.unable_to_connect_to_server_dialog_message),
                        android.R.string.ok);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    protected Dialog createDialog(String message, int buttonText) {
        return createDialog(0, message, buttonText);
    }

    protected Dialog createDialog(int title, String message, int buttonText) {
        return createDialog(title, message, buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
    }

    protected Dialog createDialog(String message, int buttonText, DialogInterface.OnClickListener onClickListener) {
        return createDialog(0, message, buttonText, onClickListener);
    }

    /**
     * Always non-cancelable with a single positive button. Unlike RentaDexActivity, there is
     * no negative-button variant.
     */
    protected Dialog createDialog(int title, String message, int buttonText, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (title != 0) {
            builder.setTitle(title);
        }

        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(buttonText, onClickListener);
        return builder.create();
    }

    /**
     * Action bar functionality for the menu item.
     *
     * @param item whatever was selected
     */
    protected boolean buildCustomerSupportAndOptionsMenu(MenuItem item) {
        // Nothing in this class calls it from onOptionsItemSelected, so it runs only when invoked
        // by a subclass. There is no dial case, so that id falls to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityUtils.onUpPressed(this);
                return true;
            case R.id.menu_customer_support:
                Analytics.trackCustomerSupportViewed(this, this.getClass().getSimpleName());
                Intent intentCustomer = new Intent(this, CustomerSupportActivity.class);
                startActivity(intentCustomer);
                break;
            case R.id.menu_about:
                Intent intentOptions = new Intent(this, AboutAppActivity.class);
                startActivity(intentOptions);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Wraps the base context for Calligraphy when it is enabled.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utilities.shouldUseCalligraphy() ?
                CalligraphyContextWrapper.wrap(newBase) :
                newBase
        );
    }

    /**
     * Clears the list view's overscroll header and footer through reflection.
     */
    protected void fixListViewBackground() {
        try {
            // getDeclaredField looks only at fields declared by the list's exact runtime class. A
            // ListView subclass, an absent field or a null list throws and ends in the catch.
            Field mOverScrollHeader = getListView().getClass().getDeclaredField("mOverScrollHeader");
            Field mOverScrollFooter = getListView().getClass().getDeclaredField("mOverScrollFooter");
            // The fields are not public, so access must be enabled before they can be written.
            if (!mOverScrollHeader.isAccessible()) mOverScrollHeader.setAccessible(true);
            if (!mOverScrollFooter.isAccessible()) mOverScrollFooter.setAccessible(true);
            mOverScrollHeader.set(getListView(), null);
            // The header is written first, so if the footer write fails the header stays null
            // while the footer is untouched.
            mOverScrollFooter.set(getListView(), null);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public void setTitleBar(int t){
        try {
            this.getSupportActionBar().setTitle(this.getString(t));
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (RuntimeException e){
            LogUtils.error(e);
        }
    }

    protected ListView getListView() {
        // Cached after the first non-null lookup. A call before the content view is set returns
        // null and leaves the cache empty, so a later call looks again.
        if (mListView == null) {
            mListView = findViewById(android.R.id.list);
        }
        return mListView;
    }

    protected void setListAdapter(ListAdapter adapter) {
        // Throws NullPointerException when the layout has no view with id android.R.id.list, since
        // getListView then returns null.
        getListView().setAdapter(adapter);
    }
}
