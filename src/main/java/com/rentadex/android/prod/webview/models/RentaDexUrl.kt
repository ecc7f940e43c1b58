package com.rentadex.android.prod.webview.models

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

import com.rentadex.android.prod.activity.WebviewActivity
import com.rentadex.android.prod.application.RuntimeInformation

/**
 * The program's own web pages, each a path on the content host (RuntimeInformation.mContentUrl).
 * A path with %s takes the launch arguments in order. The page opens in the in-app web view.
 */
enum class RentaDexUrl(private val path: String) {
    FAQ("/faq"),
    PROMOTIONS("/terms_of_use#promotions"),
    RESET_PASSWORD("/customers/password/new"),
    PRICE_GUARANTEE("/price_guarantee"),
    PRIVACY_POLICY_COUNTRY_FORMAT("/privacy?country=%s"),
    TERMS_OF_USE("/terms_of_use"),
    OPEN_SOURCE("/open_source"),
    ABOUT("/about"),
    CORPORATE_DETAILS("/corporate_details"),
    CORPORATE_DETAILS_FORMAT("/corporate_details?locale=%s"),
    TAXES_AND_FEES("/taxes_and_fees"),
    CAREERS("/careers"),
    FACEBOOK("/facebook"),
    TWITTER("/twitter"),
    INSTAGRAM("/instagram");

    fun url(vararg args: String?): String = RuntimeInformation.mContentUrl + String.format(path, *args)

    fun launch(fragment: Fragment, vararg args: String?) {
        launch(fragment.requireActivity(), *args)
    }

    fun launch(activity: Activity, vararg args: String?) {
        launchUrl(activity, null, *args)
    }

    fun launchUrl(activity: Activity, title: String?, vararg args: String?) {
        val intent = Intent(activity, WebviewActivity::class.java)
        intent.putExtra("URL_EXTRA", url(*args))
        intent.putExtra("TITLE_EXTRA", title)
        activity.startActivity(intent)
    }
}
