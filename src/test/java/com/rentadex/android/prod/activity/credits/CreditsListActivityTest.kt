/*
 * Follows the credits deep link through DeepLinkActivity and builds whichever screen it starts. A
 * customer who signed up with another account's invitation code sees a header plus one credit row.
 * That row's text contains the server's first credit description and an expiry. A customer with no
 * credits gets the empty-state title. With no account, CreditsListActivity itself starts
 * HomeActivity during setup.
 */
package com.rentadex.android.prod.activity.credits

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.deeplink.DeepLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Credits: the /credits deep link opens the customer's credit history; without an account it goes home. */
@RunWith(RobolectricTestRunner::class)
class CreditsListActivityTest {

    /**
     * The link activity may start its target from posted work, so the main looper is idled before
     * the started intent is read.
     */
    private fun open(uri: String): Intent {
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(link).nextStartedActivity
    }

    @Test
    fun aCustomerSeesTheCreditsTheServerGaveThem() {
        // A friend's invitation code gives the new customer a credit on the server
        StandIn.signUp()
        val app = StandIn.app()
        // The first account's invitation code is read from the server so the second account can
        // register with it.
        val code = app.api.getReferralInvitation().blockingGet().personalizedMessage.inviteCode
        // Saving the registered customer in the session makes the invited account the one whose
        // credits the list shows.
        val customer = StandIn.register(code)
        app.session.saveCustomer(customer)
        StartCommand.networkUp(app)
        val started = open("https://www.roomfinder.example/credits")
        assertEquals(CreditsListActivity::class.java.name, started.component!!.className)

        val activity = Robolectric.buildActivity(CreditsListActivity::class.java, started).setup().get()
        val list = activity.findViewById<ListView>(android.R.id.list)
        StandIn.waitFor { list.adapter != null }
        Screen.assertNothingOverlaps(activity)
        val credit = app.api.v3Api.getCredits(1, 15).execute().body()!!.first()
        assertEquals(1 + 1, list.adapter.count) // the header and the referral credit
        // Position 1 is the first row after the header.
        val row = list.adapter.getView(1, null, list)
        // The gathered texts also serve as the failure message, so a mismatch shows everything the
        // row displayed.
        val texts = StartCommand.texts(row)
        assertTrue(texts.toString(), texts.any { it.contains(credit.description) })
        assertTrue(texts.toString(), texts.any { it.contains("Expires") })
    }

    @Test
    fun aNewCustomerIsToldThereAreNoCreditsYet() {
        StandIn.signUp()
        StartCommand.networkUp(StandIn.app())
        val activity = Robolectric.buildActivity(CreditsListActivity::class.java, open("https://www.roomfinder.example/credits")).setup().get()
        val title = activity.findViewById<TextView>(R.id.messageTitle)
        // The title stays empty until the empty answer arrives, hence the wait on its text.
        StandIn.waitFor { title.text.isNotEmpty() }
        assertEquals("No credits yet", title.text.toString())
    }

    @Test
    fun withoutAnAccountTheLinkGoesHome() {
        // Only the app is made, with no sign-up, so the session holds no customer.
        StandIn.app()
        // The app-scheme form of the link is used here, and its started intent is built as
        // CreditsListActivity, as with the web link.
        val started = open("roomfinder://credits")
        val activity = Robolectric.buildActivity(CreditsListActivity::class.java, started).setup().get()
        // The redirect happens while the credits screen sets up, so the home intent is already
        // queued when read.
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
