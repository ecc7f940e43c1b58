/*
 * Gives the signed-in customer one card on the server, then opens the payment list with the extras
 * the order summary uses. The test checks that the list's only row is checked as the default, then
 * follows the add button to the card form. The adapter fills asynchronously, so the wait on its
 * count comes before the overlap check and the row assertions.
 */
package com.rentadex.android.prod.activity.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.checkout.Checkout;
import com.rentadex.android.prod.views.checkable.CheckableLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.server.StandInServer;

/**
 * The payment list as the order summary opens it: the customer's card on the server, checked as
 * the default; adding a card opens the card form for the order summary.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTypeListActivityTest {

    @Test
    public void listsTheDefaultCardAndOpensTheCardForm() throws Exception {
        RentaDexApplication app = StandIn.customer();
        StandInServer.paid = true;
        Checkout.addCard(app, "4520073129864112");

        Intent intent = new Intent(app, PaymentTypeListActivity.class)
                .putExtra("SHOW_OPTIONS_MENU_EXTRA", false)
                .putExtra("FROM_ORDER_SUMMARY", true);
        PaymentTypeListActivity activity = Robolectric.buildActivity(PaymentTypeListActivity.class, intent).setup().get();
        StandIn.waitFor(() -> activity.mAdapter.getCount() > 0);
        Screen.assertNothingOverlaps(activity);

        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(1, activity.mAdapter.getCount());
        // getView with no recycled view inflates a fresh row for position 0, so its checked state
        // comes from the adapter's data rather than a tap.
        CheckableLinearLayout row = (CheckableLinearLayout) activity.mAdapter.getView(0, null, list);
        assertTrue(row.isChecked());

        activity.findViewById(R.id.add_credit_card).performClick();
        Intent form = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCreditCardActivity.class.getName(), form.getComponent().getClassName());
        // The form learns it was opened from the order summary through this source extra, the same
        // value AddCreditCardActivityTest's helper sets.
        assertEquals("order_summary", form.getStringExtra("source"));
    }
}
