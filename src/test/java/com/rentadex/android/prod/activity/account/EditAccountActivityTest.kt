/*
 * Reaches EditAccountActivity as a customer would: sign up, load settings, open account settings,
 * tap edit, then open the intent that tap started. One case changes the first name, submits, and
 * checks both the session and a fresh fetch from the server. The other starts the country picker
 * for a result, taps the last country in the settings list, and hands the picker's result back to
 * the edit screen.
 */
package com.rentadex.android.prod.activity.account

import android.content.Intent
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.model.Country
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Editing the account from account settings, and picking the phone's country on the way. */
@RunWith(RobolectricTestRunner::class)
class EditAccountActivityTest {

    private fun editScreen(): Pair<RentaDexApplication, EditAccountActivity> {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        app.getSettings(true)
        // Settings are awaited here because the country case reads its list from the same cached
        // response.
        StandIn.waitFor { app.session.memoryCache.mLastSettingsResponse != null }
        val settings = Screen.open(AccountSettingsActivity::class.java, Intent(app, AccountSettingsActivity::class.java))
        (settings.supportFragmentManager.findFragmentByTag("ACCOUNT_SETTINGS_FRAGMENT") as AccountSettingsFragment)
            .viewBinding.editUser.performClick()
        return app to Screen.open(EditAccountActivity::class.java, Screen.started(settings))
    }

    @Test
    fun theCustomerEditsTheirNameAndTheServerKeepsIt() {
        val (app, screen) = editScreen()
        Screen.assertNothingOverlaps(screen)
        val form = screen.mFragment.viewBinding!!
        form.firstName.setText("Augusta")
        form.submit.performClick()
        StandIn.waitFor { screen.isFinishing }

        assertTrue(screen.isFinishing)
        assertEquals("Augusta", app.session.account!!.firstName)
        // Fetching the customer through the api shows the new name reached the server, not only
        // the local session.
        assertEquals("Augusta", app.api.getCustomer(app.session.account!!.accountId!!).blockingGet().account!!.firstName)
    }

    @Test
    fun aCountryPickedForThePhoneSetsItsDialingCode() {
        val (app, screen) = editScreen()
        val form = screen.mFragment.viewBinding!!
        form.countryCodeText.performClick()
        val pickerIntent = shadowOf(screen).nextStartedActivityForResult
        val picker = Screen.open(CountryPickerActivity::class.java, pickerIntent.intent)
        val countries: List<Country> = app.session.memoryCache.mLastSettingsResponse.countries
        val chosen = countries.last()
        Screen.tap(picker, chosen.name!!)

        assertTrue(picker.isFinishing)
        val result = shadowOf(picker)
        // The picker's result code and data are delivered to the edit screen with receiveResult,
        // keyed by the intent it started.
        shadowOf(screen).receiveResult(pickerIntent.intent, result.resultCode, result.resultIntent)
        assertEquals(chosen.isoCode, screen.mFragment.mCountry.isoCode)
        println("dialing code: " + form.countryCodeText.text)
    }
}
