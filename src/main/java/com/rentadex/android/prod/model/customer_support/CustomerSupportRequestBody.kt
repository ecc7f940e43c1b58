/*
 * Builds the support-request body, which nests every field under one customer_support_request key.
 */
package com.rentadex.android.prod.model.customer_support

import com.google.gson.annotations.SerializedName

data class CustomerSupportRequestBody(@SerializedName("customer_support_request") val customerSupportRequest: CustomerSupportRequestParameters) {
    /**
     * This flat constructor passes its seven nullable arguments, in the same order, into
     * CustomerSupportRequestParameters.
     */
    constructor(firstName: String?,
                lastName: String?,
                email: String?,
                message: String?,
                section: String?,
                questionId: String?,
                customerId: String?) :
            this(CustomerSupportRequestParameters(firstName, lastName, email, message, section, questionId, customerId))
}
