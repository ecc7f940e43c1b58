package com.rentadex.android.prod.activity.invite

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.ListView
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.account.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InviteShareActivityTest {

    @Test
    fun aChosenAppGetsTheCustomersInvitation() {
        StandIn.signUp()
        val app = StandIn.app()
        val invitation = app.api.getReferralInvitation().blockingGet()
        // Saved before the share screen is built, so the invitation is already in the session when
        // the screen starts.
        app.session.saveReferral(invitation)
        // A chat app on the device that takes shared text
        val chat = ComponentName("com.example.chat", "com.example.chat.ShareActivity")
        // exported is set so the package manager treats the chat component as startable from
        // outside its own package.
        shadowOf(app.packageManager).addActivityIfNotPresent(chat).exported = true
        shadowOf(app.packageManager).addIntentFilterForActivity(chat, IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("text/plain")
        })

        val activity = Robolectric.buildActivity(InviteShareActivity::class.java, Intent(app, InviteShareActivity::class.java)).setup().get()
        val list = activity.findViewById<ListView>(android.R.id.list)
        Screen.assertNothingOverlaps(activity)
        // performItemClick needs a row view, so getView builds row 0 from the adapter just for the
        // click.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(chat, started.intent.component)
        assertEquals(invitation.personalizedMessage.subject, started.intent.getStringExtra(Intent.EXTRA_SUBJECT))
        // Only the code is required inside the text, not the whole message.
        assertTrue(started.intent.getStringExtra(Intent.EXTRA_TEXT)!!.contains(invitation.personalizedMessage.inviteCode!!))
    }
}
