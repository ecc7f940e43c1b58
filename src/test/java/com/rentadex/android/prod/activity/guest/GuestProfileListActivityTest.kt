/*
 * Covers two paths into guest profiles, each after signing up and creating the guest Charles
 * Babbage through the API. The first follows the app's own navigation: account settings, its
 * edit-guests control, the guest list, the tapped guest, then the edit screen; the renamed guest
 * is read back from the server. The second opens the list with FROM_ORDER_SUMMARY and a GuestRoom
 * for room 1 holding that guest. It edits through the row's edit button and relays the edit
 * screen's result by hand. It then expects back press to return the renamed guest in GUEST_ROOMS.
 */
package com.rentadex.android.prod.activity.guest

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.account.AccountSettingsActivity
import com.rentadex.android.prod.activity.account.AccountSettingsFragment
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.model.booking.GuestRoom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Guest profiles from account settings: the list, and a guest edited and kept by the server. */
@RunWith(RobolectricTestRunner::class)
class GuestProfileListActivityTest {

    @Test
    fun aGuestIsEditedFromTheSettingsList() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        app.getSettings(true)
        StandIn.waitFor { app.session.memoryCache.mLastSettingsResponse != null }
        val guest = app.api.createGuest("Charles", "Babbage", null).blockingGet()
        // The customer is fetched after createGuest and saved into the session, so the session's
        // customer is at least as recent as the new guest.
        app.session.saveCustomer(app.api.getCustomer(app.session.account!!.accountId!!).blockingGet())

        // findFragmentByTag returns null when no fragment has that tag, and the cast would then
        // throw, failing the test here.
        val settings = Screen.open(AccountSettingsActivity::class.java, Intent(app, AccountSettingsActivity::class.java))
        (settings.supportFragmentManager.findFragmentByTag("ACCOUNT_SETTINGS_FRAGMENT") as AccountSettingsFragment)
            .viewBinding.editGuests.performClick()
        // The list is built from the intent the settings screen started after the click, not from
        // an intent the test builds itself.
        val list = Screen.open(GuestProfileListActivity::class.java, Screen.started(settings))
        Screen.assertNothingOverlaps(list)
        Screen.tap(list, "Babbage")
        val edit = Screen.open(GuestProfileActivity::class.java, Screen.started(list))
        Screen.assertNothingOverlaps(edit)
        edit.viewBinding.firstName.setText("Charlie")
        edit.viewBinding.save.performClick()
        // Saving reaches the server without blocking, so the test waits for the edit screen to
        // finish before reading the guest back.
        StandIn.waitFor { edit.isFinishing }

        assertTrue(edit.isFinishing)
        // single throws when no record, or more than one, has the guest's id, so exactly one kept
        // record is required.
        val kept = app.api.getGuests().blockingGet().single { it.id == guest.id }
        assertEquals("Charlie", kept.firstName)
    }

    @Test
    fun theRoomsGuestEditedIsHandedBackAsEdited() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val guest = app.api.createGuest("Charles", "Babbage", null).blockingGet()

        // The list opened to pick a room's guest, Babbage picked
        val list = Screen.open(GuestProfileListActivity::class.java, Intent(app, GuestProfileListActivity::class.java)
            .putExtra("FROM_ORDER_SUMMARY", true).putParcelableArrayListExtra("GUEST_ROOMS", arrayListOf(GuestRoom(1, guest))))
        // The list loads its rows asynchronously; the rows are scanned only after "Babbage" is on
        // screen.
        StandIn.waitFor { Screen.find(list.window.decorView, "Babbage") != null }
        val rows = list.viewBinding.list
        (0 until rows.childCount).map { rows.getChildAt(it) as ViewGroup }.first { Screen.find(it, "Babbage") != null }
            .findViewById<View>(R.id.edit_guest).performClick()
        val editing = Screen.started(list)
        val edit = Screen.open(GuestProfileActivity::class.java, editing)
        edit.viewBinding.firstName.setText("Charlie")
        edit.viewBinding.save.performClick()
        StandIn.waitFor { edit.isFinishing }
        // Robolectric does not pass results between activities by itself. receiveResult hands the
        // edit screen's code and intent to the list against the same request intent.
        shadowOf(list).receiveResult(editing, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        StandIn.waitFor { Screen.find(list.window.decorView, "Charlie") != null }

        // Back press is what makes the list set its result; the !! below fails when no GUEST_ROOMS
        // list was returned.
        list.onBackPressed()
        val rooms = shadowOf(list).resultIntent.getParcelableArrayListExtra<GuestRoom>("GUEST_ROOMS")!!
        // single requires exactly one room in the returned list, the one passed in with the guest.
        assertEquals("Charlie", rooms.single().guest.firstName)
    }
}
