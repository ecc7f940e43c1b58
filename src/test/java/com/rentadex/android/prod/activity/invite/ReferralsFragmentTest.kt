/*
 * Covers the referrals fragment in three states. It is hosted in a bare activity for a signed-in
 * customer, reached through the home screen's invite tab by a signed-out visitor, and opened by
 * the invite deep link after a friend joined. Each test waits on a view in the fragment's binding
 * before asserting, since the views are filled only once the data has arrived.
 */
package com.rentadex.android.prod.activity.invite

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.util.ActivityUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReferralsFragmentTest {

    /**
     * show builds a bare AppCompatActivity and adds the fragment with commitNow, so the returned
     * fragment already has its view and binding.
     */
    private fun show(): ReferralsFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ReferralsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun aSignedInCustomerSeesTheirInviteCode() {
        StandIn.signUp()
        val app = StandIn.app()
        // Fetched here only to know which code the fragment should display.
        val invitation = app.api.getReferralInvitation().blockingGet()

        val fragment = show()
        StandIn.waitFor { fragment.mViewBinding!!.inviteCodeValue.text.isNotEmpty() }

        val binding = fragment.mViewBinding!!
        assertEquals(invitation.personalizedMessage.inviteCode, binding.inviteCodeValue.text.toString())
        assertEquals(View.VISIBLE, binding.inviteCodeValue.visibility)
    }

    @Test
    fun aSignedOutVisitorIsOfferedTheSettingsInviteCredit() {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        // The home screen as the start hands on to it: its hotel list loads the settings; then the invite tab
        app.session.selectedMarket = Market("2", null, null, "Market", "America/Los_Angeles", null, 0.0, 0.0, "Market", null, null)
        val home = Robolectric.buildActivity(HomeActivity::class.java, ActivityUtils.homeActivityIntent(app)).setup().get()
        // A non-null mLastSettingsResponse shows the settings arrived before the invite tab is
        // opened.
        StandIn.waitFor { app.session.memoryCache.mLastSettingsResponse != null }
        home.findViewById<View>(HomeTabs.INVITE.tabId).performClick()
        StandIn.waitFor { home.supportFragmentManager.findFragmentById(R.id.main_content) is ReferralsFragment }
        val fragment = home.supportFragmentManager.findFragmentById(R.id.main_content) as ReferralsFragment
        // The share scroll view turning visible marks the signed-out layout as ready to check.
        StandIn.waitFor { fragment.mViewBinding!!.shareScrollView.visibility == View.VISIBLE }

        val binding = fragment.mViewBinding!!
        assertEquals(View.GONE, binding.inviteCodeValue.visibility)
        // Both credit amounts are expected to be 25 dollars; the backslash escapes the dollar sign
        // from Kotlin's string templates.
        assertEquals(app.getString(R.string.invite_header, "\$25", "\$25"), binding.shareTitle.text.toString())
        assertEquals(app.getString(R.string.sign_in), binding.actionButton.text.toString())
    }

    @Test
    fun theInviteTabCountsTheFriendsWhoJoined() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        // A friend signs up with the customer's invitation code
        val code = app.api.getReferralInvitation().blockingGet().personalizedMessage.inviteCode
        StandIn.register(code)

        val home = Robolectric.buildActivity(HomeActivity::class.java,
                HomeActivity.createInviteDeepLink(app).putExtra("is_deep_link_flag", true)).setup().get()
        val fragment = home.supportFragmentManager.findFragmentById(R.id.main_content) as ReferralsFragment
        StandIn.waitFor { fragment.mViewBinding!!.inviteStatsMessage.visibility == View.VISIBLE }
        Screen.assertNothingOverlaps(home)

        // One accepted invite comes from the registration above and none has booked, in the exact
        // wording the fragment builds.
        assertEquals("1 friend joined · 0 booked", fragment.mViewBinding!!.inviteStatsMessage.text.toString())
        assertEquals(code, fragment.mViewBinding!!.inviteCodeValue.text.toString())
    }
}
