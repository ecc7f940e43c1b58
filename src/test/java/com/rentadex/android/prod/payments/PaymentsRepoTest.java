package com.rentadex.android.prod.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.checkout.Checkout;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.model.PaymentType;
import com.rentadex.android.prod.payments.api.PaymentsRepo;
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

/**
 * The payment methods the program adds through PaymentsRepo, as the stand-in server keeps them,
 * and an expired card the gateway refuses reaching the program's observer as a RentaDexException.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsRepoTest {

    private static PaymentsRepo repo(RentaDexApplication app) {
        return PaymentsRepo.getInstance(new PaymentsRepo.Dependencies(app.getApi().retrofit(), app));
    }

    @Test
    public void addedCardBecomesTheCustomersDefaultPayment() throws Exception {
        StandInServer.paid = true;
        StandIn.signUp();
        RentaDexApplication app = StandIn.app();

        PaymentType added = repo(app).addPaymentMethod(Checkout.nonce(app, "4520073129864112", "2030"), "me", null, null, true).blockingFirst();

        assertTrue(added.isDefault());
        Customer customer = app.getApi().getCustomer("me").blockingGet();
        assertEquals(1, customer.getAccount().getPaymentTypes().size());
        assertEquals(added.getId(), customer.getAccount().getPaymentTypes().get(0).getId());
    }

    @Test
    public void expiredCardIsRefusedWithTheServersMessage() throws Exception {
        StandInServer.paid = true;
        StandIn.signUp();
        RentaDexApplication app = StandIn.app();
        AtomicReference<RentaDexException> refusal = new AtomicReference<>();

        repo(app).addPaymentMethod(Checkout.nonce(app, "4520073129864112", "2019"), "me", null, null, true)
                .blockingSubscribe(new HtRecaptchaDisposableObserver<PaymentType>() {
                    @Override
                    public void onNext(PaymentType paymentType) {
                    }

                    @Override
                    public void onError(RentaDexException e) {
                        refusal.set(e);
                    }
                });

        assertNotNull(refusal.get());
        assertEquals("Your card has expired. Please try another card.", refusal.get().getMessage());
        assertTrue(app.getApi().getCustomer("me").blockingGet().getAccount().getPaymentTypes().isEmpty());
    }
}
