/*
 * Pairs a loading-dialog Consumer for the presenter with a change listener for the server name
 * preference of an AboutAppFragment. A rejected value returns false. An accepted value sets the
 * server name with the current HTTPS flag, logs out any signed-in account, rebuilds the API
 * client, forces the hotel list to load again and shows the server as the summary.
 */
package com.rentadex.android.prod.presenters

import android.text.TextUtils
import android.util.Patterns
import androidx.preference.Preference
import com.rentadex.android.prod.activity.preferences.AboutAppFragment
import com.rentadex.android.prod.application.RuntimeInformation
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

// Shared callback holder; the target's type depends on which callback is used.
class ProfilePaymentLoadingOrServerNameCallbacks(val target: Any) : Consumer<Disposable>, Preference.OnPreferenceChangeListener {
    override fun accept(disposable: Disposable) {
        (target as ProfilePaymentPresenter).view.showLoadingDialog()
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        val fragment = target as AboutAppFragment
        // Only an empty value or a web URL is accepted as the server name.
        if (!TextUtils.isEmpty(newValue as CharSequence)
            && !Patterns.WEB_URL.matcher(newValue.toString()).matches()
        ) {
            // Returning false makes the preference library drop the change, so none of the steps
            // below run.
            return false
        }
        RuntimeInformation.setServerName(newValue.toString(), RuntimeInformation.mUseHttps)
        if (fragment.application.session.hasSignedInAccount()) {
            // Logout happens only with a signed-in account, and after the new server name is set.
            fragment.application.logout()
        }
        fragment.application.api.setupApiRetrofit()
        fragment.application.session.shouldForceLoadHotelList = true
        // The summary is read back from RuntimeInformation.mRentaDexServer rather than taken from
        // newValue.
        preference.summary = RuntimeInformation.mRentaDexServer
        return true
    }
}
