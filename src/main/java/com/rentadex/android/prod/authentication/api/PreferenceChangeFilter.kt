package com.rentadex.android.prod.authentication.api

import android.text.TextUtils
import androidx.preference.Preference
import com.rentadex.android.prod.application.RuntimeInformation
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class PreferenceChangeFilter(private val abstract: Any?) : Predicate<Any?>,
    Consumer<Any?>, Preference.OnPreferenceChangeListener {
    // An empty value clears the modal id (-1); otherwise the value is parsed as a decimal id.
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        val s = newValue.toString()
        // Any non-empty, non-numeric text is rejected and not stored, e.g. "12" gives 12 but " "
        // or "abc" is refused.
        RuntimeInformation.mModalId = if (TextUtils.isEmpty(s)) -1 else s.toIntOrNull(10) ?: return false
        preference.summary = if (TextUtils.isEmpty(s)) "No" else s
        return true
    }

    override fun accept(value: Any?) {
        (abstract as (Any?) -> Unit).invoke(value)
    }

    override fun test(t: Any): Boolean {
        // The function must return a Boolean; null or another type throws.
        return (abstract as (Any?) -> Any?).invoke(t) as Boolean
    }
}
