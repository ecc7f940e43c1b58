/*
 * Shows the notification settings screen, which has a link to the email privacy policy and a
 * switch that turns push notifications on or off. The switch is set from the stored preference.
 * Each flip is handled right away by the shared click listener, which logs an analytics event and
 * saves the preference. The same flip is also sent into an Rx pipeline that debounces it, drops
 * values equal to the last state acted on, and then registers or unregisters with the server on
 * the main thread. The pipeline's subscription lives in a composite that onDestroy ends.
 */
package com.rentadex.android.prod.activity.account

import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.SwitchCompat
import androidx.browser.customtabs.CustomTabsIntent

import com.google.firebase.iid.FirebaseInstanceId
import com.rentadex.android.prod.R
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.RuntimeInformation
import com.rentadex.android.prod.application.SessionStoreUserPreferences
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.util.web.CustomTabActivityHelper
import com.rentadex.android.prod.util.web.WebviewFallback
import com.rentadex.android.prod.zetta.ZettaHelper

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.internal.operators.OnSubscribeFilter
import rx.internal.util.RxRingBuffer
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class NotificationsActivity : RentaDexActivity() {
    /**
     * The last push state the server pipeline acted on. It starts from the stored preference, and
     * both the filter and the subscriber below read and write it.
     */
    var mNotificationsEnabled: Boolean = false
    /**
     * Holds the toggle pipeline's subscription so that onDestroy can cancel it.
     */
    private val mCompositeSubscription = CompositeSubscription()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Analytics.track("account.notifications.viewed", this)
        delegate.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        delegate.supportActionBar!!.setTitle(R.string.notifications_label)
        setContentView(R.layout.activity_notifications)
        val button = findViewById<Button>(R.id.email_policy)
        val string = getString(R.string.notifications_email_policy_title)
        val string2 = getString(R.string.notifications_email_policy_subtitle)
        val string3 = getString(R.string.notifications_email_policy_link)
        // The button text is the two-line styled title and subtitle, then two spaces and the link
        // text.
        val spannableStringBuilder = SpannableStringBuilder(StringUtils.createTwoLinesStyleText(this, string, string2))
        spannableStringBuilder.append("  ").append(string3)
        button.text = spannableStringBuilder
        this.mNotificationsEnabled = SessionStoreUserPreferences.getPushEnabled(this)
        val notificationToggle = findViewById<SwitchCompat>(R.id.notifications_toggle)
        // The switch is set before its change listener is attached below, so this initial state
        // emits nothing and reaches no server call.
        notificationToggle.isChecked = this.mNotificationsEnabled
        val onClickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                // The toggle branch is reached through the checked-change listener below, not
                // through setOnClickListener, which is attached only to the email button.
                when (view.id) {
                    R.id.email_policy -> {
                        // Opens the content URL with "/privacy" appended in a custom tab that
                        // shows the title and uses the primary color, and WebviewFallback is
                        // passed as the fallback.
                        CustomTabActivityHelper.openCustomTab(this@NotificationsActivity, CustomTabsIntent.Builder().apply {
                            this.setShowTitle(true)
                            this.setToolbarColor(this@NotificationsActivity.resources.getColor(R.color.primary))
                        }.build(), Uri.parse(RuntimeInformation.getContentUrl() + "/privacy"), WebviewFallback())
                    }
                    R.id.notifications_toggle -> {
                        val isChecked = notificationToggle.isChecked
                        if (isChecked) {
                            Analytics.track("account.notifications.turned_on", this@NotificationsActivity)
                        } else {
                            Analytics.track("account.notifications.turned_off", this@NotificationsActivity)
                        }
                        // The preference is written on every flip, before the debounce, so the
                        // stored value follows each change while the server call waits.
                        SessionStoreUserPreferences.setPushEnabled(this@NotificationsActivity, isChecked)
                    }
                }
            }
        }
        button.setOnClickListener(onClickListener)
        // Emits each checked value after local handling. The debounce passes on a value only after
        // 400 ms with no newer one, so rapid flips collapse into the last value.
        val debounced = Observable.create<Any> { subscriber ->
            notificationToggle.setOnCheckedChangeListener { compoundButton, isChecked ->
                onClickListener.onClick(compoundButton)
                subscriber.onNext(isChecked)
            }
        }.debounce(400, TimeUnit.MILLISECONDS, Schedulers.computation())
        // Only pass on values that differ from the current state
        mCompositeSubscription.add(Observable.unsafeCreate(OnSubscribeFilter(debounced) { enabled ->
            if (enabled == mNotificationsEnabled) {
                return@OnSubscribeFilter false
            }
            // Updated here, at filter time, so a later emission with the same value is discarded.
            mNotificationsEnabled = enabled == true
            return@OnSubscribeFilter true
        }).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(Action1<Any?> {  enabled: Any? ->
            mNotificationsEnabled = enabled as Boolean
            val zettaHelper = ZettaHelper
            if (enabled) {
                val token = FirebaseInstanceId.getInstance().token
                // Registration is sent only when a non-empty Firebase token exists; otherwise
                // nothing is sent.
                if (!TextUtils.isEmpty(token)) {
                    zettaHelper.sendRegistrationToServer(token, this.application as RentaDexApplication)
                }
            } else {
                zettaHelper.sendUnregistrationToServer(this.application as RentaDexApplication)
            }
        }, Action1<Throwable> {  th: Throwable ->
            val exception = Exception(th)
            // By the Rx contract an error ends the subscription, so after this later flips only
            // save the preference.
            Analytics.trackHandledException(exception)
            Log.e("RentaDex", exception.message ?: "Exception thrown", exception)
        }
        ))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending debounced values from reaching server calls after the activity is gone.
        mCompositeSubscription.unsubscribe()
    }
}
