/*
 * Holds an Android Context; the companion gives SingletonHolder a factory that builds an instance
 * from a Context.
 */
package com.rentadex.android.prod.account.fragment.api

import android.content.Context
import com.rentadex.lib_architecture.singleton.SingletonHolder

class AccountPreferences(val context:Context) {

    companion object :

        SingletonHolder<AccountPreferences, Context>({
            AccountPreferences(it)
        })
}
