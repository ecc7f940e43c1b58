/*
 * Returns a new list with the session's signed-in account first, when there is one, then the given
 * email accounts in their order.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.model.profile.Account

import java.util.ArrayList

class GuestListFunction(private val client: RentaDexClient) : Function1<List<Account>, List<Account>> {

    override fun invoke(emailAccounts: List<Account>): List<Account> {
        val accounts = ArrayList<Account>()
        if (this.client.session.hasSignedInAccount()) {
            accounts.add(this.client.session.signedInAccount)
        }
        accounts.addAll(emailAccounts)
        return accounts
    }
}
