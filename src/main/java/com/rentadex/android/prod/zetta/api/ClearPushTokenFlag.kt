/*
 * Marks the push token as unregistered by writing false to ZETTA_REGISTERED_PUSH_TOKEN in the
 * SESSION_KEY preferences, whatever disposable it receives.
 */
package com.rentadex.android.prod.zetta.api

import android.content.Context
import io.reactivex.disposables.Disposable

internal class ClearPushTokenFlag(private val repo:ZettaRepo ) : (Disposable) -> Unit {

    override fun invoke(disposable: Disposable){
        val editor = repo.sessionStorage.context.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).edit()
        editor.putBoolean("ZETTA_REGISTERED_PUSH_TOKEN", false)
        editor.apply()
    }
}
