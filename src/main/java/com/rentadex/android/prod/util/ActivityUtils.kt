package com.rentadex.android.prod.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.model.Booking

/**
 * Navigation to the home screen and small activity chores shared by the screens.
 */
object ActivityUtils {

    /**
     * False until the first HomeActivity of the process has been created.
     */
    @JvmField
    var mMainActivityLaunched = false

    /**
     * An intent for the home screen that reuses a HomeActivity already in the task.
     */
    @JvmStatic
    fun homeActivityIntent(context: Context): Intent =
        Intent(context, HomeActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

    /**
     * Returns to the home screen on [tab] (the main tab by default); the screens above it are
     * cleared. With shouldSkipAllInterruptions the home screen shows no interruptions on the way.
     * A null context does nothing.
     */
    @JvmStatic
    @JvmOverloads
    fun goBackToMainActivityAndSelectTab(
        context: Context?,
        tab: HomeTabs = HomeTabs.MAIN,
        shouldSkipAllInterruptions: Boolean = false
    ) {
        if (context == null) return
        val intent = homeActivityIntent(context).putExtra(HomeActivity.EXTRA_NAVIGATION_STATE, tab)
        if (shouldSkipAllInterruptions) {
            intent.putExtra("SHOULD_SKIP_ALL_INTERRUPTIONS", true)
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Same, with the tab given by its navigation menu id.
     */
    @JvmStatic
    fun goBackToMainActivityAndSelectTab(context: Context?, tabId: Int) =
        goBackToMainActivityAndSelectTab(context, HomeTabs.from(tabId))

    /**
     * Returns to the home screen's main tab, opened for a new place search.
     */
    @JvmStatic
    fun goBackToMainActivityAndOpenSearch(activity: Activity?) {
        if (activity == null) return
        activity.startActivity(
            homeActivityIntent(activity)
                .putExtra(HomeActivity.EXTRA_NAVIGATION_STATE, HomeTabs.MAIN)
                .putExtra("IS_PLACE_SEARCH", true)
        )
    }

    /**
     * Up from a screen: finishes it, first opening the home screen when the screen is the root of
     * its task (reached from a notification or a link), so Up never leaves the app.
     */
    @JvmStatic
    fun onUpPressed(activity: Activity) {
        if (activity.isTaskRoot) {
            activity.startActivity(homeActivityIntent(activity))
        }
        activity.finish()
    }

    /**
     * Labels the activity's task in the recent apps list with the app's name.
     */
    @JvmStatic
    fun updateTaskInfo(activity: Activity) {
        val label = activity.applicationInfo.loadLabel(activity.packageManager).toString()
        activity.setTaskDescription(ActivityManager.TaskDescription(label))
    }

    /**
     * An intent that lets the user pick one or more images from the documents on the device.
     */
    @JvmStatic
    fun makePhotoPickerIntent(): Intent =
        Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)

    /**
     * Starts the activity's postponed enter transition once [view] is about to be drawn.
     */
    @JvmStatic
    fun startPostponedEnterTransition(activity: Activity, view: View) {
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                view.viewTreeObserver.removeOnPreDrawListener(this)
                activity.startPostponedEnterTransition()
                return true
            }
        })
    }

    /**
     * Receives the first page of bookings when the home screen opens: stores them in the session
     * and, on the first launch of the process (not from a deep link), shows the bookings tab
     * while a stay is active.
     */
    class BookingsCallback(
        private val session: Session,
        private val isMainActivityLaunch: Boolean,
        private val activity: HomeActivity,
        private val isDeepLink: Boolean
    ) : OperationCallback<List<Booking>>() {

        override fun onCallCompleted(result: List<Booking>?) {
            if (result == null) return
            session.setBookings(result)
            if (isMainActivityLaunch && !isDeepLink && session.hasActiveBookings()) {
                activity.selectTab(HomeTabs.BOOKINGS)
            }
        }

        override fun onErrorOccurred(error: RentaDexException) {
            ErrorLogger.error(error)
        }
    }
}
