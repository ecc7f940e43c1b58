package com.rentadex.android.prod.activity.bookings

import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.model.SettingsResponse
import org.joda.time.LocalDate
import java.util.concurrent.atomic.AtomicReference

/**
 * Test support of the bookings part: a signed-in customer (StandIn.signUp) with a stay booked
 * through the program's own client calls (inventory, hold, confirm) on the stand-in server, and
 * the settings the program keeps from the server.
 */
object Stays {

    /** Runs the main looper until the answer is in (callbacks are delivered there). */
    fun <T> await(answer: AtomicReference<T>): T {
        StandIn.waitFor { answer.get() != null }
        return answer.get() ?: throw AssertionError("no answer from the stand-in server")
    }

    private fun <T> callback(answer: AtomicReference<Any>) = object : OperationCallback<T>() {
        override fun onCallCompleted(result: T) = answer.set(result as Any)
        override fun onErrorOccurred(error: RentaDexException) = answer.set(error)
    }

    /** Signs a customer up, keeps the server's settings in the session and books a one-night stay from today (in a market). */
    @JvmOverloads
    fun signedInWithStay(start: LocalDate = LocalDate.now(), market: String = "2"): Booking {
        StandIn.signUp()
        val app = StandIn.app()
        loadSettings(app)
        return book(app, start, market)
    }

    fun loadSettings(app: RentaDexApplication) {
        val answer = AtomicReference<Any>()
        app.api.getSettings(callback<SettingsResponse>(answer))
        app.session.memoryCache.mLastSettingsResponse = await(answer) as SettingsResponse
    }

    fun book(app: RentaDexApplication, start: LocalDate, market: String = "2"): Booking {
        val inventory = AtomicReference<Any>()
        app.api.getInventory(1, mapOf("market_id" to market, "start_date" to start.toString()),
            callback<RoomResponse>(inventory))
        val room = (await(inventory) as RoomResponse).rooms.first { it.isAvailable }
        val hold = app.api.placeHoldOnRoom(room, 1, 1, emptyList(), null, null, "credit_card", 0.0, null, 0, false, null)
            .blockingGet()
        val confirmed = AtomicReference<Any>()
        app.api.confirmBookingObservable(hold, emptyList(), "fake-valid-nonce", false, "credit_card", null, null, null)
            .subscribe({ confirmed.set(it) }, { confirmed.set(it) })
        val confirm = await(confirmed)
        if (confirm is Throwable) throw AssertionError("confirm failed", confirm)
        return fetch(app, hold.id)
    }

    /** The booking as the server keeps it now, through the program's getBooking call. */
    fun fetch(app: RentaDexApplication, id: String): Booking {
        val answer = AtomicReference<Any>()
        app.api.getBooking(id, callback<Booking>(answer))
        val result = await(answer)
        if (result is RentaDexException) throw AssertionError("getBooking failed", result)
        return result as Booking
    }
}
