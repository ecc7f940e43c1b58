/*
 * Builds the support topic detail screen from the first pre-booking question in the settings the
 * API returns. It checks the title, the answer and the contact rows, and that the email row starts
 * the email form for a result. It also checks that the global numbers button opens the phone list,
 * whose first row shows a country and carries its number as tag. The settings go into the session
 * before the screen is built, and the phone screen is built from the intent the button started.
 */
package com.rentadex.android.prod.activity.preferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.StartCommand;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.controls.BaseListItemView;
import com.rentadex.android.prod.model.CustomerSupportQuestion;
import com.rentadex.android.prod.model.SettingsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A support topic's details, as the topics list opens them: the answer and the ways to reach support,
 * with the response times from the server's settings; the global numbers open the phone list.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSupportDetailActivityTest {

    @Test
    public void topicShowsItsAnswerAndContactsAndTheGlobalNumbers() {
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        SettingsResponse settings = app.getApi().v2Api.getSettingsSingle().blockingGet();
        // Stored before the screen is built, since the contact rows' response times are expected
        // to come from these settings.
        app.getSession().setLastSettingsResponse(settings);
        CustomerSupportQuestion question = settings.getCustomerSupportQuestions().getPreBookingQuestions().get(0);
        // The whole question object travels as an extra, with pre_booking as its section.
        Intent intent = new Intent(app, CustomerSupportDetailActivity.class)
                .putExtra("CUSTOMER_SUPPORT_QUESTION_DETAIL", question)
                .putExtra("CUSTOMER_SUPPORT_QUESTION_SECTION", "pre_booking");
        CustomerSupportDetailActivity detail = Robolectric.buildActivity(CustomerSupportDetailActivity.class, intent).setup().get();
        Screen.assertNothingOverlaps(detail);

        // A fixed title, so this depends on which question the server lists first.
        assertEquals("How do I change my booking?", ((TextView) detail.findViewById(R.id.customer_support_title)).getText().toString());
        assertEquals(question.getAnswer(), ((TextView) detail.findViewById(R.id.customer_support_message)).getText().toString());
        assertEquals(View.VISIBLE, detail.phone.getVisibility());
        assertEquals("Right away", detail.phone.viewBinding.cxContactRowEstimateText.getText().toString());
        assertEquals("Within a day", detail.email.viewBinding.cxContactRowEstimateText.getText().toString());
        assertEquals("Email", detail.email.viewBinding.cxContactRowTitle.getText().toString());

        detail.email.performClick();
        // The email form is started for a result, so it is read from the for-result queue rather
        // than getNextStartedActivity.
        Intent email = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(CustomerSupportEmailActivity.class.getName(), email.getComponent().getClassName());

        detail.mGlobalSupportNumbersButton.performClick();
        // The phone list is started without a result.
        Intent numbers = shadowOf(detail).getNextStartedActivity();
        assertEquals(CustomerSupportPhoneActivity.class.getName(), numbers.getComponent().getClassName());
        CustomerSupportPhoneActivity phone = Robolectric.buildActivity(CustomerSupportPhoneActivity.class, numbers).setup().get();
        Screen.assertNothingOverlaps(phone);
        // getView builds row 0 straight from the adapter; the cast to BaseListItemView gives
        // access to its title view.
        BaseListItemView row = (BaseListItemView) phone.listView.getAdapter().getView(0, null, phone.listView);
        assertEquals("United States", row.titleView.getText().toString());
        // The row's tag holds the phone number string.
        assertEquals("+18005550100", row.getTag());
    }
}
