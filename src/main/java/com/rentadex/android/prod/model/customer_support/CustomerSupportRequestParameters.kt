/*
 * Holds the fields of a customer support request. Each field is nullable and mapped to a
 * snake_case JSON key, and the object is sent nested inside CustomerSupportRequestBody.
 */
package com.rentadex.android.prod.model.customer_support

import com.google.gson.annotations.SerializedName

/**
 * The parameter order matters because CustomerSupportRequestBody passes its arguments by position.
 * Reordering these String parameters would silently swap fields with no compile error.
 */
data class CustomerSupportRequestParameters(@SerializedName("first_name") val firstName: String?,
                                            @SerializedName("last_name") val lastName: String?,
                                            @SerializedName("email") val email: String?,
                                            @SerializedName("message") val message: String?,
                                            @SerializedName("section") val section: String?,
                                            @SerializedName("question_id") val questionId: String?,
                                            @SerializedName("customer_id") val customerId: String?)
