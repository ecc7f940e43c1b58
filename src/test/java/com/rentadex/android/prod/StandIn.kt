package com.rentadex.android.prod

import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.RuntimeInformation
import com.rentadex.android.prod.authentication.api.AccountBody
import com.rentadex.android.prod.authentication.api.AccountParameters
import com.rentadex.android.prod.authentication.api.AuthenticationService
import com.rentadex.android.prod.model.Customer
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.StandInHosts
import stubs.server.StandInServer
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

    /** Runs the main looper, giving the network threads time, until done() holds (or about ten seconds pass). */
    @JvmStatic
    fun waitFor(done: () -> Boolean) {
        for (i in 0 until 400) {
            if (done()) return
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
    }

    /** Signs a new customer up on the stand-in server through the program's own sign-up call and keeps it in the session. */
    @JvmStatic
    @JvmOverloads
    fun signUp(password: String = "secret123"): Customer {
        val app = app()
        val email = "guest${customers.incrementAndGet()}.${System.nanoTime()}@example.com"
        val customer = app.api.retrofit().create(AuthenticationService::class.java).signUpWithoutRecaptcha(
            AccountBody(AccountParameters("Ada", "Lovelace", password, email, null, "US", "1.0", "test-udid", false),
                "", null, null, null)
        ).blockingGet()
        app.session.saveCustomer(customer)
        return customer
    }
}
