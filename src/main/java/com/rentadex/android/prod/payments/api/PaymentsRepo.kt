/*
 * Wraps a Retrofit service for the v4 payment-methods endpoints behind one shared instance.
 * getInstance hands out one repo per Retrofit object, and the repo creates its service from that
 * Retrofit once. Each public method forwards to the matching call. Adding builds the request body
 * from the nonce, the team profile id and the default flag, and sends the nonce type and billing
 * address as query parameters. Results are RxJava streams from Retrofit, so nothing is sent until
 * a caller subscribes.
 */
package com.rentadex.android.prod.payments.api

import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.model.AddPaymentBody
import com.rentadex.android.prod.model.PaymentType
import com.rentadex.android.prod.model.UpdateDefaultPaymentBody
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The customer's payment methods on the server: adds one from a payment nonce, or makes one the
 * default.
 */
class PaymentsRepo private constructor(val dependencies: Dependencies) {

    class Dependencies(val retrofit: Retrofit, val application: RentaDexApplication)

    interface PaymentsService {
        @POST("v4/payment_methods")
        fun addPaymentMethod(
            @Body body: AddPaymentBody,
            @Query("nonce_type") nonceType: String?,
            @Query("billing_address_id") billingAddressId: String?
        ): Observable<PaymentType>

        @PUT("v4/payment_methods/{id}")
        fun setDefaultPayment(@Path("id") id: String, @Body body: UpdateDefaultPaymentBody): Observable<PaymentType>

        @DELETE("v4/payment_methods/{id}")
        fun deletePaymentMethod(@Path("id") id: String): Completable
    }

    /**
     * Created once per repo, so a repo always talks to the Retrofit it was built with.
     */
    private val service: PaymentsService = dependencies.retrofit.create(PaymentsService::class.java)

    fun addPaymentMethod(
        paymentMethodNonce: String,
        customerTeamId: String,
        nonceType: String?,
        billingAddressId: String?,
        makeDefault: Boolean
    ): Observable<PaymentType> {
        val builder = AddPaymentBody.Builder()
        builder.paymentMethodNonce = paymentMethodNonce
        builder.customerTeamProfileId = customerTeamId
        builder.isDefault = makeDefault
        // Retrofit leaves out a query parameter whose value is null, so a null nonceType or
        // billingAddressId is simply not sent.
        return service.addPaymentMethod(AddPaymentBody(builder), nonceType, billingAddressId)
    }

    fun setDefaultPayment(id: String, body: UpdateDefaultPaymentBody): Observable<PaymentType> =
        service.setDefaultPayment(id, body)

    fun deletePaymentMethod(id: String): Completable = service.deletePaymentMethod(id)

    companion object {
        // Volatile makes a written instance visible to other threads; the read and the write below
        // both happen inside the synchronized block.
        @Volatile
        private var instance: PaymentsRepo? = null

        @JvmStatic
        fun getInstance(dependencies: Dependencies): PaymentsRepo =
            synchronized(this) {
                // One repo per client: a new Retrofit (another server) gets a new repo.
                instance?.takeIf { it.dependencies.retrofit === dependencies.retrofit }
                    ?: PaymentsRepo(dependencies).also { instance = it }
            }
    }
}
