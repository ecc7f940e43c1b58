package com.rentadex.android.prod.activity.account

import android.widget.Button
import android.widget.EditText
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.HomeActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** Phone collection as the bookings tab opens it once a booking asked for it; the number is kept by the server. */
@RunWith(RobolectricTestRunner::class)
class PhoneCollectActivityTest {

    @Test
    fun theBookingsTabCollectsThePhoneNumber() {
        val app = StandIn.customer()
        app.session.mShowCollectPhone = true

        val home = Robolectric.buildActivity(HomeActivity::class.java,
            HomeActivity.createBookingDeepLink(app).putExtra("is_deep_link_flag", true)).setup().get()
        StartCommand.idle(Duration.ofMillis(500))
        val collect = Screen.open(PhoneCollectActivity::class.java, Screen.started(home))
        Screen.assertNothingOverlaps(collect)
        collect.findViewById<EditText>(R.id.phone).setText("4155550199")
        collect.findViewById<Button>(R.id.submit).performClick()
        StandIn.waitFor { collect.isFinishing }

        assertTrue(collect.isFinishing)
        val kept = app.api.getCustomer("me").blockingGet().account!!.mobilePhoneNumber!!
        assertTrue(kept, kept.filter { it.isDigit() }.endsWith("4155550199"))
    }
}
