/*
 * Opens AccountSettingsActivity for a signed-in customer with Screen.open and drives its
 * AccountSettingsFragment, found by tag, through the fragment's view binding. The cases cover
 * signing out and picking USD from the currency dialog. They also cover opening the screen before
 * settings arrive, where the currency row is re-enabled after pause and resume, and following the
 * credits row.
 */
package com.rentadex.android.prod.activity.account

import android.app.AlertDialog
import android.content.Intent
import android.preference.PreferenceManager
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.credits.CreditsListActivity
import com.rentadex.android.prod.application.RentaDexApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Account settings as the account tab opens them: sign out, display currency, credits. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsActivityTest {

    /**
     * Returns the customer's app together with its settings screen as a pair, which callers
     * destructure.
     */
    private fun settings(): Pair<RentaDexApplication, AccountSettingsActivity> {
        val app = StandIn.customer()
        return app to Screen.open(AccountSettingsActivity::class.java, Intent(app, AccountSettingsActivity::class.java))
    }

    /**
     * Looks the fragment up by tag on each call, so after pause and resume the current instance is
     * read. The cast throws if no fragment is attached under that tag.
     */
    private fun AccountSettingsActivity.fragment() =
        supportFragmentManager.findFragmentByTag("ACCOUNT_SETTINGS_FRAGMENT") as AccountSettingsFragment

    @Test
    fun signingOutLeavesTheAccountAndGoesHome() {
        val (app, screen) = settings()
        Screen.assertNothingOverlaps(screen)
        screen.fragment().viewBinding.signOut.performClick()

        assertFalse(app.session.hasSignedInAccount())
        assertEquals(HomeActivity::class.java.name, Screen.started(screen).component!!.className)
    }

    @Test
    fun theChosenDisplayCurrencyIsSentAndShown() {
        val (app, screen) = settings()
        screen.fragment().viewBinding.currencyText.performClick()
        // Running the activity's pending platform fragment transactions lets the dialog the click
        // requested exist before getLatestDialog reads it.
        screen.fragmentManager.executePendingTransactions()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val codes = app.session.memoryCache.mLastSettingsResponse.currencyIsoCodes
        // The item is picked by the index of USD in the server's currency list, so the test holds
        // whatever order the server sends.
        shadowOf(dialog).clickOnItem(codes.indexOf("USD"))
        StandIn.waitFor { screen.fragment().viewBinding.currencyUpdateProgress.visibility != android.view.View.VISIBLE }

        assertEquals("USD", PreferenceManager.getDefaultSharedPreferences(app).getString("currencyPref", null))
        assertNotNull(Screen.find(screen.window.decorView, "US Dollar"))
        assertEquals("USD", app.session.account!!.displayCurrency!!.isoCode)
    }

    @Test
    fun openedBeforeTheSettingsArriveTheCurrencyWaitsForThem() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val controller = Robolectric.buildActivity(AccountSettingsActivity::class.java,
            Intent(app, AccountSettingsActivity::class.java)).setup()
        // With no settings response cached, the currency row starts disabled. It is expected to be
        // enabled once settings are cached and the activity is paused and resumed.
        assertFalse(controller.get().fragment().viewBinding.currencyText.isEnabled)

        app.getSettings(true)
        StandIn.waitFor { app.session.memoryCache.hasLastSettingsResponse() }
        controller.pause().resume()
        assertTrue(controller.get().fragment().viewBinding.currencyText.isEnabled)
    }

    @Test
    fun creditsOpenTheCreditsList() {
        val (_, screen) = settings()
        screen.fragment().viewBinding.credits.performClick()
        assertEquals(CreditsListActivity::class.java.name, Screen.started(screen).component!!.className)
    }
}
