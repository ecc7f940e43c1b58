/*
 * Persists a signed-in customer: sets the Forter account id when that flag is on, saves the
 * customer in the session, clears the signed-out preference, and sets the Apptimize targeting id.
 */
package com.rentadex.android.prod.authentication.api

import com.apptimize.Apptimize
import com.forter.mobile.fortersdk.ForterSDK
import com.forter.mobile.fortersdk.models.ForterAccountIDType
import com.rentadex.android.prod.model.Customer
import com.rentadex.lib_floodgate.util.FeatureFlag
import com.rentadex.lib_floodgate.util.FloodgateUtil

internal class AuthenticationRepoSaveCustomer(private val repo: AuthenticationRepo) : Function1<Customer, Unit> {

    override fun invoke(customer: Customer) {
        // Throws before any state is written if the customer has no id.
        val id = customer.id!!
        if (FeatureFlag.FORTER_ENABLED.isFeatureFlagOff.not()) {
            ForterSDK.getInstance().setAccountUID(ForterAccountIDType.MERCHANT_ACCOUNT_ID, id)
        }
        repo.session.saveCustomer(customer)
        val prefs = repo.accountPreferences.context.getSharedPreferences("ACCOUNT_KEY", 0)
        val editor = prefs.edit()
        editor.putBoolean("USER_SIGNED_OUT", false)
        editor.apply()

        // Null when the customer has no account.
        val targetId = customer.account?.accountId
        val serverExperimentVariant = FloodgateUtil.serverExperimentVariant
        Apptimize.setPilotTargetingId(targetId)
    }
}
