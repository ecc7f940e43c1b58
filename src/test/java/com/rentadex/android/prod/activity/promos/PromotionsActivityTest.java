/*
 * Redeems promo codes through PromotionsActivity against the test server. The redeem helper opens
 * the screen in redeem mode, types a code and submits it. One test waits for a valid code to reach
 * the session and then confirms that the server lists it. The other waits for a toast and checks
 * that an unknown code is absent on the server and that the server's message is the one shown.
 */
package com.rentadex.android.prod.activity.promos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.StartCommand;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.v2.PromoCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Redeeming a promo code from the account's promotions screen, as AccountFragment opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsActivityTest {

    /**
     * Opens the screen as the account tab does: the CALLING_FROM value of 2 and the redeem flag
     * are passed as extras, then the entered code is submitted. The activity is returned without
     * waiting, so each caller waits for its own outcome.
     */
    private static PromotionsActivity redeem(String code) throws InterruptedException {
        Intent intent = new Intent(StandIn.app(), PromotionsActivity.class)
                .putExtra("CALLING_FROM", 2)
                .putExtra("ACTION_REDEEM", true);
        ActivityController<PromotionsActivity> controller = Robolectric.buildActivity(PromotionsActivity.class, intent).setup();
        PromotionsActivity activity = controller.get();
        // Runs the main looper's pending work so the screen is settled before the overlap check
        // and the typing.
        ShadowLooper.idleMainLooper();
        Screen.assertNothingOverlaps(activity);
        ((EditText) activity.findViewById(R.id.promo_code_text_view)).setText(code);
        activity.findViewById(R.id.submit_button).performClick();
        return activity;
    }

    @Test
    public void redeemedCodeIsKeptOnTheServer() throws Exception {
        StandIn.signUp();
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);

        redeem("WINTER10");
        // The session's promo list is updated only after the server answers, so the test polls it
        // before asking the server.
        StandIn.waitFor(() -> app.session.promoCodeList.stream().anyMatch(p -> "WINTER10".equals(p.getCode())));

        // Reads the codes back from the server separately, so the check does not rest only on the
        // session copy.
        List<PromoCode> onServer = app.getApi().v4Api.getPromoCodesSingle().blockingGet();
        assertTrue(onServer.stream().anyMatch(p -> "WINTER10".equals(p.getCode())));
    }

    @Test
    public void unknownCodeIsRefusedWithTheServersMessage() throws Exception {
        StandIn.signUp();
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);

        redeem("NOSUCHCODE");
        // For a refused code no list change is expected, so the toast is what shows the request
        // has come back.
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertTrue(app.getApi().v4Api.getPromoCodesSingle().blockingGet().stream()
                .noneMatch(p -> "NOSUCHCODE".equals(p.getCode())));
        // The toast repeats the server's refusal text with the code in it, rather than a fixed app
        // string.
        assertEquals("Promo code NOSUCHCODE is not valid", ShadowToast.getTextOfLatestToast());
    }
}
