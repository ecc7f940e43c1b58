package com.rentadex.android.prod.application

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.SystemClock
import androidx.appcompat.app.AlertDialog
import java.util.concurrent.TimeUnit

/**
 * Asks the user to rate the app in the store after a "hero" moment (a booking made, a hotel or
 * an invite shared), at most once a day, not in the first minutes of a session, and never again
 * once the user went to rate it.
 */
class AppRater {

    private var preferences: SharedPreferences? = null
    private var sessionStartMillis = SystemClock.elapsedRealtime()
    private var heroEventTriggered = false

    /**
     * Starts the session clock and loads what the device remembers about earlier prompts.
     */
    fun retrieveAppSessionData(context: Context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        sessionStartMillis = SystemClock.elapsedRealtime()
        heroEventTriggered = false
    }

    /**
     * Records a hero moment; the next prompt check may then show the dialog.
     */
    fun onHeroEventTriggered() {
        heroEventTriggered = true
    }

    /**
     * Shows the rating dialog when a hero moment happened this session and the prompt is due.
     * [source] names the screen, for the store visit it may lead to.
     */
    fun promptRateDialogIfNecessary(activity: Activity?, source: String) {
        if (activity == null || activity.isFinishing) return
        val prefs = preferences ?: activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).also { preferences = it }
        if (!isPromptDue(prefs)) return

        prefs.edit().putLong(LAST_PROMPT, System.currentTimeMillis()).apply()
        heroEventTriggered = false
        AlertDialog.Builder(activity)
            .setTitle("Enjoying the app?")
            .setMessage("If you like booking with us, please take a moment to rate the app.")
            .setPositiveButton("Rate now") { dialog, _ -> doAppRating(activity, dialog) }
            .setNegativeButton("Not now") { dialog, _ -> dialog.dismiss() }
            .show()
        prefs.edit().putString(LAST_SOURCE, source).apply()
    }

    private fun isPromptDue(prefs: SharedPreferences): Boolean {
        if (!heroEventTriggered || prefs.getBoolean(HAS_RATED, false)) return false
        val sessionSeconds = TimeUnit.MILLISECONDS.toSeconds(SystemClock.elapsedRealtime() - sessionStartMillis)
        if (sessionSeconds < SESSION_DELAY_SECONDS) return false
        val lastPrompt = prefs.getLong(LAST_PROMPT, 0L)
        return System.currentTimeMillis() - lastPrompt >= TimeUnit.DAYS.toMillis(REPROMPT_DAYS)
    }

    /**
     * Opens the app's store page (the web page when no store app is installed) and remembers that
     * the user went to rate, so the prompt is not shown again.
     */
    fun doAppRating(context: Context, dialog: DialogInterface?) {
        dialog?.dismiss()
        (preferences ?: context.getSharedPreferences(PREFS, Context.MODE_PRIVATE))
            .edit().putBoolean(HAS_RATED, true).apply()
        val packageName = context.packageName
        val storeIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        if (context !is Activity) storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(storeIntent)
        } catch (e: ActivityNotFoundException) {
            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            if (context !is Activity) webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(webIntent)
        }
    }

    private companion object {
        const val PREFS = "APP_RATER"
        const val HAS_RATED = "HAS_RATED"
        const val LAST_PROMPT = "LAST_PROMPT_TIME"
        const val LAST_SOURCE = "LAST_PROMPT_SOURCE"
        const val SESSION_DELAY_SECONDS = 180L
        const val REPROMPT_DAYS = 1L
    }
}
