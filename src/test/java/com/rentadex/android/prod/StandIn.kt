package com.rentadex.android.prod

import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.RuntimeInformation
import com.rentadex.android.prod.authentication.api.AccountBody
import com.rentadex.android.prod.authentication.api.AccountParameters
import com.rentadex.android.prod.authentication.api.AuthenticationService
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.Room
import org.joda.time.LocalDate
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInHosts
import stubs.server.StandInServer
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/**
 * Test support: the stand-in API server (stubs/server), and the program pointed at it through its
 * own server switch, as the debug "Server Name" setting does it: the server name, then the API
 * client rebuilt. The host file that maps the server's names to this machine is written by
 * StandInHosts (surefire's argLine names it).
 */
object StandIn {

    private val customers = AtomicInteger()

    /** The running application, talking to the stand-in server over http. */
    @JvmStatic
    fun app(): RentaDexApplication {
        val port = StandInServer.start()
        val app = RuntimeEnvironment.getApplication() as RentaDexApplication
        RuntimeInformation.setServerName(StandInHosts.SERVER_NAME + ":" + port, false)
        app.api.setupApiRetrofit()
        return app
    }

    /**
     * Runs the main looper until done() holds: 100 ms of its time a step, so frames at vsync
     * (StartCommand.vsync) and the program's delays come, with a moment between steps for the
     * network threads (the stand-in server answers on OkHttp's). Fails when 30 s pass first.
     */
    @JvmStatic
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("the awaited state did not come within 30 s")
            StartCommand.idle(Duration.ofMillis(100))
        }
    }

    /** Signs a new customer up on the stand-in server through the program's own sign-up call and keeps it in the session. */
    @JvmStatic
    @JvmOverloads
    fun signUp(password: String = "secret123"): Customer {
        val customer = register(password = password)
        app().session.saveCustomer(customer)
        return customer
    }

    /**
     * Signs someone up on the stand-in server, as a friend on another device would (this device's
     * session is left alone); a code is the invitation code they sign up with.
     */
    @JvmStatic
    @JvmOverloads
    fun register(code: String? = null, email: String = "guest${customers.incrementAndGet()}.${System.nanoTime()}@example.com",
                 password: String = "secret123"): Customer {
        return app().api.retrofit().create(AuthenticationService::class.java).signUpWithoutRecaptcha(
            AccountBody(AccountParameters("Ada", "Lovelace", password, email, code, "US", "1.0", "test-udid", false),
                "", null, null, null)
        ).blockingGet()
    }

    /** A signed-up customer with the network up and the server's settings (room types, policies) in the session. */
    @JvmStatic
    fun customer(): RentaDexApplication {
        StartCommand.vsync()
        signUp()
        val app = app()
        StartCommand.networkUp(app)
        app.getSettings(true)
        waitFor { app.session.memoryCache.hasLastSettingsResponse() }
        return app
    }

    /** An available room of the market (2 unless given) for one night from the check-in, picked as on the hotel's screen. */
    @JvmStatic
    @JvmOverloads
    fun room(app: RentaDexApplication, checkIn: LocalDate = LocalDate.now().plusDays(3), market: String = "2"): Room {
        val room = app.api.v4Api.getInventory(1, mapOf("market_id" to market, "start_date" to checkIn.toString()))
            .execute().body()!!.rooms.first { it.isAvailable }
        app.session.selectedRoom = room
        return room
    }
}
