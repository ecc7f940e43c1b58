package com.rentadex.android.prod.activity.invite

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.authentication.api.AccountBody
import com.rentadex.android.prod.authentication.api.AccountParameters
import com.rentadex.android.prod.authentication.api.AuthenticationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReferralsFragmentTest {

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
        val invitation = app.api.getReferralInvitation().blockingGet()

        val fragment = show()
        StandIn.waitFor { fragment.mViewBinding!!.inviteCodeValue.text.isNotEmpty() }

        val binding = fragment.mViewBinding!!
        assertEquals(invitation.personalizedMessage.inviteCode, binding.inviteCodeValue.text.toString())
        assertEquals(View.VISIBLE, binding.inviteCodeValue.visibility)
    }

    @Test
    fun aSignedOutVisitorIsAskedToSignUp() {
        StandIn.app()

        val fragment = show()
        StandIn.waitFor { fragment.mViewBinding!!.shareScrollView.visibility == View.VISIBLE }

        val binding = fragment.mViewBinding!!
        assertEquals(View.GONE, binding.inviteCodeValue.visibility)
        assertTrue(binding.shareTitle.text.isNotEmpty())
    }

    @Test
    fun theInviteTabCountsTheFriendsWhoJoined() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        // A friend signs up with the customer's invitation code
        val code = app.api.getReferralInvitation().blockingGet().personalizedMessage.inviteCode
        app.api.retrofit().create(AuthenticationService::class.java).signUpWithoutRecaptcha(AccountBody(
                AccountParameters("Grace", "Hopper", "secret123", "grace.${System.nanoTime()}@example.com", code,
                        "US", "1.0", "test-udid", false), "", null, null, null)).blockingGet()

        val home = Robolectric.buildActivity(HomeActivity::class.java,
                HomeActivity.createInviteDeepLink(app).putExtra("is_deep_link_flag", true)).setup().get()
        val fragment = home.supportFragmentManager.findFragmentById(R.id.main_content) as ReferralsFragment
        StandIn.waitFor { fragment.mViewBinding!!.inviteStatsMessage.visibility == View.VISIBLE }

        assertEquals("1 friend joined · 0 booked", fragment.mViewBinding!!.inviteStatsMessage.text.toString())
        assertEquals(code, fragment.mViewBinding!!.inviteCodeValue.text.toString())
    }
}
