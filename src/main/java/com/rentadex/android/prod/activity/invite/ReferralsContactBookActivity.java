/*
 * Hosts the contact book screen for referrals and hands its decisions to a presenter. It passes
 * the view, referral URL, selected-contact set and invite id to the presenter at creation. The
 * presenter then calls back to toggle the send item, set the title, show or hide a sending dialog,
 * report errors, and finish the screen with a result. The email link is built through a Branch
 * listener, which writes into a StringBuilder shared with the send action.
 */
package com.rentadex.android.prod.activity.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.contactbook.ContactBookView;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Contact;
import com.rentadex.android.prod.presenters.IReferralsContactBookPresenter;
import com.rentadex.android.prod.presenters.ReferralsContactBookPresenter;
import com.rentadex.android.prod.views.IContactBookParentView;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.LinkedHashSet;

public class ReferralsContactBookActivity extends RentaDexActivity implements IContactBookParentView {

    /**
     * Insertion-ordered set of selected contacts, passed to the presenter, which fills it as
     * selections are made.
     */
    private LinkedHashSet<Contact> mSelectedContactHashSet;
    /**
     * Mutable buffer whose contents change in place when a Branch link arrives. It stays empty
     * until then.
     */
    private StringBuilder mEmailReferralUrl;
    private ContactBookView mContactBookView;
    private StringBuilder mReferralUrl;
    private MenuItem mSendMenuItem;
    private ActionBar mActionBar;
    private IReferralsContactBookPresenter mPresenter;
    private String mInviteUUID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referrals_contact_book_activity);

        mActionBar = getDelegate().getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        mSelectedContactHashSet = new LinkedHashSet<Contact>();
        mContactBookView = findViewById(R.id.contact_book_view);
        // StringBuilder throws on a null string, so the intent must carry this extra.
        mReferralUrl = new StringBuilder(getIntent().getStringExtra("ReferralsFragment.REFERRAL_URL"));
        mInviteUUID = getIntent().getStringExtra("ReferralsFragment.INVITE_UUID");
        // The 10 is only the starting capacity; the buffer begins empty.
        mEmailReferralUrl = new StringBuilder(10);
        mPresenter = new ReferralsContactBookPresenter(this, new ReferralsContactBookPresenter.AnalyticsModel(this));
        // The presenter gets these same objects, not copies, so changes it makes are seen here.
        mPresenter.onInitializeView(mContactBookView, mReferralUrl, mSelectedContactHashSet, mInviteUUID);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResumeView(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contact_book, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The send item is hidden each time the menu is prepared. The presenter shows it through
        // onSendMenuItemVisibilityChange.
        mSendMenuItem = menu.findItem(R.id.menu_send);
        mSendMenuItem.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        IReferralsContactBookPresenter presenter = mPresenter;
        if (id == R.id.menu_send) {
            // Only extract the link generated for sending emails.
            presenter.sendClicked(mEmailReferralUrl.toString());
            return true;
        } else if (id == android.R.id.home) {
            presenter.homeClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the screen directly. The presenter decides.
        mPresenter.homeClicked();
    }

    @Override
    public final void onSendMenuItemVisibilityChange(boolean show) {
        // mSendMenuItem is set only once the options menu has been prepared, so this relies on
        // that having happened first.
        mSendMenuItem.setVisible(show);
    }

    @Override
    public final void onRequestEmailBranchLink() {
        IReferralsContactBookPresenter presenter = mPresenter;
        final StringBuilder emailReferralUrl = mEmailReferralUrl;
        // The listener writes into the same builder that onOptionsItemSelected later reads, so a
        // send before the link arrives passes an empty string.
        presenter.requestEmailBranchLink(emailReferralUrl, new BranchLinkCreationListener(emailReferralUrl));
    }

    @Override
    public final void onPrepareSMSIntent() {
        mPresenter.prepareSMSIntent();
    }

    @Override
    public final void onError(RentaDexException e) {
        // Logging and tracking happen only for a non-null exception, but the alert is shown either
        // way.
        if (e != null) {
            Analytics.trackHandledException(e);
            final String errorMessage = e.getMessage();
            Log.e("RentaDex", errorMessage != null ? errorMessage : "Exception thrown", e);
        }
        showAlertDialog(getString(R.string.error_resend_receipt));
    }

    @Override
    public final void showSendingDialog() {
        //hide the keyboard
        View curView = getCurrentFocus();
        // The keyboard is hidden only when some view has focus, so the progress dialog is not
        // covered.
        if (curView != null) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(curView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        showProgressDialog(R.string.message_sending);
    }

    @Override
    public final void dismissSendingDialog() {
        dismissProgressDialog();
    }

    @Override
    public final void onFinishActivity(Intent resultData) {
        // The presenter's data goes back to the caller with RESULT_OK before the screen closes.
        setResult(RESULT_OK, resultData);
        finish();
    }

    @Override
    public final void onActionBarTitleChange(String title) {
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
    }

    /**
     * Being static, the listener keeps no reference to the activity, only to the shared buffer.
     */
    private static class BranchLinkCreationListener implements Branch.BranchLinkCreateListener {

        private final StringBuilder mBranchLink;

        public BranchLinkCreationListener(StringBuilder branchLink) {
            mBranchLink = branchLink;
        }

        @Override
        public final void onLinkCreate(String url, BranchError error) {
            if (url != null && error == null) {
                // The old contents are replaced, not appended to. On an error or a null URL the
                // previous link is kept.
                mBranchLink.setLength(0);
                mBranchLink.append(url);
            }
        }
    }
}
