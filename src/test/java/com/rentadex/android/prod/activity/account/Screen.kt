package com.rentadex.android.prod.activity.account

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** Test support of the account screens: drive a screen as a user does (tap a text, follow the screen it starts). */
object Screen {

    /** The shown TextView whose text contains the given text, or null. */
    @JvmStatic
    fun find(view: View, text: String): TextView? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text?.toString()?.contains(text) == true) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                find(view.getChildAt(i), text)?.let { return it }
            }
        }
        return null
    }

    /** Fails when two shown views that carry text (texts, buttons, fields) lie over each other on the window, or a shown view that takes taps has no size (after the frame that lays it out). */
    @JvmStatic
    fun assertNothingOverlaps(activity: Activity) = assertNothingOverlaps(activity.window.decorView)

    @JvmStatic
    fun assertNothingOverlaps(root: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (root.width == 0 || root.height == 0) throw AssertionError("the screen is not laid out")
        val texts = ArrayList<Pair<TextView, Rect>>()
        val untappable = ArrayList<View>()
        collectTexts(root, texts, untappable)
        if (untappable.isNotEmpty()) throw AssertionError(untappable.joinToString { it.javaClass.simpleName + " " + name(it) } + " take(s) taps but have no size")
        for (i in texts.indices) for (j in i + 1 until texts.size) {
            if (Rect.intersects(texts[i].second, texts[j].second)) {
                throw AssertionError("\"" + label(texts[i].first) + "\" lies over \"" + label(texts[j].first) + "\"")
            }
        }
    }

    private fun label(view: TextView) = view.text.ifBlank { view.hint ?: "" }.toString() + " " + name(view)

    private fun name(view: View) = "(" + runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("no id") + ")"

    private fun collectTexts(view: View, into: MutableList<Pair<TextView, Rect>>, untappable: MutableList<View>) {
        if (view.visibility != View.VISIBLE || view.alpha == 0f) return
        val rect = Rect()
        if (view.hasOnClickListeners() && (view.width == 0 || view.height == 0)) untappable.add(view)
        if (view is TextView && (view.text.isNotBlank() || view.hint?.isNotBlank() == true) && view.getGlobalVisibleRect(rect)) into.add(view to rect)
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into, untappable)
    }

    /** Taps the shown text: the click goes to the text or the nearest clickable view around it. */
    @JvmStatic
    fun tap(activity: Activity, text: String) {
        var view: View? = find(activity.window.decorView, text) ?: throw AssertionError("no \"$text\" on " + activity.javaClass.simpleName)
        while (view != null && !view.isClickable) {
            view = view.parent as? View
        }
        view!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The next screen the activity started (the program's own intent). */
    @JvmStatic
    fun started(activity: Activity): Intent =
        shadowOf(activity).nextStartedActivity ?: throw AssertionError(activity.javaClass.simpleName + " started nothing")

    /** Opens the screen the program asked for with its own intent. */
    @JvmStatic
    fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        require(intent.component?.className == type.name) { "the program started " + intent.component }
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
