/*
 * Form for a guest profile: the launching intent decides between adding and editing, Save checks
 * the fields and asks GuestsPresenter to create or update, and the options menu offers deletion of
 * an existing guest. The presenter reports back through the IGuestsView callbacks, each of which
 * dismisses the progress dialog that Save or Delete opened; a success also logs an analytics event
 * and finishes with a result code and the presenter's message under ID_OF_MODIFIED_GUEST.
 */
package com.rentadex.android.prod.activity.guest

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.databinding.AddNewGuestProfileActivityBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Guest
import com.rentadex.android.prod.presenters.GuestsPresenter
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.views.IGuestsView

/**
 * Adds a guest profile (GUEST_PROFILE_INTENT 9) or edits or deletes the one passed as
 * GUEST_PROFILE_INFO (10). The list screen reads the outcome from the result code (1344 created,
 * 1345 edited, 1346 deleted) and the guest's id from ID_OF_MODIFIED_GUEST.
 */
class GuestProfileActivity : RentaDexActivity(), IGuestsView {
    lateinit var viewBinding: AddNewGuestProfileActivityBinding
    lateinit var mPresenter: GuestsPresenter

    /**
     * Whether the list was opened from settings; it is only passed on to each analytics event.
     */
    var mIsFromSettings = false
    /**
     * Non-null means edit mode: it drives the title, the prefilled fields, the delete menu and
     * whether Save updates or creates.
     */
    var mGuest: Guest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIsFromSettings = intent.getBooleanExtra("IS_FROM_SETTINGS", false)
        // Only the edit request carries a guest; without one the form adds a new profile.
        if (intent.getIntExtra("GUEST_PROFILE_INTENT", 9) == 10) {
            mGuest = intent.getParcelableExtra("GUEST_PROFILE_INFO")
        }
        setTitleBar(if (mGuest == null) R.string.add_guest_action_bar_title else R.string.edit_guest_action_bar_title)

        viewBinding = AddNewGuestProfileActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Built after the binding exists; the presenter answers through this activity's
        // IGuestsView methods.
        mPresenter = GuestsPresenter(this, apiClient, RentaDexSchedulers())

        mGuest?.let {
            viewBinding.firstName.setText(it.firstName)
            viewBinding.lastName.setText(it.lastName)
            viewBinding.email.setText(it.email)
        }
        viewBinding.save.setOnClickListener { onSaveClicked() }
    }

    /**
     * First and last name are required; the email may stay empty but must be well formed when
     * given.
     */
    fun onSaveClicked() {
        // Trimming makes a field of only spaces count as empty.
        val firstName = viewBinding.firstName.text.toString().trim()
        val lastName = viewBinding.lastName.text.toString().trim()
        val email = viewBinding.email.text.toString().trim()
        // Both fields get their error set in one pass, and a filled one has its earlier error
        // cleared to null.
        if (firstName.isEmpty() || lastName.isEmpty()) {
            viewBinding.firstName.error = if (firstName.isEmpty()) getString(R.string.add_guest_invalid_first_name) else null
            viewBinding.lastName.error = if (lastName.isEmpty()) getString(R.string.add_guest_invalid_first_name) else null
            return
        }
        if (email.isNotEmpty() && !StringUtils.EMAIL_ADDRESS.matcher(email).matches()) {
            viewBinding.email.error = getString(R.string.add_guest_invalid_email)
            return
        }
        // Stays up until finishWithResult or onError dismisses it.
        showProgressDialog(R.string.please_wait)
        val guest = mGuest
        if (guest == null) {
            // An empty email is sent as null rather than as an empty string.
            mPresenter.createGuest(firstName, lastName, email.ifEmpty { null })
        } else {
            mPresenter.updateGuest(guest.id, firstName, lastName, email.ifEmpty { null })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only an existing guest can be deleted.
        if (mGuest != null) {
            menuInflater.inflate(R.menu.credit_card_actionmode, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val guest = mGuest
        // Deletion needs both the delete item and an edited guest; it runs only after the dialog's
        // positive button.
        if (item.itemId == R.id.cc_delete && guest != null) {
            AlertDialog.Builder(this)
                .setTitle(R.string.edit_guest_profile_delete_guest_title)
                .setMessage(R.string.edit_guest_profile_delete_guest_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete) { _, _ ->
                    showProgressDialog(R.string.please_wait)
                    mPresenter.deleteGuest(guest.id)
                }
                .show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Create, edit and delete successes differ only in event name and result code: 1344, 1345,
     * 1346.
     */
    override fun onCreateGuestSuccess(message: String?) {
        Analytics.trackGuestProfileEvent(this, "guest_profiles.new_profile.saved", mIsFromSettings)
        finishWithResult(1344, message)
    }

    override fun onEditGuestSuccess(message: String?) {
        Analytics.trackGuestProfileEvent(this, "guest_profiles.edit_profile.saved", mIsFromSettings)
        finishWithResult(1345, message)
    }

    override fun onDeleteGuestSuccess(message: String?) {
        Analytics.trackGuestProfileEvent(this, "guest_profiles.edit_profile.deleted", mIsFromSettings)
        finishWithResult(1346, message)
    }

    /**
     * Here it only closes the progress dialog.
     */
    override fun onGetGuestsSuccess(guests: List<Guest>?) {
        dismissProgressDialog()
    }

    /**
     * A failed call leaves the form open, so the user can retry after the alert.
     */
    override fun onError(exception: RentaDexException) {
        dismissProgressDialog()
        MessageUtils.showAlertDialog(this, exception.message, false)
    }

    private fun finishWithResult(resultCode: Int, guestId: String?) {
        dismissProgressDialog()
        setResult(resultCode, Intent().putExtra("ID_OF_MODIFIED_GUEST", guestId))
        finish()
    }

    override fun onDestroy() {
        // Clearing the presenter's disposables drops pending calls, so no callback reaches this
        // activity after it is destroyed.
        mPresenter.compositeDisposable.clear()
        super.onDestroy()
    }
}
