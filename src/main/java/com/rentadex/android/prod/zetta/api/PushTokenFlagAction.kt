package com.rentadex.android.prod.zetta.api

import android.content.Context
import io.reactivex.functions.Action

internal class PushTokenFlagAction(private val repo: ZettaRepo) : Action {

    /**
     * This records that the push token is registered. apply writes asynchronously, so the flag may
     * not be on disk right away.
     */
    override fun run() {
        val editor = repo.sessionStorage.context.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).edit()
        editor.putBoolean("ZETTA_REGISTERED_PUSH_TOKEN", true)
        editor.apply()
    }
}
