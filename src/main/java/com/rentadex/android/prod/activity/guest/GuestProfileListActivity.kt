/*
 * Shows the signed-in account's guest profiles and lets the user pick the guest for a booking, or
 * manage profiles when opened from settings. onCreate reads the current selection from the
 * "GUEST_ROOMS" extra and builds the list with a header for the account holder and a footer that
 * opens profile creation. Guests come from the session account when opened from settings, and
 * otherwise from GuestsPresenter, which reports back through onGetGuestsSuccess or onError. Child
 * screens return through onActivityResult to the create, edit and delete handlers, and each of
 * these sets flags and fetches the guests again. The selection goes back to the caller as a
 * "GUEST_ROOMS" result, either at once on a tap or on Back after the selected guest was changed.
 */
package com.rentadex.android.prod.activity.guest

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.view.ActionMode
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.databinding.GuestProfileListActivityBinding
import com.rentadex.android.databinding.GuestProfileListFooterBinding
import com.rentadex.android.databinding.GuestProfileListHeaderBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.account.EditAccountActivity
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Guest
import com.rentadex.android.prod.model.booking.GuestRoom
import com.rentadex.android.prod.presenters.GuestsPresenter
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.views.IGuestsView
import com.rentadex.android.prod.views.checkable.CheckableLinearLayout
import com.rentadex.lib_bug_reporting.model.TimeoutError

class GuestProfileListActivity : RentaDexActivity(), AdapterView.OnItemLongClickListener,
    ActionMode.Callback, GoogleApiClient.OnConnectionFailedListener, AdapterView.OnItemClickListener,
    IGuestsView {
    /**
     * The header and footer bindings are set up in onCreate only for a signed-in session, and
     * onResume, onGetGuestsSuccess and uncheckAllGuests read the header binding on that
     * precondition.
     */
    lateinit var viewBinding: GuestProfileListActivityBinding
    lateinit var listHeaderBinding: GuestProfileListHeaderBinding
    lateinit var listFooterBinding: GuestProfileListFooterBinding
    /**
     * Holds the current guest selection, taken from the intent or empty, and is the list sent back
     * as the result.
     */
    lateinit var guestRooms: ArrayList<GuestRoom>

    /**
     * When true, the header row edits the account instead of selecting it, and the guests come
     * from the session cache.
     */
    var mIsFromSettings = false
    var mAdapter: GuestProfileListAdapter? = null
    val mCurrentCardPosition = -1
    var mGuests: List<Guest> = emptyList()
    lateinit var mPresenter: GuestsPresenter

    /**
     * Set when a selected guest is edited or deleted, so that onBackPressed returns the updated
     * rooms.
     */
    var mIsSelectedGuestProfileEdited = false
    /**
     * Set by a creation result with a non-empty id and cleared by the next onGetGuestsSuccess,
     * which then selects the new profile.
     */
    var mIsNewGuestProfileAdded = false

    /**
     * The home button acts as Back only when the screen was opened with FROM_ORDER_SUMMARY;
     * otherwise the shared menu handling takes it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (android.R.id.home == item.itemId) {
            if (intent.getBooleanExtra("FROM_ORDER_SUMMARY", false)) {
                onBackPressed()
                return true
            }
        }
        return buildCustomerSupportAndOptionsMenu(item)
    }

    override fun onBackPressed() {
        // Without an edit, no result is set here, so any result set earlier, such as after a new
        // profile was added, still stands.
        if (mIsSelectedGuestProfileEdited) {
            mIsSelectedGuestProfileEdited = false

            val data = Intent()
            data.putParcelableArrayListExtra("GUEST_ROOMS", ArrayList(guestRooms))
            setResult(Activity.RESULT_OK, data)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleBar(R.string.guest_profiles_list_title)

        mIsFromSettings = intent.getBooleanExtra("IS_FROM_SETTINGS", false)
        // A missing extra means no guest is selected, and onGetGuestsSuccess then checks the
        // header row.
        guestRooms = intent.getParcelableArrayListExtra("GUEST_ROOMS") ?: ArrayList()

        viewBinding = GuestProfileListActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        mPresenter = GuestsPresenter(this, apiClient, RentaDexSchedulers())

        viewBinding.list.onItemLongClickListener = this
        viewBinding.list.onItemClickListener = this
        // The header and footer are added before the adapter is attached further down.
        viewBinding.list.adapter = null
        if (session.hasSignedInAccount()) {
            listHeaderBinding = GuestProfileListHeaderBinding.inflate(layoutInflater, viewBinding.list, false)

            val onEditGuest = View.OnClickListener {
                startActivity(
                    Intent(this, EditAccountActivity::class.java)
                        .putExtra("SHOW_OPTIONS_MENU_EXTRA", true)
                        .putExtra("SHOW_DISPLAY_CURRENCY_EXTRA", false)
                )
            }

            // From settings the radio button is hidden and the title margin removed, and tapping
            // the whole header opens the account editor.
            if (mIsFromSettings) {
                listHeaderBinding.radioButton.visibility = View.GONE
                val layoutParams = (listHeaderBinding.title.layoutParams as LinearLayout.LayoutParams).apply {
                    leftMargin = 0
                }
                listHeaderBinding.title.layoutParams = layoutParams
                listHeaderBinding.rootView.setOnClickListener(onEditGuest)
                listHeaderBinding.editGuest.background = null
            } else {
                listHeaderBinding.radioButton.visibility = View.VISIBLE

                listHeaderBinding.editGuest.setOnClickListener(onEditGuest)
                // Choosing the account holder clears every guest check and returns an empty
                // GUEST_ROOMS list.
                listHeaderBinding.rootView.setOnClickListener { v: View? ->
                    uncheckAllGuests(viewBinding.list)
                    (v as CheckableLinearLayout).isChecked = true
                    val data = Intent()
                    data.putParcelableArrayListExtra("GUEST_ROOMS", ArrayList())
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }

            listFooterBinding = GuestProfileListFooterBinding.inflate(layoutInflater, viewBinding.list, false)
            // Opens profile creation with request code 9, and onActivityResult treats result 1344
            // for that code as a creation.
            listFooterBinding.rootView.setOnClickListener {
                Analytics.trackGuestProfileEvent(this, "guest_profiles.new_profile.viewed", mIsFromSettings)

                startActivityForResult(Intent(this, GuestProfileActivity::class.java).apply {
                    putExtra("IS_FROM_SETTINGS", mIsFromSettings)
                    putExtra("GUEST_PROFILE_INTENT", 9)
                }, 9)
            }

            val sequence = StringUtils.createSectionStyle(
                this,
                getString(R.string.add_new_guest_profile_button_label),
                getString(R.string.add_new_guest_profile_button_description)
            )
            listFooterBinding.title.text = sequence
        }

        if (session.hasSignedInAccount()) {
            // The header is wrapped in a container that carries AbsListView layout params, as a
            // ListView child needs.
            val container = FrameLayout(this)
            container.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            container.addView(listHeaderBinding.rootView)
            viewBinding.list.addHeaderView(container, null, true)
            viewBinding.list.addFooterView(listFooterBinding.rootView, null, true)
        }

        // The ids of the selected guests let the adapter mark those rows; the adapter starts with
        // an empty guest list until guests arrive.
        val guestProfileIds: MutableList<String?> = ArrayList()
        for (room in guestRooms) {
            guestProfileIds.add(room.guest.id)
        }
        mAdapter = GuestProfileListAdapter(this, mGuests, guestProfileIds, mIsFromSettings)
        viewBinding.list.adapter = mAdapter
        // From settings the cached account guests are shown at once, and onGetGuestsSuccess
        // dismisses the progress dialog opened here; without an account the screen closes.
        if (mIsFromSettings) {
            if (session.hasSignedInAccount()) {
                showProgressDialog(R.string.please_wait)
                onGetGuestsSuccess(session.account!!.guests)
            } else {
                finish()
            }
        } else {
            getGuests()
        }
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        val inflater = mode.menuInflater
        inflater.inflate(R.menu.credit_card_actionmode, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.cc_delete -> {
                showProgressDialog(R.string.please_wait)
                viewBinding.list.getChildAt(mCurrentCardPosition).animate().alpha(0.25f).setDuration(100).start()
                mode.finish()
            }
        }
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        viewBinding.list.getChildAt(mCurrentCardPosition).setBackgroundColor(resources.getColor(android.R.color.transparent))
    }

    /**
     * Returns false, so long presses are not consumed here.
     */
    override fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
        return false
    }

    override fun onConnectionFailed(result: ConnectionResult) {}

    /**
     * The header title is rebuilt on each resume so that changes made in EditAccountActivity show
     * up; a signed-out session closes the screen.
     */
    override fun onResume() {
        super.onResume()
        if (!hasSignedInAccount()) {
            finish()
            return
        }
        val account = session.signedInAccount
        val name = StringUtils.createSectionStyle(
            this,
            getString(R.string.guest_profile_name_format_primary, account.firstName, account.lastName), account.email
        )
        listHeaderBinding.title.text = name
    }

    /**
     * Hands the adapter on as the retained non-configuration object.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? {
        return mAdapter
    }

    override fun onStart() {
        super.onStart()
        Analytics.trackGuestProfileEvent(this, "guest_profiles.viewed", mIsFromSettings)
    }

    /**
     * The progress dialog stays up until the presenter reaches onGetGuestsSuccess or onError, and
     * both of these dismiss it.
     */
    fun getGuests() {
        showProgressDialog(R.string.please_wait)
        mPresenter.getGuests()
    }

    override fun onGetGuestsSuccess(guests: List<Guest>?) {
        // A null list is treated as empty and is also written to the session account so the cache
        // matches.
        mGuests = guests ?: emptyList()

        if (session.hasSignedInAccount()) {
            session.account!!.guests = mGuests
        }
        // For example, if three guests come back after a creation, the selection becomes the
        // single room for guests[2], and the result is set at once. This branch assumes the
        // fetched list is not empty.
        if (mIsNewGuestProfileAdded) {
            // Select the newly created profile, which is last in the list
            guestRooms.clear()
            guestRooms.add(GuestRoom(1, mGuests[mGuests.size - 1]))
            listHeaderBinding.rootView.isChecked = false
            val guestProfileIds: MutableList<String?> = ArrayList()
            for (room in guestRooms) {
                guestProfileIds.add(room.guest.id)
            }
            mAdapter = GuestProfileListAdapter(this, mGuests, guestProfileIds, mIsFromSettings)
            viewBinding.list.adapter = mAdapter

            val data = Intent()
            data.putParcelableArrayListExtra("GUEST_ROOMS", ArrayList(guestRooms))
            setResult(Activity.RESULT_OK, data)
            mIsNewGuestProfileAdded = false
        } else {
            // With no guest selected, the account holder's header row shows as checked.
            if (guestRooms.isEmpty()) {
                listHeaderBinding.rootView.isChecked = true
            }
            val guestProfileIds: MutableList<String?> = ArrayList()
            for (room in guestRooms) {
                // Each room takes its guest's refreshed profile, so Back hands an edited guest on.
                room.guest = mGuests.firstOrNull { it.id == room.guest.id } ?: room.guest
                guestProfileIds.add(room.guest.id)
            }
            mAdapter = GuestProfileListAdapter(this, mGuests, guestProfileIds, mIsFromSettings)
            viewBinding.list.adapter = mAdapter
        }
        dismissProgressDialog()
    }

    override fun onDeleteGuestSuccess(idOfRemovedGuest: String?) {
        // Maps each selected guest id to its room. If two rooms share an id, the later room wins,
        // so only that one is removed.
        val durableGuests: MutableMap<String?, GuestRoom> = HashMap()
        for (room in guestRooms) {
            durableGuests[room.guest.id] = room
        }
        // Only a deleted guest that was selected changes the selection. For example, rooms for ids
        // a and b with a deleted leave only b and mark the selection edited.
        if (!durableGuests.isEmpty() && durableGuests.containsKey(idOfRemovedGuest)) {
            guestRooms.remove(durableGuests[idOfRemovedGuest]!!)
            mIsSelectedGuestProfileEdited = true
        }
        getGuests()
    }

    override fun onEditGuestSuccess(idOfModifiedGuest: String?) {
        val durableGuests: MutableList<String?> = ArrayList()
        for (room in guestRooms) {
            durableGuests.add(room.guest.id)
        }
        // The flag stays true once set, and it turns on only when the edited guest is one of the
        // selected ones.
        mIsSelectedGuestProfileEdited = mIsSelectedGuestProfileEdited ||
            (durableGuests.isNotEmpty() && durableGuests.contains(idOfModifiedGuest))
        getGuests()
    }

    override fun onCreateGuestSuccess(createdGuestId: String?) {
        // A missing id extra reaches here as an empty string, so no new profile is selected.
        mIsNewGuestProfileAdded = !TextUtils.isEmpty(createdGuestId)
        getGuests()
    }

    override fun onError(e: RentaDexException) {
        dismissProgressDialog()

        // A timeout cause shows the connectivity message, and any other error shows the
        // exception's own message.
        MessageUtils.showAlertDialog(
            this,
            if (e.cause is TimeoutError) {
                getString(R.string.unable_to_connect_to_internet_dialog_message)
            } else e.message,
            true
        )
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        uncheckAllGuests(parent)

        // Only the tapped row's checkable view is checked after all the others are cleared.
        val parentView = view.findViewById<CheckableLinearLayout>(R.id.select_guest)
        parentView.isChecked = true

        guestRooms.clear()
        // getItemAtPosition is used so that the header row's offset in position is taken into
        // account. Any earlier selection is replaced by one room for the tapped guest.
        guestRooms.add(GuestRoom(1, parent.getItemAtPosition(position) as Guest))

        val data = Intent()
        data.putParcelableArrayListExtra("GUEST_ROOMS", ArrayList(guestRooms))
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    // Skips the header (first) and footer (last) children of the list
    fun uncheckAllGuests(parent: AdapterView<*>) {
        // These are indexes of visible children, not adapter positions. With five children on
        // screen, indexes 1 to 3 are unchecked, and rows scrolled off screen are not reached.
        for (i in 1 until parent.childCount - 1) {
            val parentView = parent.getChildAt(i).findViewById<CheckableLinearLayout>(R.id.select_guest)
            parentView.isChecked = false
        }

        listHeaderBinding.rootView.isChecked = false
    }

    override fun onDestroy() {
        // Disposing the presenter's subscriptions first stops fetch callbacks from reaching a
        // destroyed activity.
        mPresenter.compositeDisposable.clear()
        super.onDestroy()
        dismissProgressDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A child screen that closes without result data changes nothing.
        if (data == null) {
            return
        }

        // An absent id becomes an empty string rather than null.
        val idOfChangedGuest: String? = if (data.hasExtra("ID_OF_MODIFIED_GUEST")) {
            data.getStringExtra("ID_OF_MODIFIED_GUEST")
        } else {
            ""
        }

        // Code 9 results come from profile creation. Code 10 results carry either an edit (1345)
        // or a deletion (1346), and any other result code is ignored.
        when (requestCode) {
            9 -> {
                when (resultCode) {
                    1344 -> onCreateGuestSuccess(idOfChangedGuest)
                }
            }
            10 -> {
                when (resultCode) {
                    1345 -> { // Edited
                        onEditGuestSuccess(idOfChangedGuest)
                    }
                    1346 -> { // Deleted
                        onDeleteGuestSuccess(idOfChangedGuest)
                    }
                }
            }
        }
    }
}
