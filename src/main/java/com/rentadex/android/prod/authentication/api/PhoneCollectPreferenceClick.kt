/*
 * Opens the phone collection screen from a preference tap, and also adapts the same stored
 * function into an RxJava Consumer and a Function returning a SingleSource.
 */
package com.rentadex.android.prod.authentication.api

import android.content.Context
import android.content.Intent
import androidx.preference.Preference
import com.rentadex.android.prod.activity.account.PhoneCollectActivity
import com.rentadex.android.prod.activity.preferences.AboutAppFragment
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class PhoneCollectPreferenceClick(private val n: Any?) :
    Function<Any?, Any?>, Consumer<Any?>, Preference.OnPreferenceClickListener {
    // Opens the phone collection screen from the debugging preferences.
    override fun onPreferenceClick(preference: Preference): Boolean {
        // The fragment must be attached, since activity!! throws NullPointerException when it is
        // null.
        val activity: Context = (n as AboutAppFragment).activity!!
        val intent = Intent(activity, PhoneCollectActivity::class.java)
        intent.putExtra("phone_collection_source", "debugging")
        activity.startActivity(intent)
        // Returning true marks the click handled, so no default handling follows.
        return true
    }

    override fun accept(value: Any?) {
        (n as (Any?) -> Unit).invoke(value)
    }

    override fun apply(t: Any): Any? {
        return (n as (Any?) -> Any?).invoke(t) as SingleSource<*>?
    }
}
