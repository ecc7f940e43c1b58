/*
 * Runs the contact-book invite flow end to end. AddressBook, registered under the contacts
 * authority, answers every query with one row that holds an email. The activity lists that row,
 * the test selects it and sends, and the activity must finish with RESULT_OK. A later registration
 * with that same email and no code must then count as one accepted invite in the referral stats.
 */
package com.rentadex.android.prod.activity.invite

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.account.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class ReferralsContactBookActivityTest {

    /** The device's address book: one friend with an email address. */
    class AddressBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query gets the same single row whatever its uri or selection; addRow needs exactly
         * one value per projection column, so the activity must ask for five columns in this
         * order.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply { addRow(arrayOf<Any?>(7L, "Grace Hopper", null, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, FRIEND)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aFriendPickedFromTheAddressBookIsInvitedAndCountsWhenSheJoins() {
        StandIn.signUp()
        val app = StandIn.app()
        // Granting READ_CONTACTS up front lets the activity read contacts without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Registering AddressBook under ContactsContract.AUTHORITY routes the activity's contact
        // queries to it.
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)

        val activity = Robolectric.buildActivity(ReferralsContactBookActivity::class.java, Intent(app, ReferralsContactBookActivity::class.java)
            .putExtra("ReferralsFragment.REFERRAL_URL", "http://www.rentadex.test/invite")
            .putExtra("ReferralsFragment.INVITE_UUID", "uuid-1")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.contact_book_recycler_view)
        // The row appears only after the contacts load, so the click waits for a child view.
        StandIn.waitFor { list.childCount > 0 }
        Screen.assertNothingOverlaps(activity)
        list.getChildAt(0).performClick()
        // Calls the menu handler directly with a RoboMenuItem carrying the send id, instead of
        // clicking a toolbar view.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_send))
        StandIn.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // The invited friend signs up without a code and joins as the customer's referral
        StandIn.register(email = FRIEND)
        // invitesAccepted reaches 1 only if the server ties the new account to this customer
        // through the invited email.
        assertEquals(1, app.api.v3Api.getReferralStatsSingle().blockingGet().invitesAccepted)
    }

    companion object {
        /**
         * nanoTime gives each run a fresh address; keeping it in the companion makes AddressBook
         * and the registration share it.
         */
        val FRIEND = "grace.${System.nanoTime()}@example.com"
    }
}
