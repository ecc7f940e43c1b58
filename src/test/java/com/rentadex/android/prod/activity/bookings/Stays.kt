package com.rentadex.android.prod.activity.bookings

import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.checkout.Checkout
import com.rentadex.android.prod.model.Booking
import org.joda.time.LocalDate
import stubs.server.StandInServer
import java.util.concurrent.atomic.AtomicReference

/**
 * Test support of the bookings screens: a signed-in customer (StandIn.customer) with a stay booked
 * through the program's own client calls (inventory, hold, confirm) on the stand-in server.
 */
object Stays {

    /** Signs a customer up, keeps the server's settings in the session and books a one-night stay from the check-in (in a market) with the customer's card, the payment gateway switched to paid. */
    @JvmOverloads
    fun signedInWithStay(checkIn: LocalDate = LocalDate.now(), market: String = "2"): Booking {
        val app = StandIn.customer()
        StandInServer.paid = true
        Checkout.addCard(app, "4520073129864112")
        return stay(app, checkIn, market)
    }

    /** Books the signed-in customer another one-night stay with the card (the gateway paid). */
    fun stay(app: RentaDexApplication, checkIn: LocalDate, market: String): Booking {
        val room = StandIn.room(app, checkIn, market)
        val hold = app.api.placeHoldOnRoom(room, 1, 1, emptyList(), null, null, "credit_card", 0.0, null, 0, false, null)
            .blockingGet()
        val confirmed = AtomicReference<Any>()
        app.api.confirmBookingObservable(hold, emptyList(), null, false, "Credit Card", null, null, null)
            .subscribe({ confirmed.set(it) }, { confirmed.set(it) })
        StandIn.waitFor { confirmed.get() != null }
        (confirmed.get() as? Throwable)?.let { throw AssertionError("confirm failed", it) }
        return fetch(app, hold.id)
    }

    /** The booking as the server keeps it now, through the program's getBooking call. */
    fun fetch(app: RentaDexApplication, id: String): Booking {
        val answer = AtomicReference<Any>()
        app.api.getBooking(id, object : OperationCallback<Booking>() {
            override fun onCallCompleted(result: Booking) = answer.set(result)
            override fun onErrorOccurred(error: RentaDexException) = answer.set(error)
        })
        StandIn.waitFor { answer.get() != null }
        return answer.get() as? Booking ?: throw AssertionError("getBooking failed", answer.get() as Throwable)
    }
}
