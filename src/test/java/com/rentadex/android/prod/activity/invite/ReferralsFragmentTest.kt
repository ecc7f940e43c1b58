package com.rentadex.android.prod.activity.invite

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.rentadex.android.prod.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ReferralsFragmentTest {

    private fun show(): ReferralsFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ReferralsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 400) {
            if (done()) return
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun aSignedInCustomerSeesTheirInviteCode() {
        StandIn.signUp()
        val app = StandIn.app()
        val invitation = app.api.getReferralInvitation().blockingGet()

        val fragment = show()
        waitFor { fragment.mViewBinding!!.inviteCodeValue.text.isNotEmpty() }

        val binding = fragment.mViewBinding!!
        assertEquals(invitation.personalizedMessage.inviteCode, binding.inviteCodeValue.text.toString())
        assertEquals(View.VISIBLE, binding.inviteCodeValue.visibility)
    }

    @Test
    fun aSignedOutVisitorIsAskedToSignUp() {
        StandIn.app()

        val fragment = show()
        waitFor { fragment.mViewBinding!!.shareScrollView.visibility == View.VISIBLE }

        val binding = fragment.mViewBinding!!
        assertEquals(View.GONE, binding.inviteCodeValue.visibility)
        assertTrue(binding.shareTitle.text.isNotEmpty())
    }
}
