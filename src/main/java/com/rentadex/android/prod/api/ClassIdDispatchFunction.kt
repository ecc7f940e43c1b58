/*
 * Routes RxJava map and consume calls through one wrapper chosen by an integer classId. As a
 * Function, it invokes the target lambda and casts the result to CalendarData when classId is 1,
 * and to a Publisher otherwise. As a Consumer, classId 0 only invokes the target lambda. Any other
 * value treats the target as a MagicLinkActivity and runs its send-magic-link flow.
 */
package com.rentadex.android.prod.api

import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View

import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.account.MagicLinkActivity
import com.rentadex.android.prod.activity.hotels.date_picker.presenter.CalendarData
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.util.MessageUtils

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import org.reactivestreams.Publisher

class ClassIdDispatchFunction(val classId: Int, val target: Any?) : Function<Any, Any>, Consumer<Any> {

    @Throws(Exception::class)
    override fun apply(any: Any): Any {
        // The cast only checks the type of the lambda's own result, so a classId that does not
        // match the target fails with ClassCastException.
        return if (classId == 1) {
            (target as (Any) -> Any).invoke(any) as CalendarData
        } else {
            (target as (Any) -> Any).invoke(any) as Publisher<*>
        }
    }

    @Throws(Exception::class)
    override fun accept(any: Any) {
        if (classId == 0) {
            (target as (Any) -> Any?)
                    .invoke(any)
        } else {
            val activity = target as MagicLinkActivity
            // Without a connection, only a dismissible dialog is shown and no email is requested.
            if (!activity.networkConnectivityManager.isConnectedToInternet()) {
                AlertDialog.Builder(activity)
                        .setMessage(R.string.unable_to_connect_to_internet_dialog_message)
                        .setCancelable(true).setPositiveButton(android.R.string.ok, null).create().show()
            } else {
                val duration = activity.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                // Both sign-in buttons fade to transparent over the platform's short animation
                // time.
                activity.mSignInWithPassword.animate().alpha(0.0f).setDuration(duration)
                ObjectAnimator.ofFloat(activity.mSendMagicLink, View.ALPHA, 0.0f).setDuration(duration).start()
                // mHasSentMagicLink separates a first send, which switches the screen to the sent
                // state and disables both buttons, from a resend, which only shows a snackbar.
                if (!activity.mHasSentMagicLink) {
                    activity.mIcon.setImageResource(R.drawable.ic_got_mail)
                    activity.mTitle.setText(R.string.title_boom)
                    val message = activity.getString(R.string.message_magic_link_sent_to_address, activity.mEmail)
                    // The span starts where the address appears in the formatted message, and
                    // mEmail must be non-null here or the !! throws.
                    val start = message.indexOf(activity.mEmail!!)
                    val builder = SpannableStringBuilder(message)
                    // Show the e-mail address in bold
                    builder.setSpan(StyleSpan(Typeface.BOLD), start, activity.mEmail!!.length + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    activity.mMessage.setText(builder)
                    activity.mSendMagicLink.isEnabled = false
                    activity.mSignInWithPassword.isEnabled = false
                    activity.mHasSentMagicLink = true
                    Analytics.track(activity, "app.magic_link.send.tapped")
                    Analytics.track(activity, "app.magic_link.sent_link.viewed")
                } else {
                    Analytics.track(activity, "app.magic_link.resend.tapped")
                    MessageUtils.createSnackbar(activity, activity.getString(R.string.sending_emal)).show()
                }
                // This runs after both branches, so a first send and a resend each request a new
                // email.
                activity.requestMagicLinkEmail()
            }
        }
    }
}
