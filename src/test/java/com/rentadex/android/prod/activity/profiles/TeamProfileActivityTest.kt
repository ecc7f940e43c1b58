/*
 * Drives the business ("team") profile flow through Robolectric and checks what the server keeps.
 * Two helpers reach the payment step. One walks from HomeActivity's profile deep link through the
 * account tab and the email step. The other creates two team profiles with cards through the API
 * and opens the edit flow straight at its payment step. The tests then pick a card and an expense
 * and confirm, move a team's default, or add PayPal through PaymentsBrowserSwitchActivity, handing
 * that activity's result back to the flow by hand.
 */
package com.rentadex.android.prod.activity.profiles

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.account.fragment.AccountFragment
import com.rentadex.android.prod.account.fragment.model.AccountDoubleLabelItem
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.activity.profiles.adapter.ExpenseAdapter
import com.rentadex.android.prod.activity.profiles.confirmation.ProfileConfirmationFragment
import com.rentadex.android.prod.activity.profiles.model.PaymentAddItem
import com.rentadex.android.prod.activity.profiles.model.PaymentItem
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.checkout.Checkout
import com.rentadex.android.prod.model.PaymentMethod
import com.rentadex.android.prod.model.TeamCreationBody
import com.rentadex.android.prod.payments.activity.PaymentsBrowserSwitchActivity
import com.rentadex.android.prod.payments.api.PaymentsRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration
import stubs.server.StandInServer

/**
 * A business ("team") profile created from the account tab, step by step, and kept by the server; a
 * PayPal account that cannot be added at the payment step is reported.
 */
@RunWith(RobolectricTestRunner::class)
class TeamProfileActivityTest {

    /**
     * The flow's current step is the fragment in R.id.content; callers cast it to the step they
     * expect, so a test fails at the first step that is not the expected one.
     */
    private fun TeamProfileActivity.step(): Fragment? = supportFragmentManager.findFragmentById(R.id.content)

    private fun RecyclerView.tapRow(position: Int) {
        // Measuring and laying out at 1080x1920 binds the rows, so
        // findViewHolderForAdapterPosition has a holder to return; without a holder the !! throws.
        measure(0, 0); layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The business profile flow started from the account tab as the customer starts it, its email given: the flow at its payment step. */
    private fun toThePaymentStep(app: RentaDexApplication): TeamProfileActivity {
        // Home is opened through the profile deep link with the deep-link flag set, so once idle
        // its main content is the AccountFragment cast below.
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            HomeActivity.createProfileDeepLink(app).putExtra("is_deep_link_flag", true)).setup().get()
        StartCommand.idle(Duration.ofSeconds(1))
        val tab = home.supportFragmentManager.findFragmentById(R.id.main_content) as AccountFragment
        // The account items arrive later than setup, so this polls until the double-label row
        // exists before its index is used.
        StandIn.waitFor { tab.presenter.accountItems.any { it is AccountDoubleLabelItem } }
        // Scrolling to the first double-label item's index puts that row on screen, so the
        // create-business-profile label is bound when it is tapped.
        tab.viewBinding.accountList.scrollToPosition(tab.presenter.accountItems.indexOfFirst { it is AccountDoubleLabelItem })
        StartCommand.idle(Duration.ofMillis(200))
        Screen.tap(home, home.getString(R.string.create_business_profile_label))
        val flow = Screen.open(TeamProfileActivity::class.java, Screen.started(home))

        // The email step comes first; its Done button moves the flow on only after an address is
        // entered.
        val email = (flow.step() as ProfileEmailFragment)
        Screen.assertNothingOverlaps(flow)
        email.emailInput.setText("ada@analytical.example")
        email.doneButton.performClick()
        StartCommand.idle(Duration.ofMillis(300))
        // A nonzero height shows that the payment list was laid out with room for its card rows
        // and the add rows.
        assertTrue((flow.step() as ProfilePaymentFragment).paymentRecyclerView.height > 0) // the cards and "Add credit card" have their place
        return flow
    }

    /** Two business profiles, the first with two cards (the first its default): the first's edit flow at its payment step, as its details step hands on to it. */
    private fun toTheFirstOfTwoTeamsPaymentStep(app: RentaDexApplication): ProfilePaymentFragment {
        // The repo is built on the app's own Retrofit instance, so the cards it adds go to the
        // same server the flow reads from.
        val repo = PaymentsRepo.getInstance(PaymentsRepo.Dependencies(app.api.retrofit(), app))
        // Both team profiles are created on the server, but only the first is kept here; the
        // second lets a test check that it survives changes made to the first.
        val first = listOf("ada@analytical.example", "charles@engine.example")
            .map { app.api.v6Api.createTeamProfile(TeamCreationBody(it, null, null)).blockingGet() }[0]
        // The first card is added as the team default and the second is not, so the first team
        // starts with 4112 as default and 0005 not.
        for ((number, default) in listOf("4520073129864112" to true, "378282246310005" to false)) {
            repo.addPaymentMethod(Checkout.nonce(app, number, "2030"), first.id!!, null, null, default).blockingFirst()
        }
        // The customer is fetched again and saved, so the session's teamProfiles list includes the
        // profiles and cards just created on the server.
        app.session.saveCustomer(app.api.getCustomer("me").blockingGet())
        val team = app.session.signedInCustomer.teamProfiles[0]
        val arguments = ProfileArguments.Builder().apply {
            customerTeamId = team.id; email = team.email; paymentTypes = team.paymentTypes; chosenPaymentTypeId = team.paymentTypes[0].id
            mode = 2; nextStep = 4; profileType = team.profileType; startingStep = 0; teamName = team.name
        }.build()
        // The edit flow opens at its payment step; if it opens at any other step, the cast fails.
        return Screen.open(TeamProfileActivity::class.java, TeamProfileActivity.getIntent(app, arguments, "edit_team_profile_flow")).step() as ProfilePaymentFragment
    }

    @Test
    fun aTeamProfileIsCreatedFromTheAccountTab() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        StandInServer.paid = true
        Checkout.addCard(app, "5273910488652032")
        Checkout.addCard(app, "4520073129864112") // the personal default

        // Two personal cards exist, and 4112 is the default, so at the payment step the first
        // non-default card row is the one ending in 2032.
        val flow = toThePaymentStep(app)

        val payment = flow.step() as ProfilePaymentFragment
        // Picks the first card row whose payment type is not default, which is the 2032 card here;
        // the server check further down expects exactly that card.
        payment.paymentRecyclerView.tapRow(payment.presenter.paymentItemList.indexOfFirst { it is PaymentItem && it.paymentType?.isDefault == false })
        StartCommand.idle(Duration.ofMillis(300))

        val expense = flow.step() as ProfileExpenseFragment
        // The expense list is laid out before its holders are read, and the first row whose holder
        // is an ExpenseItemViewHolder is tapped, passing over any other kind of row.
        expense.expenseRecyclerView.measure(0, 0); expense.expenseRecyclerView.layout(0, 0, 1080, 1920)
        (0 until expense.adapter.itemCount).map { expense.expenseRecyclerView.findViewHolderForAdapterPosition(it) }
            .first { it is ExpenseAdapter.ExpenseItemViewHolder }!!.itemView.performClick()

        // The confirmation step is filled in later than it appears, so the wait holds until its
        // presenter has profile items.
        StandIn.waitFor { (flow.step() as? ProfileConfirmationFragment)?.presenter?.profileItems?.isNotEmpty() == true }
        val confirmation = flow.step() as ProfileConfirmationFragment
        assertTrue(confirmation.presenter.profileItems.isNotEmpty())
        // Creating the profile on the server finishes later than the confirmation step shows, so
        // this polls the customer until a team profile is there.
        StandIn.waitFor { app.api.getCustomer("me").blockingGet().teamProfiles.isNotEmpty() }
        val kept = app.api.getCustomer("me").blockingGet().teamProfiles
        assertEquals(1, kept.size)
        assertEquals("ada@analytical.example", kept[0].email)
        // The team holds only the card chosen at the payment step, as its default, even though
        // that card was not the personal default.
        assertEquals(listOf("2032" to true), kept[0].paymentTypes.map { it.lastFourNumbers to it.isDefault })
        StartCommand.idle(Duration.ofMillis(300))
        Screen.assertNothingOverlaps(flow) // the personal and team rows: icon, label over e-mail

        confirmation.doneButton.performClick()
        StartCommand.idle(Duration.ofMillis(300))
        // Done on the confirmation step finishes the flow activity.
        assertTrue(flow.isFinishing)

        // another card for the team, as AddCreditCardActivity adds it for a team profile: the personal default stays
        PaymentsRepo.getInstance(PaymentsRepo.Dependencies(app.api.retrofit(), app))
            .addPaymentMethod(Checkout.nonce(app, "378282246310005", "2030"), kept[0].id!!, null, null, true).blockingFirst()
        val account = app.api.getCustomer("me").blockingGet().account
        // After the 0005 card is added as the team default, the personal account lists only 4112,
        // still its default: the 2032 card given to the team no longer appears there, and the
        // team's default leaves the personal one untouched.
        assertEquals(listOf("4112" to true), account.paymentTypes.map { it.lastFourNumbers to it.isDefault })
    }

    @Test
    fun anotherDefaultForOneOfTwoTeamsKeepsTheOtherTeam() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        StandInServer.paid = true
        val payment = toTheFirstOfTwoTeamsPaymentStep(app)

        // In the first team's edit flow the first non-default card row is 0005, since 4112 was
        // added as default.
        payment.paymentRecyclerView.tapRow(payment.presenter.paymentItemList.indexOfFirst { it is PaymentItem && it.paymentType?.isDefault == false })
        // Polls the session until 0005 is a default card of the first team, which shows that the
        // change was saved and read back.
        StandIn.waitFor { app.session.signedInCustomer.teamProfiles[0].paymentTypes.any { it.lastFourNumbers == "0005" && it.isDefault } }
        // Changing the first team's default must not drop the second team from the customer.
        assertEquals(2, app.session.signedInCustomer.teamProfiles.size)
    }

    @Test
    fun aPayPalAddedToOneOfTwoTeamsIsHandedOnWithThatTeamsPayments() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        StandInServer.paid = true
        // Registers an activity that answers https VIEW intents, so the browser switch has a
        // browser to open; the failure test below registers none.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://")), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.browser"; name = "com.example.browser.BrowserActivity" } })
        val payment = toTheFirstOfTwoTeamsPaymentStep(app)

        // PayPal approved in the browser
        payment.paymentRecyclerView.tapRow(payment.presenter.paymentItemList.indexOfFirst {
            it is PaymentAddItem && it.paymentMethod == PaymentMethod.PAYPAL })
        val flow = payment.requireActivity()
        // The PayPal add row starts PaymentsBrowserSwitchActivity; its intent is kept so the
        // result can be delivered against that same request.
        val switch = shadowOf(flow).nextStartedActivity
        val payPal = Robolectric.buildActivity(PaymentsBrowserSwitchActivity::class.java, switch).setup()
        var approval: Uri? = null
        // Each poll takes the next started activity's data, and the elvis operator keeps a Uri
        // already seen when a later poll finds nothing, so the approval URL is not lost once it
        // has been read.
        StandIn.waitFor { approval = shadowOf(payPal.get()).nextStartedActivity?.data ?: approval; approval != null }
        // Re-enters the switch activity with the return URI the app's scheme receives, carrying
        // the ba_token taken from the approval URL, as the browser would.
        payPal.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("com.rentadex.android.prod.braintree://onetouch/v1/success?token=EC-1&ba_token="
            + approval!!.getQueryParameter("ba_token"))))
        StandIn.waitFor { payPal.get().isFinishing }
        // The switch activity's result is not delivered to the flow here on its own, so it is
        // handed back by hand with the original request intent.
        shadowOf(flow).receiveResult(switch, shadowOf(payPal.get()).resultCode, shadowOf(payPal.get()).resultIntent)

        // The first team's payments go on: its cards, and the PayPal account as its default
        StandIn.waitFor { payment.presenter.paymentTypes.any { it.type == "PayPalAccount" } }
        // Three payment types in order: the two cards, neither default now, and the PayPal
        // account, which has no last four digits, as the default.
        assertEquals(listOf("4112" to false, "0005" to false, null to true), payment.presenter.paymentTypes.map { it.lastFourNumbers to it.isDefault })
    }

    @Test
    fun aPayPalFailureAtThePaymentStepIsShown() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val flow = toThePaymentStep(app)
        val payment = flow.step() as ProfilePaymentFragment

        // PayPal cannot open: this device has no browser
        payment.paymentRecyclerView.tapRow(payment.presenter.paymentItemList.indexOfFirst {
            it is PaymentAddItem && it.paymentMethod == PaymentMethod.PAYPAL })
        val switch = shadowOf(flow).nextStartedActivity
        // With no browser registered, the switch activity cannot open one and finishes on its own
        // with a result of its own.
        val payPal = Robolectric.buildActivity(PaymentsBrowserSwitchActivity::class.java, switch).setup().get()
        StandIn.waitFor { payPal.isFinishing }
        shadowOf(flow).receiveResult(switch, shadowOf(payPal).resultCode, shadowOf(payPal).resultIntent)

        // Receiving that result makes the payment step show a dialog whose message is
        // payment_type_unable_to_add.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.payment_type_unable_to_add), shadowOf(dialog).message)
    }
}
