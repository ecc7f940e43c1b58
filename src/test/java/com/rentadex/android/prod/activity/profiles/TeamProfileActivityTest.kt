package com.rentadex.android.prod.activity.profiles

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
import com.rentadex.android.prod.activity.profiles.model.PaymentItem
import com.rentadex.android.prod.checkout.Checkout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.Duration
import stubs.server.StandInServer

/** A business ("team") profile created from the account tab, step by step, and kept by the server. */
@RunWith(RobolectricTestRunner::class)
class TeamProfileActivityTest {

    private fun TeamProfileActivity.step(): Fragment? = supportFragmentManager.findFragmentById(R.id.content)

    private fun RecyclerView.tapRow(position: Int) {
        measure(0, 0); layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun aTeamProfileIsCreatedFromTheAccountTab() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        StandInServer.paid = true
        Checkout.addCard(app, "5273910488652032")

        val home = Robolectric.buildActivity(HomeActivity::class.java,
            HomeActivity.createProfileDeepLink(app).putExtra("is_deep_link_flag", true)).setup().get()
        StartCommand.idle(Duration.ofSeconds(1))
        val tab = home.supportFragmentManager.findFragmentById(R.id.main_content) as AccountFragment
        StandIn.waitFor { tab.presenter.accountItems.any { it is AccountDoubleLabelItem } }
        tab.viewBinding.accountList.scrollToPosition(tab.presenter.accountItems.indexOfFirst { it is AccountDoubleLabelItem })
        StartCommand.idle(Duration.ofMillis(200))
        Screen.tap(home, home.getString(R.string.create_business_profile_label))
        val flow = Screen.open(TeamProfileActivity::class.java, Screen.started(home))

        val email = (flow.step() as ProfileEmailFragment)
        email.emailInput.setText("ada@analytical.example")
        email.doneButton.performClick()
        StartCommand.idle(Duration.ofMillis(300))

        val payment = flow.step() as ProfilePaymentFragment
        payment.paymentRecyclerView.tapRow(payment.presenter.paymentItemList.indexOfFirst { it is PaymentItem && it.paymentType != null })
        StartCommand.idle(Duration.ofMillis(300))

        val expense = flow.step() as ProfileExpenseFragment
        expense.expenseRecyclerView.measure(0, 0); expense.expenseRecyclerView.layout(0, 0, 1080, 1920)
        (0 until expense.adapter.itemCount).map { expense.expenseRecyclerView.findViewHolderForAdapterPosition(it) }
            .first { it is ExpenseAdapter.ExpenseItemViewHolder }!!.itemView.performClick()

        StandIn.waitFor { (flow.step() as? ProfileConfirmationFragment)?.presenter?.profileItems?.isNotEmpty() == true }
        val confirmation = flow.step() as ProfileConfirmationFragment
        assertTrue(confirmation.presenter.profileItems.isNotEmpty())
        StandIn.waitFor { app.api.getCustomer("me").blockingGet().teamProfiles.isNotEmpty() }
        val kept = app.api.getCustomer("me").blockingGet().teamProfiles
        assertEquals(1, kept.size)
        assertEquals("ada@analytical.example", kept[0].email)

        confirmation.doneButton.performClick()
        StartCommand.idle(Duration.ofMillis(300))
        assertTrue(flow.isFinishing)
    }
}
