/*
 * Registers the customer's account id, email and full name as the Bugsnag user.
 */
package com.rentadex.android.prod.metrics

import com.bugsnag.android.Bugsnag
import com.rentadex.android.prod.model.Customer

object IdentifyHandler : (Customer, Map<String, Any?>) -> Unit {
   /**
    * A null account sends nulls for all three.
    */
   override fun invoke(customer: Customer, traits: Map<String, Any?>) {
      // Link user identification to bugsnag
      Bugsnag.setUser(
         customer.account?.accountId,
         customer.account?.email,
         customer.account?.fullName
      )
   }
}
