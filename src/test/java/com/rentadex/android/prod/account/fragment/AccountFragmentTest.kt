package com.rentadex.android.prod.account.fragment

import android.view.View
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.account.AccountSettingsActivity
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.activity.login.LoginActivity
import com.rentadex.android.prod.application.RentaDexApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** The account tab of the home screen, signed out and signed in. */
@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {

    /**
     * After a second of looper time, the fragment in main_content is cast to AccountFragment, so
     * any other fragment there fails the test.
     */
    private fun accountTab(app: RentaDexApplication): Pair<HomeActivity, AccountFragment> {
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            HomeActivity.createProfileDeepLink(app).putExtra("is_deep_link_flag", true)).setup().get()
        StartCommand.idle(Duration.ofSeconds(1))
        return home to home.supportFragmentManager.findFragmentById(R.id.main_content) as AccountFragment
    }

    @Test
    fun signedOutTheTabOffersSignIn() {
        val (home, tab) = accountTab(StandIn.app())
        assertEquals(View.VISIBLE, tab.viewBinding.accountSignedOutView.root.visibility)
        assertEquals(View.GONE, tab.viewBinding.accountList.visibility)

        tab.viewBinding.accountSignedOutView.accountSignedOutSignInButton.performClick()
        assertEquals(LoginActivity::class.java.name, Screen.started(home).component!!.className)
    }

    @Test
    fun signedInTheTabShowsTheAccountAndOpensSettings() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val (home, tab) = accountTab(app)
        // The profile arrives asynchronously; Lovelace is the last name StandIn.register signs
        // every customer up with.
        StandIn.waitFor { Screen.find(home.window.decorView, "Lovelace") != null }
        Screen.assertNothingOverlaps(home)

        assertEquals(View.VISIBLE, tab.viewBinding.accountList.visibility)
        assertNotNull(Screen.find(home.window.decorView, "Lovelace"))
        // The header's perks level, the profile's level in perks_level_format
        assertNotNull(Screen.find(home.window.decorView, "Level 1"))
        // Finding Level Level would mean the level format was applied to text that already holds
        // the word.
        assertNull(Screen.find(home.window.decorView, "Level Level"))
        // and what the next level takes
        assertNotNull(Screen.find(home.window.decorView, "\$500 more to reach Perks Level 2"))
        // Settings is found and tapped by its string, so the check follows the label that is
        // shown.
        Screen.tap(home, home.getString(R.string.settings))
        assertEquals(AccountSettingsActivity::class.java.name, Screen.started(home).component!!.className)
    }
}
