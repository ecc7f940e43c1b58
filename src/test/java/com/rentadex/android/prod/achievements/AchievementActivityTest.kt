package com.rentadex.android.prod.achievements

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.achievements.activity.AchievementActivity
import com.rentadex.android.prod.achievements.fragment.AchievementDetailsFragment
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.account.Screen
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Achievements: from the account tab's achievement card to the list, then one achievement's details. */
@RunWith(RobolectricTestRunner::class)
class AchievementActivityTest {

    /**
     * Measures and lays the list out at a fixed 1080 by 4000 pixels, so the rows for its current
     * scroll position exist as child views before they are searched.
     */
    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list
    }

    @Test
    fun theAccountTabOpensTheAchievementsAndTheirDetails() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val home = Robolectric.buildActivity(HomeActivity::class.java,
                HomeActivity.createProfileDeepLink(app).putExtra("is_deep_link_flag", true)).setup().get()
        val accountList = home.findViewById<RecyclerView>(R.id.account_list)
        // The achievement card is one of the account rows; the rows are scrolled through until it shows
        StandIn.waitFor { (accountList.adapter?.itemCount ?: 0) > 3 }
        // Scrolls to each position in turn and lays the list out again, stopping at the first
        // position whose rows hold the view-all button; if none does, firstNotNullOf throws.
        val viewAll = (0 until accountList.adapter!!.itemCount).firstNotNullOf { position ->
            accountList.scrollToPosition(position)
            laidOut(accountList).findViewById<View>(R.id.account_achievement_view_all)
        }
        viewAll.performClick()

        // The click only records the intent with Robolectric, so the activity is built from that
        // intent by hand.
        val started = shadowOf(home).nextStartedActivity
        assertEquals(AchievementActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(AchievementActivity::class.java, started).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.achievement_list)
        StandIn.waitFor { list.adapter!!.itemCount > 0 }
        // Items in the adapter come first; child views appear only after a later layout, hence the
        // second wait.
        StandIn.waitFor { list.childCount > 0 }
        Screen.assertNothingOverlaps(activity)
        val titles = (0 until laidOut(list).childCount).map { StartCommand.texts(list.getChildAt(it)) }
        assertTrue(titles.toString(), titles.any { it.contains("Cities") })
        assertFalse(activity.findViewById<View>(R.id.achievement_error_retry_button).isShown)

        // The images Picasso is asked for from here on
        val requested = mutableListOf<Uri>()
        // Picasso refuses a second singleton, so the existing one is cleared by reflection. The
        // new instance's transformer records each requested uri and returns the request unchanged.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        Picasso.setSingletonInstance(Picasso.Builder(app).requestTransformer { requested.add(it.uri); it }.build())

        // A collection opens even while locked: its details come from the server
        val cities = (0 until list.childCount).map { list.getChildAt(it) }.first { StartCommand.texts(it).contains("Cities") }
        cities.performClick()
        // The wait is for the tagged fragment's view, not only the fragment, since its list is
        // read from that view next.
        StandIn.waitFor { activity.supportFragmentManager.findFragmentByTag("STEP_ACHIEVEMENT_DETAILS")?.view != null }
        val details = activity.supportFragmentManager.findFragmentByTag("STEP_ACHIEVEMENT_DETAILS") as AchievementDetailsFragment
        val detailList = details.requireView().findViewById<RecyclerView>(R.id.achievement_details_list)
        StandIn.waitFor { (detailList.adapter?.itemCount ?: 0) > 0 }
        StandIn.waitFor { detailList.childCount > 0 }
        Screen.assertNothingOverlaps(activity)
        val texts = (0 until laidOut(detailList).childCount).flatMap { StartCommand.texts(detailList.getChildAt(it)) }
        assertTrue(texts.toString(), texts.contains("1 cities"))
        // No city yet, so no badge is achieved: each badge is asked for in the placeholder's colour
        val badges = requested.filter { it.path!!.startsWith("/badges/") }
        // The isNotEmpty check keeps all from passing with nothing checked when no badge was
        // requested.
        assertTrue(requested.toString(), badges.isNotEmpty() && badges.all { it.getQueryParameter("mono") == "9A9A9A" })
        // Loaded, the details show no error and no retry
        assertFalse(details.requireView().findViewById<View>(R.id.achievement_details_error_retry_button).isShown)
    }

    @Test
    fun aLockedAchievementSaysSoAndOpensNothing() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        // Opened as the account tab opens it before its achievements have arrived: the list loads them
        val activity = Robolectric.buildActivity(AchievementActivity::class.java, Intent(app, AchievementActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.achievement_list)
        StandIn.waitFor { list.adapter!!.itemCount > 0 }
        assertEquals(app.getString(R.string.achievements_title), activity.supportActionBar!!.title)

        // No stays yet: "Stays" is locked and not a collection
        (0 until laidOut(list).childCount).map { list.getChildAt(it) }.first { StartCommand.texts(it).contains("Stays") }.performClick()
        // Runs the looper's pending work so the locked message is on screen before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(StartCommand.texts(activity.window.decorView).contains(app.getString(R.string.achievement_locked_message)))
        // No details fragment was added, so the tap opened nothing.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("STEP_ACHIEVEMENT_DETAILS"))
    }
}
