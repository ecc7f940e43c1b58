/*
 * Drives the invite fragment in a bare AppCompatActivity under Robolectric, once online and once
 * with no active network. The online case signs a customer up and reads that customer's invitation
 * code from the API. It then registers a second account with that code, so the fragment should
 * show the code, one accepted invite and zero bookings. The offline case clears the active network
 * before the fragment is added, so the no-connection dialog is the latest alert once commitNow
 * returns.
 */
package com.rentadex.android.prod.activity.invite

import android.net.ConnectivityManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.account.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class InviteFragmentTest {

    @Test
    fun aSignedInCustomerSeesTheirCodeAndTheFriendWhoJoined() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        // blockingGet waits for the API's result, so the code is known before the second account
        // registers with it.
        val code = app.api.getReferralInvitation().blockingGet().personalizedMessage.inviteCode
        // Registering with this code is what should raise the fragment's accepted count to 1.
        StandIn.register(code)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = InviteFragment()
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val accepted = fragment.requireView().findViewById<TextView>(R.id.invites_accepted)
        // The wait covers both the code and the accepted count, so the assertions below run only
        // after both are filled in.
        StandIn.waitFor { fragment.mInviteCodeValue.text.isNotEmpty() && accepted.text == "1" }
        Screen.assertNothingOverlaps(activity)

        assertEquals(code, fragment.mInviteCodeValue.text.toString())
        assertEquals("0", fragment.requireView().findViewById<TextView>(R.id.friends_booked).text.toString())
    }

    @Test
    fun offlineASignedInCustomerWithoutAReferralIsToldThereIsNoConnection() {
        StandIn.signUp()
        val app = StandIn.app()
        // The host's part: the device has no network at all
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        // The fragment is added only after the network is removed, so it starts with no
        // connection.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, InviteFragment()).commitNow()

        assertEquals(app.getString(R.string.unable_to_connect_to_internet_dialog_message),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}
