/*
 * Puts two unrelated callbacks on one untyped target. As a Consumer of Disposable it shows the
 * presenter's loading dialog when a subscription starts. As a preference click listener it records
 * an analytics event and opens the corporate details URL from an AboutAppFragment.
 */
package com.rentadex.android.prod.presenters

import androidx.preference.Preference
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.preferences.AboutAppFragment
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.webview.models.RentaDexUrl
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

// Shared callback holder; the target's type depends on which callback is used.
class ProfilePaymentLoadingOrCorporateDetailsCallbacks(val target: Any) : Preference.OnPreferenceClickListener, Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        (target as ProfilePaymentPresenter).view.showLoadingDialog()
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = target as AboutAppFragment
        Analytics.track(fragment.application, "account.corporate_details.viewed")
        val context = fragment.context
        RentaDexUrl.CORPORATE_DETAILS_FORMAT.launch(
            fragment,
            if (context != null) context.getString(R.string.locale_id) else ""
        )
        return true
    }
}
