/*
 * Maps each kind of session data to one SharedPreferences file and key. Objects are written as
 * Gson JSON through putJson and read back through readJson, while flags and counts are stored as
 * plain values. Every write uses apply, so it is queued to disk and returns at once. The restore
 * methods overwrite a Session field only when something parsable was stored, and otherwise leave
 * the Session's current value. Account, bookings, profile, perks status and referral each have a
 * file of their own, and the remaining entries share SESSION_KEY.
 */
package com.rentadex.android.prod.application

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.rentadex.android.prod.api.GsonHelper
import com.rentadex.android.prod.model.Referral
import com.rentadex.android.prod.model.SearchControlOptions
import com.rentadex.android.prod.model.SettingsResponse
import com.rentadex.android.prod.model.perks.PerksStatus
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.model.profile.Profile
import com.rentadex.android.prod.model.v2.BookingsList
import com.rentadex.android.prod.util.ErrorLogger

/**
 * Keeps the session's user data in SharedPreferences as Gson JSON, under the files and keys the
 * Session reads back at start ("SESSION_KEY", "ACCOUNT_KEY", "BOOKINGS_KEY", "PROFILE_KEY",
 * "PERKS_STATUS", "REFERRAL_KEY"). Saving null removes the entry.
 */
object SessionStoreUserPreferences {

    /**
     * These are file names; the keys inside each file are written inline in the methods below.
     */
    private const val SESSION = "SESSION_KEY"
    private const val ACCOUNT = "ACCOUNT_KEY"
    private const val BOOKINGS = "BOOKINGS_KEY"
    private const val PROFILE = "PROFILE_KEY"
    private const val PERKS_STATUS = "PERKS_STATUS"
    private const val REFERRAL = "REFERRAL_KEY"

    /**
     * Each call looks the file up by name, and Android hands back the same SharedPreferences
     * instance for a given name within one process.
     */
    private fun prefs(context: Context, file: String): SharedPreferences =
        context.getSharedPreferences(file, Context.MODE_PRIVATE)

    /**
     * A null value removes the key instead of storing JSON null, so readJson later finds the key
     * missing and returns null.
     */
    private fun putJson(context: Context, file: String, key: String, value: Any?) {
        val editor = prefs(context, file).edit()
        if (value == null) {
            editor.remove(key)
        } else {
            editor.putString(key, GsonHelper.getGson().toJson(value))
        }
        editor.apply()
    }

    /**
     * A missing key returns null before Gson is used. type is a plain class, so generic lists are
     * read with a TypeToken instead, as restoreRecentLocations does.
     */
    private fun <T> readJson(context: Context, file: String, key: String, type: Class<T>): T? {
        val json = prefs(context, file).getString(key, null) ?: return null
        return try {
            GsonHelper.getGson().fromJson(json, type)
        } catch (e: Exception) {
            // A stored value that no longer parses is treated as absent.
            ErrorLogger.error(e)
            null
        }
    }

    // region account

    /**
     * Saving an account also remembers that someone has signed in on this device; saving null
     * (sign-out) marks the user as signed out.
     */
    @JvmStatic
    fun saveAccount(account: Account?, context: Context) {
        // The JSON and the flags are committed in two separate edits. A sign-out sets
        // USER_SIGNED_OUT but leaves HAS_PREVIOUS_SIGNED_IN_USER as it was, so a device that was
        // ever signed in keeps that flag true.
        putJson(context, ACCOUNT, "ACCOUNT", account)
        val editor = prefs(context, ACCOUNT).edit()
        if (account != null) {
            editor.putBoolean("HAS_PREVIOUS_SIGNED_IN_USER", true)
        } else {
            editor.putBoolean("USER_SIGNED_OUT", true)
        }
        editor.apply()
    }

    @JvmStatic
    fun restoreAccount(session: Session, context: Context) {
        // If nothing is stored, or the stored entry no longer parses, session.account is left
        // untouched rather than set to null.
        val account = readJson(context, ACCOUNT, "ACCOUNT", Account::class.java)
        if (account != null) {
            session.account = account
        }
    }

    /**
     * Called after a sign-in: the user is no longer signed out.
     */
    @JvmStatic
    @JvmName("setUserSignedOut\$1a552341")
    fun clearUserSignedOut(context: Context) {
        // Both flags are written in one edit, reversing what the sign-out branch of saveAccount
        // stored.
        prefs(context, ACCOUNT).edit()
            .putBoolean("USER_SIGNED_OUT", false)
            .putBoolean("HAS_PREVIOUS_SIGNED_IN_USER", true)
            .apply()
    }

    @JvmStatic
    fun saveProfile(profile: Profile?, context: Context) = putJson(context, PROFILE, "PROFILE_FULL", profile)

    @JvmStatic
    fun savePerksStatus(perksStatus: PerksStatus?, context: Context) =
        putJson(context, PERKS_STATUS, "PERKS_STATUS", perksStatus)

    @JvmStatic
    fun saveReferral(referral: Referral?, context: Context) = putJson(context, REFERRAL, "REFERRAL_KEY", referral)

    // endregion

    // region bookings

    @JvmStatic
    fun saveBookings(bookings: BookingsList?, context: Context) = putJson(context, BOOKINGS, "BOOKINGS", bookings)

    /**
     * This overload takes its arguments in the other order and does nothing when the context is
     * null.
     */
    @JvmStatic
    fun saveBookings(context: Context?, bookings: BookingsList?) {
        if (context != null) saveBookings(bookings, context)
    }

    @JvmStatic
    fun restoreBookings(session: Session, context: Context) {
        // As in restoreAccount, absent or unparsable bookings leave session.mBookings as it is.
        val bookings = readJson(context, BOOKINGS, "BOOKINGS", BookingsList::class.java)
        if (bookings != null) {
            session.mBookings = bookings
        }
    }

    // endregion

    // region search

    @JvmStatic
    fun saveRecentLocations(recentLocations: List<RecentLocation>, context: Context) =
        putJson(context, SESSION, "RECENT_LOCATIONS", ArrayList(recentLocations))

    @JvmStatic
    fun restoreRecentLocations(session: Session, context: Context) {
        val json = prefs(context, SESSION).getString("RECENT_LOCATIONS", null) ?: return
        try {
            // The TypeToken keeps the element type, so Gson builds RecentLocation objects instead
            // of generic maps.
            val type = object : TypeToken<List<RecentLocation>>() {}.type
            val recentLocations: List<RecentLocation>? = GsonHelper.getGson().fromJson(json, type)
            if (recentLocations != null) {
                // The list is cleared and refilled in place rather than replaced, so code holding
                // the same list object sees the restored entries. A missing key or a parse failure
                // leaves the list unchanged.
                session.mRecentLocations.clear()
                session.mRecentLocations.addAll(recentLocations)
            }
        } catch (e: Exception) {
            ErrorLogger.error(e)
        }
    }

    @JvmStatic
    fun saveWatchableSearches(watchableSearches: WatchableSearches?, context: Context) =
        putJson(context, SESSION, "WATCHABLE_SEARCHES", watchableSearches)

    @JvmStatic
    fun savePriceBucket(context: Context, priceBucket: SearchControlOptions.PriceBucket?) =
        putJson(context, SESSION, "PRICE_BUCKET", priceBucket)

    @JvmStatic
    fun saveChosenAmenities(context: Context, chosenAmenities: List<SearchControlOptions.Amenity>?) =
        putJson(context, SESSION, "CHOSEN_AMENITIES", chosenAmenities)

    /**
     * The count is stored as a plain int, and updateRoomCountEntry writes the same key.
     */
    @JvmStatic
    fun saveNumberOfRooms(context: Context, roomCount: Int) =
        prefs(context, SESSION).edit().putInt("CHOSEN_ROOM_COUNT", roomCount).apply()

    @JvmStatic
    fun updateRoomCountEntry(context: Context, roomCount: Int) = saveNumberOfRooms(context, roomCount)

    /**
     * Returns false until setCreatedFavorite has stored a value.
     */
    @JvmStatic
    fun hasCreatedFavorite(context: Context): Boolean = prefs(context, SESSION).getBoolean("ADDED_FAVORITE", false)

    @JvmStatic
    fun setCreatedFavorite(context: Context, created: Boolean) =
        prefs(context, SESSION).edit().putBoolean("ADDED_FAVORITE", created).apply()

    // endregion

    // region settings

    @JvmStatic
    fun saveSettingsResponse(settingsResponse: SettingsResponse?, context: Context) =
        putJson(context, SESSION, "SETTINGS_RESPONSE", settingsResponse)

    /**
     * Returns null when no v2 settings were saved or when they no longer parse.
     */
    @JvmStatic
    fun restoreSettingsResponse(context: Context): SettingsResponse? =
        readJson(context, SESSION, "SETTINGS_RESPONSE", SettingsResponse::class.java)

    /**
     * Push notifications are on unless the user turned them off.
     */
    @JvmStatic
    fun getPushEnabled(context: Context): Boolean = prefs(context, SESSION).getBoolean("PUSH_ENABLED", true)

    @JvmStatic
    fun setPushEnabled(context: Context, enabled: Boolean) =
        prefs(context, SESSION).edit().putBoolean("PUSH_ENABLED", enabled).apply()

    @JvmStatic
    fun saveUnreadCxMessageCount(count: Int, context: Context) =
        prefs(context, SESSION).edit().putInt("UNREAD_CX_MESSAGE_COUNT", count).apply()

    // endregion

    // region debug analytics logging

    @JvmStatic
    fun analyticsLoggingEnabled(context: Context): Boolean =
        prefs(context, SESSION).getBoolean("ANALYTICS_LOGGING_ENABLED", false)

    /**
     * Debug analytics logging defaults to off until enableAnalyticsLogging stores true.
     */
    @JvmStatic
    fun enableAnalyticsLogging(context: Context) =
        prefs(context, SESSION).edit().putBoolean("ANALYTICS_LOGGING_ENABLED", true).apply()

    @JvmStatic
    fun disableAnalyticsLogging(context: Context) =
        prefs(context, SESSION).edit().putBoolean("ANALYTICS_LOGGING_ENABLED", false).apply()

    @JvmStatic
    fun analyticsLoggingToken(context: Context): String? =
        prefs(context, SESSION).getString("ANALYTICS_LOGGING_TOKEN", null)

    /**
     * Passing a null token makes SharedPreferences remove the key, so the getter above returns
     * null again.
     */
    @JvmStatic
    fun analyticsLoggingToken(token: String?, context: Context) =
        prefs(context, SESSION).edit().putString("ANALYTICS_LOGGING_TOKEN", token).apply()

    // endregion
}
