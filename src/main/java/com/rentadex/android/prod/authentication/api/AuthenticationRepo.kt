/*
 * Signs customers in and up against the authentication service and then loads their follow-up data
 * into the session. Each entry point builds a Single that sends the request and resets the
 * favorites repo on success. It then passes the customer through customerTransformer, which saves
 * the customer and fetches perks status. Finally it runs a sign-in or sign-up chain that registers
 * the device with ZettaRepo and refreshes referral data (and trips for sign-in). Every step after
 * the main request hands the same Customer on, so a caller only sees an error when device-data
 * collection or the main request fails.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.account.fragment.api.AccountPreferences
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.zetta.api.ZettaRepo
import com.rentadex.lib_architecture.singleton.SingletonHolder
import com.rentadex.lib_fraud.FraudRepo
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers
import unnamed.Base64Encoder

/**
 * Built from Dependencies; shared instances of the preference, favorites, Zetta and fraud repos
 * are taken once at construction and kept for the repo's lifetime.
 */
class AuthenticationRepo(dependencies: Dependencies) {
    internal val app = dependencies.application
    internal val accountPreferences = AccountPreferences.getInstance(app)
    internal val favoritesRepo = app.favoritesRepo
    internal val rentaDexClient = dependencies.rentaDexClient
    /**
     * Retrofit creates the AuthenticationService implementation from the client's Retrofit
     * instance, so every call uses that client's base URL and interceptors.
     */
    val service = rentaDexClient.retrofit().create(AuthenticationService::class.java)
    val session = dependencies.session
    private val zettaRepo = ZettaRepo.getInstance(ZettaRepo.Dependencies(app, rentaDexClient))
    private val fraudRepo = FraudRepo.getInstance(app)

    fun signIn(
        email: String?,
        password: String?,
        androidId: String,
        recaptchaToken: String?,
        recaptchaType: String?
    ): Single<Customer> {
        // One transformer is created up front; only one of the two branches below runs, so it is
        // applied once.
        val customerTransformer = customerTransformer()
        // A non-null reCAPTCHA token selects the signIn endpoint with a TokenRecaptchaBody; a null
        // token falls through the elvis to signInWithoutRecaptcha.
        return (
                recaptchaToken?.let {
                    service.signIn(
                        "Basic " + Base64Encoder.stringToBase64("$email:$password"),
                        TokenRecaptchaBody(null, it, recaptchaType)
                    )
                        .doOnSuccess { favoritesRepo.reset() }
                        .compose(customerTransformer)
                        .compose(signInRequests(androidId))
                }
                ?: service.signInWithoutRecaptcha("Basic " + Base64Encoder.stringToBase64("$email:$password"))
                    .doOnSuccess { favoritesRepo.reset() }
                    .compose(customerTransformer)
                    .compose(signInRequests(androidId))
                )
    }

    /**
     * The short token alone authenticates; the result then passes through the same session, perks
     * and sign-in chain as the password sign-in.
     */
    fun signInWithShortToken(shortToken: String, androidId: String): Single<Customer> {
        return service.signInWithShortToken(shortToken)
            .doOnSuccess { favoritesRepo.reset() }
            .compose(customerTransformer())
            .compose(signInRequests(androidId))
    }

    fun signInWithSmartLock(
        idToken: String,
        firstName: String,
        lastName: String,
        countryCode: String,
        appVersionName: String,
        deviceHeader: String,
        androidId: String
    ): Single<Customer> {
        // Device data is collected before the request. If collection fails, the request is never
        // sent and the sign-in fails. Only the ID token identifies the Smart Lock account, so it
        // goes as an SSO sign-in with source smart_lock and no email, SSO id, username or token.
        return ssoSignIn(
            SsoAccountParameters(
                firstName, lastName, null, null, null, null, idToken,
                Account.SSOSource.SMART_LOCK.toString(), countryCode, appVersionName, deviceHeader
            ),
            androidId
        )
    }

    /**
     * Google sign-in: the Google account's names, email, id and ID token go as an SSO sign-in with
     * source google; device data is collected first, as for the other sign-ins.
     */
    fun signInWithSso(
        firstName: String,
        lastName: String,
        email: String?,
        ssoId: String?,
        ssoUsername: String?,
        ssoIdToken: String?,
        countryCode: String,
        appVersionName: String,
        deviceHeader: String,
        androidId: String
    ): Single<Customer> {
        // The SSO token slot gets null, while ssoIdToken fills the ID-token slot that Smart Lock
        // also uses.
        return ssoSignIn(
            SsoAccountParameters(
                firstName, lastName, email, ssoId, ssoUsername, null, ssoIdToken,
                Account.SSOSource.GOOGLE.toString(), countryCode, appVersionName, deviceHeader
            ),
            androidId
        )
    }

    /** An SSO sign-in with device data collected first, as for the other sign-ins. */
    private fun ssoSignIn(parameters: SsoAccountParameters, androidId: String): Single<Customer> {
        // If collectDeviceData fails, flatMap never runs, so the sign-in request is not sent. The
        // response time is tracked before the device data is attached to the body.
        return fraudRepo.collectDeviceData()
            .doOnSuccess { deviceData -> Analytics.trackFraudCollected(app, deviceData.responseTimeMs) }
            .flatMap { deviceData -> service.signInWithSso(SsoAccountBody(parameters, deviceData.response)) }
            .doOnSuccess { favoritesRepo.reset() }
            .compose(customerTransformer())
            .compose(signInRequests(androidId))
    }

    /**
     * Guest sign-up from checkout: an account with a generated password (auto_generated_password),
     * device data collected first; the reCAPTCHA token goes as a frictionless check when given.
     */
    fun signUpAsGuest(
        firstName: String,
        lastName: String,
        email: String,
        countryCode: String,
        appVersionName: String,
        deviceHeader: String,
        androidId: String,
        promoCode: String?,
        recaptchaToken: String?
    ): Single<Customer> {
        // Guest sign-up runs the sign-up chain, which leaves out the trips request made after
        // sign-in.
        return fraudRepo.collectDeviceData()
            .doOnSuccess { deviceData -> Analytics.trackFraudCollected(app, deviceData.responseTimeMs) }
            .flatMap { deviceData ->
                val body = GuestAccountBody(
                    AccountParameters(firstName, lastName, null, email, promoCode, countryCode, appVersionName, deviceHeader, true),
                    deviceData.response, null, recaptchaToken, recaptchaToken?.let { "frictionless" }
                )
                // The reCAPTCHA type is "frictionless" exactly when a token is given, and the same
                // non-null test picks the endpoint. So a token-less body carries both token and
                // type as null.
                if (recaptchaToken != null) service.signUpAsGuest(body) else service.signUpAsGuestWithoutRecaptcha(body)
            }
            .doOnSuccess { favoritesRepo.reset() }
            .compose(customerTransformer())
            .compose(signUpStatsRequests(androidId))
    }

    /**
     * Both branches collect device data first and build the same AccountParameters with the guest
     * flag false. They differ only in the endpoint and in whether the reCAPTCHA token and type are
     * sent.
     */
    fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String?,
        promoCode: String?,
        countryCode: String,
        appVersionName: String,
        deviceHeader: String,
        androidId: String,
        recaptchaToken: String?,
        recaptchaType: String?
    ): Single<Customer> {
        // Shared by both branches; only the one chosen by the recaptchaToken test is subscribed.
        val customerTransformer = customerTransformer()
        return (
                recaptchaToken?.let {
                    fraudRepo.collectDeviceData()
                        .doOnSuccess { deviceData -> Analytics.trackFraudCollected(app, deviceData.responseTimeMs) }
                        .flatMap { deviceData ->
                            service.signUp(
                                AccountBody(
                                    AccountParameters(
                                        firstName, lastName, password, email, promoCode, countryCode,
                                        appVersionName, deviceHeader, false
                                    ),
                                    deviceData.response, null, it, recaptchaType
                                )
                            )
                        }
                        .doOnSuccess { favoritesRepo.reset() }
                        .compose(customerTransformer)
                        .compose(signUpStatsRequests(androidId))
                }
                ?: fraudRepo.collectDeviceData()
                    .doOnSuccess { deviceData -> Analytics.trackFraudCollected(app, deviceData.responseTimeMs) }
                    .flatMap { deviceData ->
                        service.signUpWithoutRecaptcha(
                            AccountBody(
                                AccountParameters(
                                    firstName, lastName, password, email, promoCode, countryCode,
                                    appVersionName, deviceHeader, false
                                ),
                                deviceData.response, null, null, null
                            )
                        )
                    }
                    .doOnSuccess { favoritesRepo.reset() }
                    .compose(customerTransformer)
                    .compose(signUpStatsRequests(androidId))
                )
    }

    /**
     * Runs for every sign-in and sign-up. The customer is stored in the session before perks
     * status is requested, so the perks call happens after the customer has been saved.
     */
    private fun customerTransformer() = SingleTransformer<Customer, Customer> { upstream ->
        upstream
            .flatMap { customer -> Single.just(customer) }
            .doOnSuccess { customer -> session.saveCustomer(customer) }
            .flatMap { customer -> perksStatusBackgroundRequest(customer) }
    }

    /**
     * The follow-up requests run one after another, each receiving the customer the previous one
     * passed on. Because each swallows its own errors, a failed Zetta registration still lets
     * trips and referral requests run.
     */
    private fun signInRequests(androidId: String) = SingleTransformer<Customer, Customer> { upstream ->
        upstream.flatMap { customer ->
            registerZettaToken(androidId, customer)
                .flatMap { tripsBackgroundRequest(it) }
                .flatMap { referralStatsBackgroundRequest(it) }
                .flatMap { referralInvitationStatsBackgroundRequest(it) }
        }
    }

    /**
     * Same as the sign-in chain but without the trips request.
     */
    private fun signUpStatsRequests(androidId: String) = SingleTransformer<Customer, Customer> { upstream ->
        upstream.flatMap { customer ->
            registerZettaToken(androidId, customer)
                .flatMap { referralStatsBackgroundRequest(it) }
                .flatMap { referralInvitationStatsBackgroundRequest(it) }
        }
    }

    // The background requests below never fail the chain; on error the customer is passed through unchanged.
    internal fun perksStatusBackgroundRequest(customer: Customer): Single<Customer> {
        // subscribeOn moves the subscription to the IO scheduler, so the request starts off the
        // caller's thread; the stored perks status is only set on success.
        return rentaDexClient.v4Api.getPerksStatusSingle()
            .doOnSuccess { perksStatus -> session.setPerksStatus(perksStatus) }
            .doOnError { throwable -> throwable.printStackTrace() }
            .subscribeOn(Schedulers.io())
            .map { customer }
            .onErrorReturn { customer }
    }

    internal fun referralInvitationStatsBackgroundRequest(customer: Customer): Single<Customer> {
        // The stored referral is cleared when the request is subscribed, before any response. So
        // on failure the session holds null rather than an earlier customer's referral.
        return rentaDexClient.getReferralInvitation()
            .doOnSubscribe { session.saveReferral(null) }
            .doOnError { throwable -> throwable.printStackTrace() }
            .subscribeOn(Schedulers.io())
            .map { customer }
            .onErrorReturn { customer }
    }

    internal fun referralStatsBackgroundRequest(customer: Customer): Single<Customer> {
        // Stats are written to the session through AuthenticationRepoSetReferralStats only when
        // the request succeeds.
        return rentaDexClient.v3Api.getReferralStatsSingle()
            .doOnSuccess { referralStats -> AuthenticationRepoSetReferralStats(this).invoke(referralStats) }
            .doOnError { throwable -> throwable.printStackTrace() }
            .subscribeOn(Schedulers.io())
            .map { customer }
            .onErrorReturn { customer }
    }

    /**
     * A customer without an account registers with a null account id. The completion of register
     * is turned into the customer so the chain can continue.
     */
    internal fun registerZettaToken(androidId: String, customer: Customer): Single<Customer> {
        val accountId = customer.account?.accountId
        return zettaRepo.register(androidId, accountId)
            .toSingle { customer }
            .subscribeOn(Schedulers.io())
            .map { customer }
            .onErrorReturn { customer }
    }

    /** The customer's bookings (first page) stored in the session; an error is only logged. */
    internal fun bookingsBackgroundRequest(customer: Customer): Single<Customer> {
        // Retrofit's execute is a blocking call, wrapped in fromCallable and subscribed on IO. A
        // response with no body becomes an empty list, which still reaches the bookings setter.
        return Single.fromCallable { rentaDexClient.v4Api.getBookings(1).execute().body() ?: emptyList() }
            .doOnSuccess { bookings -> AuthenticationRepoSetBookings(this).invoke(bookings) }
            .doOnError { throwable -> AuthenticationRepoBookingsErrorLogger.invoke(throwable) }
            .subscribeOn(Schedulers.io())
            .map { bookings -> AuthenticationRepoBookingsCustomer(customer).invoke(bookings) }
            .onErrorReturn { customer }
    }

    internal fun tripsBackgroundRequest(customer: Customer): Single<Customer> {
        // The first onErrorReturn turns a failed trips call into an empty list after logging. It
        // sits after doOnSuccess, so setTrips is not called on failure and the stored trips stay
        // unchanged.
        return rentaDexClient.v4Api.getTripsSingle()
            .doOnSuccess { trips -> session.setTrips(trips) }
            .doOnError { throwable -> throwable.printStackTrace() }
            .onErrorReturn { emptyList() }
            .subscribeOn(Schedulers.io())
            .map { customer }
            .onErrorReturn { customer }
    }

    /**
     * The companion passes the constructor to SingletonHolder, which builds the repo from a
     * Dependencies value.
     */
    companion object : SingletonHolder<AuthenticationRepo, Dependencies>(::AuthenticationRepo)

    /**
     * Holds the application, API client and session the repo is built from.
     */
    class Dependencies(val application: RentaDexApplication, val rentaDexClient: RentaDexClient, val session: Session)
}
