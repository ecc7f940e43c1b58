package com.rentadex.android.prod.perks.faq

import android.content.Intent
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.perks.faq.activity.PerksFaqActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PerksFaqActivityTest {

    @Test
    fun theCustomerSeesTheirPerksAndTheFaq() {
        StandIn.signUp()
        val app = StandIn.app()
        val perksStatus = app.api.v4Api.getPerksStatusSingle().blockingGet()

        val intent = Intent(app, PerksFaqActivity::class.java).putExtra(PerksFaqActivity.EXTRA_PERKS_STATUS, perksStatus)
        val activity = Robolectric.buildActivity(PerksFaqActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(com.rentadex.android.prod.R.id.perks_list)
        assertTrue(list.adapter!!.itemCount > 0)
    }

    @Test
    fun withoutAPerksStatusTheScreenCloses() {
        val app = StandIn.app()
        val activity = Robolectric.buildActivity(PerksFaqActivity::class.java, Intent(app, PerksFaqActivity::class.java)).create().get()
        assertTrue(activity.isFinishing)
    }
}
