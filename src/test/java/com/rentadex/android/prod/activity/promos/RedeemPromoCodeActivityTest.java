/*
 * Checks the promo code screen shown to a newly signed-up customer. The activity is opened with
 * the new-user extra, a code is typed and submitted, and the test waits for the screen to finish.
 * It then checks that the code is in the session's promo list and on the server.
 */
package com.rentadex.android.prod.activity.promos;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.application.RentaDexApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The promo code screen a new customer sees after signing up (LoginFragment opens it): the code
 * entered is redeemed on the server and kept in the session.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemPromoCodeActivityTest {

    @Test
    public void codeEnteredAfterSignUpIsRedeemed() throws Exception {
        RentaDexApplication app = StandIn.customer();
        // The NEW_USER_LOGIN_EXTRA flag opens the screen as it is opened after sign-up.
        Intent intent = new Intent(app, RedeemPromoCodeActivity.class).putExtra("NEW_USER_LOGIN_EXTRA", true);
        RedeemPromoCodeActivity activity = Robolectric.buildActivity(RedeemPromoCodeActivity.class, intent).setup().get();
        Screen.assertNothingOverlaps(activity);

        ((EditText) activity.findViewById(R.id.promo_code_text_view)).setText("WINTER10");
        activity.findViewById(R.id.submit_button).performClick();
        // The screen finishes once redemption is done, so finishing is the signal to start
        // checking.
        StandIn.waitFor(activity::isFinishing);

        // Both the session copy and the server's list are checked, so a code kept in only one
        // place fails.
        assertTrue(app.session.promoCodeList.stream().anyMatch(p -> "WINTER10".equals(p.getCode())));
        assertTrue(app.getApi().v4Api.getPromoCodesSingle().blockingGet().stream()
                .anyMatch(p -> "WINTER10".equals(p.getCode())));
    }
}
