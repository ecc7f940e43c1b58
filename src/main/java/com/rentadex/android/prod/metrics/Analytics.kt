/*
 * Sends app events to Segment, Apptimize, Adjust and Firebase, and reports handled failures to
 * Bugsnag, all from one singleton whose lateinit clients must be set before any tracking call.
 * Most track methods take a caller (fragment, view, presentation or context) and resolve it to the
 * RentaDexApplication with getAnalyticsOwner. They build a fresh property set with
 * getGeneralMetricsData, add their own keys and pass it to trackEvent. trackEvent posts to Segment
 * and leaves a Bugsnag breadcrumb on the caller's thread, then queues the Apptimize call on a
 * shared four-thread pool, which trackFirebaseEvent also uses. Most track methods catch their own
 * exceptions and pass them to logException, so in those methods a tracking failure does not reach
 * the calling screen.
 */
package com.rentadex.android.prod.metrics

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.rentadex.android.prod.util.BugsnagUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.LocationUtils
import androidx.fragment.app.Fragment

import com.adjust.sdk.Adjust
import com.bugsnag.android.Bugsnag
import com.google.firebase.analytics.FirebaseAnalytics
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.account.MagicLinkActivity
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListController
import com.rentadex.android.prod.activity.invite.ReferralsFragment
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.LocationManager
import com.rentadex.android.prod.base.activity.BaseActivity
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.BookingCancelReason
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.CustomerSupportQuestion
import com.rentadex.android.prod.model.ErrorDetails
import com.rentadex.android.prod.model.Hotel
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.model.InsightPanel
import com.rentadex.android.prod.model.hasMessage
import com.rentadex.android.prod.model.track
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.model.perks.PerksStatus
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.model.v2.PromoCode
import com.rentadex.android.prod.presenters.MagicLinkPresenter
import com.rentadex.android.prod.search.activity.presentation.HTSearchPresentation
import com.rentadex.android.prod.util.NetworkConnectivityManager
import com.rentadex.android.prod.util.NetworkType
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.views.IBaseView
import com.rentadex.android.prod.views.IOrderSummaryView
import com.rentadex.android.prod.views.IProfileDetailsView
import com.rentadex.android.prod.views.IPromotionsView
import com.rentadex.lib_bug_reporting.model.BugSeverity
import com.rentadex.lib_bug_reporting.model.TimeoutError
import com.rentadex.lib_bug_reporting.util.notifyBugsnag
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.FloodgateUtil
import com.rentadex.lib_notifications.util.HtNotificationManager
import com.apptimize.Apptimize
import com.segment.analytics.Properties
import com.segment.analytics.Traits

import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.Pair

import org.apache.commons.lang.ArrayUtils
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days
import org.joda.time.Interval
import org.joda.time.LocalDate
import org.joda.time.format.ISODateTimeFormat

object Analytics {
    /**
     * The lateinit clients must be assigned before the first tracking call. Reading one that is
     * still unset throws UninitializedPropertyAccessException, which the track methods' catch
     * blocks log, so that event is dropped rather than sent.
     */
    lateinit var mSegmentAnalytics: com.segment.analytics.Analytics
    lateinit var mNotificationManager: HtNotificationManager
    lateinit var mAdjustTracker: AdjustTracker
    lateinit var mLocationManager: LocationManager
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Super properties are merged first into every getGeneralMetricsData result, and
     * updateMixpanel writes to them. Session, Adjust or Floodgate values merged later under the
     * same key take the place of these.
     */
    @JvmField
    var mSuperProperties: HashMap<String, Any?> = HashMap()
    /**
     * Causes that trackHandledException does not report. The match is on the exact class, so a
     * subclass of either is still reported.
     */
    @JvmField
    val EXCLUDED_EXCEPTION_CLASSES = listOf<Class<out Throwable>>(
        TimeoutError::class.java,
        UnknownHostException::class.java)
    @JvmField
    var mAppStartEventsTracked = false
    /**
     * Shared pool of four threads for the Apptimize and Firebase calls. Those calls run off the
     * caller's thread and in no fixed order across events.
     */
    @JvmField
    val mExecutor: ExecutorService = Executors.newFixedThreadPool(4)

    /**
     * Carries the event name as its message and the original failure as its cause.
     * trackHandledException checks that cause against the excluded classes.
     */
    class AnalyticsException(s: String, e: Throwable) : Exception(s, e) {
        companion object {
            private const val serialVersionUID = -173882769365008688L
        }
    }

    interface Data {
        interface Value {
            companion object {
                /**
                 * Ratings sent by trackWithRecommended, as the decimal strings "1" and "0".
                 */
                @JvmField
                val RATING_THUMBS_UP = 1.toString(10)
                @JvmField
                val RATING_THUMBS_DOWN = 0.toString(10)
            }
        }
    }

    /**
     * Fills social-proof keys into the given properties; the caller is the one that sends them.
     */
    @JvmStatic
    fun gatherSocialProofData(nullSafeProperties: NullSafeProperties, screenInfo: Array<HotelStats.ScreenInformation?>, inventory: Boolean) {
        // Four parallel lists in which index i of each holds the fields of the same non-null
        // entry, so their sizes always match. For three entries with the middle one null, each
        // list ends with two items.
        val statTypes = ArrayList<String?>(screenInfo.size)
        val statValues = ArrayList<Int>(screenInfo.size)
        val reasons = ArrayList<String?>(screenInfo.size)
        val tactics = ArrayList<String?>(screenInfo.size)

        for (each in screenInfo) {
            if (each != null) {
                statTypes.add(each.stat_type)
                // stat_value must be a base-10 integer string. Anything else throws
                // NumberFormatException, which reaches the calling track method's catch, so the
                // whole event is logged instead of sent.
                statValues.add(Integer.parseInt(each.stat_value, 10))
                reasons.add(each.reason)
                tactics.add(each.tactic)
            }
        }

        // The inventory flag only picks the key prefix: true gives the social_proof.inventory keys
        // and false the social_proof.hotel keys. put is called for all four lists, even when they
        // are empty.
        nullSafeProperties.put(statTypes, if (inventory) "social_proof.inventory.stat_type" else "social_proof.hotel.stat_type")
        nullSafeProperties.put(statValues, if (inventory) "social_proof.inventory.stat_value" else "social_proof.hotel.stat_value")
        nullSafeProperties.put(reasons, if (inventory) "social_proof.inventory.reason" else "social_proof.hotel.reason")
        nullSafeProperties.put(tactics, if (inventory) "social_proof.inventory.tactic" else "social_proof.hotel.tactic")
    }

    /**
     * Leaves a Bugsnag breadcrumb with the message.
     */
    @JvmStatic
    fun breadcrumb(message: String) {
        BugsnagUtils.breadcrumb(message)
    }

    /**
     * Resolves any caller to the application. A fragment goes through its activity, an IBaseView
     * that is not a Context through its context, and a Context that is an IBaseView, an
     * AnalyticsOwner or neither is used as it is. A detached fragment, a null owner or an owner of
     * any other kind ends in IllegalArgumentException. An application context that is not a
     * RentaDexApplication ends in ClassCastException; the track methods catch both.
     */
    @JvmStatic
    fun getAnalyticsOwner(owner: Any?): RentaDexApplication {

        var ownerContext = if (owner is Fragment) {
            owner.activity
        } else if (owner is IBaseView && owner !is Context) {
            (owner as IBaseView).context
        } else if (owner is IBaseView && owner is Context) {
            owner
        } else if (owner is AnalyticsOwner && owner is Context) {
            owner as Context
        } else {
            owner
        }

        // A null owner, or a Fragment whose activity is null, fails this check and throws below.
        if (ownerContext is Context) {
            return ownerContext.applicationContext as RentaDexApplication
        } else {
            throw IllegalArgumentException("Cannot retrieve AnalyticsOwner from $ownerContext")
        }

    }

    /**
     * Price and market keys for a confirmed booking, shared by Adjust, Segment and Firebase. The
     * set carries none of the general metrics data.
     */
    @JvmStatic
    fun getCheckOutProperties(owner: Any?, room: Room): NullSafeProperties {
        val target = getAnalyticsOwner(owner)
        val isoCode = target.session.currencyIsoCode
        val properties = NullSafeProperties()

        val hotel = room.hotel
        properties.putValue(hotel.marketCityName, "market_city_name")
        properties.putValue(hotel.marketCityId, "market_id")
        // regular_price equals price when the session currency is USD; otherwise it is the
        // strikethrough price. For example, in EUR with 120 per night collected and 150
        // strikethrough, price is 120 and regular_price is 150.
        properties.putValue(if ("USD" == isoCode) room.htCollectedCustomerPricePerNight else room.strikethroughPrice, "regular_price")
        properties.putValue(room.htCollectedCustomerPricePerNight, "price")
        properties.putValue(room.pricePerNight, "price_with_resort_fees")

        return properties
    }

    /**
     * Builds the base property set for most events by merging, in order: the super properties, the
     * session's general metrics data (skipped for a null application), the Adjust tracker's values
     * and the Floodgate metrics. Each call returns a new set, so a caller can add keys without
     * touching other events.
     */
    @JvmStatic
    fun getGeneralMetricsData(application: RentaDexApplication?): NullSafeProperties {
        val properties = NullSafeProperties()
        // Super properties go in first, so anything merged after them wins on a shared key.
        properties.putAll(mSuperProperties)

        if (application != null) {
            application.session.generalMetricsData
            properties.putAll(application.session.generalMetricsData)
        }

        // A null map from the Adjust tracker counts as empty, and the Floodgate metrics below are
        // skipped when null.
        properties.putAll(mAdjustTracker.analyticsValues ?: emptyMap<String, String>())
        FloodgateUtil.getMetrics()?.let {
            properties.putAll(it)
        }
        return properties
    }

    /**
     * Links the customer's account id to the current Segment user with alias, then sends identify
     * with name, email, version, perks and Floodgate traits, and sets the same user on Bugsnag. A
     * null account id fails at the first !!, so nothing is sent. Any exception is logged under
     * identifyUser.
     */
    @JvmStatic
    fun identifyUser(owner: Any?, customer: Customer, perksStatus: PerksStatus?) {

        try {
            // Only checks that the owner resolves; if it does not, the exception stops the method
            // before any Segment call.
            getAnalyticsOwner(owner)
            mSegmentAnalytics.alias(customer.account.accountId!!)
            val traits = Traits()
            traits.putFirstName(customer.account.firstName)
            traits.putLastName(customer.account.lastName)
            traits.putEmail(customer.account.email)
            // The app_version trait is this fixed string, not read from the package.
            traits.putValue("app_version", "24.6.1")
            perksStatus?.let {
                // A perks status without a current level throws here. Because alias has already
                // run, the customer is then aliased but neither identified nor set on Bugsnag.
                traits.putValue("current_perks_level", it.currentLevel!!.level)
                traits.putValue("current_perks_spend", it.currentSpend)
            }
            FloodgateUtil.getMetrics()?.let {
                traits.putAll(it)
            }

            // identify runs after alias, so the traits go to the account id that was just linked.
            mSegmentAnalytics.identify(customer.account.accountId, traits, null)
            customer.account.run { Bugsnag.setUser(accountId, email, fullName) }
        } catch (e: Exception) {
            logException("identifyUser", e)
        }

    }

    /**
     * Wraps the failure of a tracking call so that the reported exception names the event; the
     * cause is checked against the excluded classes by trackHandledException.
     */
    @JvmStatic
    fun logException(event: String, e: Exception) {
        // Every failure logged this way is reported as a handled error unless its original
        // exception is one of the excluded classes.
        trackHandledException(AnalyticsException(event, e))
    }

    /**
     * Runs the tracking block, logging any exception under the event name like the track calls.
     */
    inline fun catchEventExceptions(event: String, block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            logException(event, e)
        }
    }

    /**
     * A failure that must not pass unnoticed: reported to Bugsnag at error severity, whatever its
     * cause.
     */
    @JvmStatic
    fun reportCriticalException(event: String, e: Exception) {
        // Unlike logException, this skips the excluded-class check, so timeouts and unknown-host
        // failures are reported too.
        AnalyticsException(event, e).notifyBugsnag(severity = BugSeverity.ERROR)
    }

    /**
     * Puts state as past when the booking is not in progress. Otherwise it puts underway when now
     * falls inside the stay window and upcoming when it does not. The window opens at 23:59:59.999
     * of the check-in day in the hotel's zone and closes at check-out, end excluded. So on the
     * check-in afternoon the state is still upcoming, and just after midnight it turns underway.
     */
    @JvmStatic
    fun setBookingState(booking: Booking, properties: NullSafeProperties) {
        if (booking.isInProgress) {
            val timeNow = DateTime.now()
            // An unknown zone id throws here. Interval throws IllegalArgumentException if
            // check-out falls before this end-of-day start. The calling track method catches both,
            // and the event is not sent.
            val checkInTime = booking.localCheckInTime.toDateTime(DateTimeZone.forID(booking.hotel.localTimezone))
                .withTime(23, 59, 59, 999)
            val checkOutTime = booking.localCheckOutTime.toDateTime(DateTimeZone.forID(booking.hotel.localTimezone))
            val bookingInterval = Interval(checkInTime, checkOutTime)
            if (bookingInterval.contains(timeNow)) {
                properties.put("underway", "state")
            } else {
                properties.put("upcoming", "state")
            }
        } else {
            properties.put("past", "state")
        }
    }

    /**
     * Puts the count of whole days from today, in the hotel's zone, to check-in. With today the
     * 10th and check-in the 13th it puts 3; a past check-in gives a negative count. A null zone id
     * means Joda's default zone, and an unknown id throws to the caller.
     */
    @JvmStatic
    fun setDaysToCheckIn(checkInDate: LocalDate, hotelLocalTimeZone: String?, properties: NullSafeProperties) {
        val currentLocalDate = LocalDate.now(DateTimeZone.forID(hotelLocalTimeZone))
        val daysToCheckin = Days.daysBetween(currentLocalDate, checkInDate).days

        properties.put(daysToCheckin, "days_to_checkin")
    }

    /**
     * Sends an event with only the general metrics data of the owner's application.
     */
    @JvmStatic
    fun track(owner: Any?, event: String) {
        try {
            // The owner resolves before anything is sent. If it fails, logException records the
            // failure under the event name.
            trackEvent(event, getGeneralMetricsData(getAnalyticsOwner(owner)))
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackAddToCalendar(context: Context) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(context))
            // calendar_result is always "success" in this method.
            data.put("success", "calendar_result")
            trackEvent("app.all_bookings.booking_summary.add_to_calendar", data)
        } catch (e: Exception) {
            logException("app.all_bookings.booking_summary.add_to_calendar", e)
        }

    }

    /**
     * A tap on the chat's place details screen: the interaction is call, directions, website,
     * reservation, menu, ordering or foursquare.
     */
    @JvmStatic
    fun trackPlaceDetailsInteraction(owner: Any?, interaction: String) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            // Owner resolution happens before the interaction is added, so an unresolvable owner
            // sends nothing for the tap.
            data.put(interaction, "interaction")
            trackEvent("app.aces.place_details.interaction", data)
        } catch (e: Exception) {
            logException("app.aces.place_details.interaction", e)
        }
    }

    @JvmStatic
    fun trackAppErrorEvent(errorType: String, errorDescription: String?, owner: Any?) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(errorType, "type")
            data.put(errorDescription, "error_description")
            trackEvent("app.error_event", data)
        } catch (e: Exception) {
            // Logged, not reported: the bug reporter's callback calls this method, so a report would
            // come straight back here.
            ErrorLogger.error(e)
        }

    }

    /**
     * Reports a launch timing. A soft launch wins over a first launch, and anything else is hard,
     * so soft and first both true gives "soft". duration is sent as a string, 1.5 becoming "1.5".
     */
    @JvmStatic
    fun trackAppLoadTime(
        event: String,
        owner: Any?,
        duration: Double,
        isSoftLaunch: Boolean,
        isFirstLaunch: Boolean,
        manager: NetworkConnectivityManager
    ) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            val launchType: String = when {
                isSoftLaunch -> {
                    "soft"
                }
                isFirstLaunch -> {
                    "first"
                }
                else -> {
                    "hard"
                }
            }
            // Connectivity is checked first, so a device with no internet is not-reachable
            // whatever its network type. A network that is neither cellular nor wifi is unknown.
            val reachability: String = when {
                !manager.isConnectedToInternet -> {
                    "not-reachable"
                }
                // getNetworkType is asked again for each comparison, so it may be called twice.
                manager.getNetworkType() == NetworkType.CELLULAR -> {
                    "wwan"
                }
                manager.getNetworkType() == NetworkType.WIFI -> {
                    "wifi"
                }
                else -> {
                    "unknown"
                }
            }
            data.put(duration.toString(), "duration")
            data.put(reachability, "reachability")
            data.put(launchType, "launch_type")

            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    /**
     * Sends Adjust's app-open event, with credit details as callback parameters when an account is
     * given. It then sends a Segment event with those details. Failures go to ErrorLogger, not to
     * the analytics exception path.
     */
    @JvmStatic
    fun trackAppOpen(owner: Any?, account: Account?) {
        try {
            val adjustEvent = mAdjustTracker.adjustEvent(R.string.adjust_app_open)
            val nullSafeProperties = NullSafeProperties()
            account?.run {
                adjustEvent.addCallbackParameter("credit_amount", account.creditBalance.toString())
                adjustEvent.addCallbackParameter("expiration", account.creditExpirationDate)
                // A null creditBalance has already gone into the Adjust event as the text "null",
                // but it throws at !! here, so neither Adjust nor Segment gets the event.
                nullSafeProperties.putValue(account.creditBalance!!, "credit_amount")
                nullSafeProperties.putValue(account.creditExpirationDate, "expiration")
            }
            Adjust.trackEvent(adjustEvent)
            // The Segment event name is the text of the same string resource passed to the Adjust
            // tracker.
            val adjustOpen = getAnalyticsOwner(owner).getString(R.string.adjust_app_open)
            trackEvent(adjustOpen, nullSafeProperties)
        } catch (e: Exception) {
            ErrorLogger.error(e)
        }

    }

    /**
     * A null market sends nothing. Otherwise the book-now event goes out with no properties, not
     * even the general metrics data.
     */
    @JvmStatic
    fun trackBookNowTapped(context: Context, market: Market?) {
        if (market == null) {
            return
        }
        try {
            trackEvent(getAnalyticsOwner(context).getString(R.string.event_book_now), null)
        } catch (e: Exception) {
            logException("trackBookNowTapped", e)
        }

    }

    @JvmStatic
    fun trackBookerPhotoEvent(eventType: String, source: String?, owner: Any?) {
        try {
            // Owner resolution and the general metrics data come before source is added; a null
            // source is still passed to put.
            val properties = getGeneralMetricsData(getAnalyticsOwner(owner))
            properties.put(source, "source")

            trackEvent(eventType, properties)
        } catch (e: Exception) {
            logException(eventType, e)
        }

    }

    @JvmStatic
    fun trackBookingAlertShown(eventType: String, errorType: String, owner: Any?) {
        try {
            val properties = getGeneralMetricsData(getAnalyticsOwner(owner))
            properties.put(errorType, "error_type")

            trackEvent(eventType, properties)
        } catch (e: Exception) {
            logException(eventType, e)
        }

    }

    /** A completed booking: nights booked as quantity and the amount charged as revenue. */
    @JvmStatic
    fun trackBookingComplete(context: Context, quantity: Int, revenue: Double, hotelName: String, hotelCategory: String) {
        // A fresh property set is used, so this event carries only these four keys and none of the
        // general metrics data.
        try {
            val target = getAnalyticsOwner(context)
            val properties = NullSafeProperties()
            properties.putValue(quantity, "quantity")
            properties.putValue(revenue, "revenue")
            properties.put(hotelName, "hotel_name")
            properties.put(hotelCategory, "hotel_category")
            trackEvent(target.getString(R.string.event_booking_complete), properties)
        } catch (e: Exception) {
            logException("trackBookingComplete", e)
        }
    }

    /**
     * Sends one confirmation to three services with the same checkout properties: Adjust, then
     * Segment, then Firebase. The owner is resolved twice, here and inside getCheckOutProperties.
     */
    @JvmStatic
    fun trackBookingConfirmation(owner: Any?, room: Room) {
        try {
            val target = getAnalyticsOwner(owner)
            val nullSafeProperties = getCheckOutProperties(owner, room)

            val adjustEvent = mAdjustTracker.adjustEvent(R.string.adjust_confirmation)
            // Each checkout property becomes an Adjust callback parameter through getString under
            // its own key.
            for (key in nullSafeProperties.keys) {
                adjustEvent.addCallbackParameter(key, nullSafeProperties.getString(key))
            }
            Adjust.trackEvent(adjustEvent)
            trackEvent(target.getString(R.string.adjust_confirmation), nullSafeProperties)
            // Firebase gets the same set, turned into strings on a pool thread after the Segment
            // call.
            trackFirebaseEvent(nullSafeProperties, target.getString(R.string.firebase_confirmation))
        } catch (e: Exception) {
            logException("trackBookingConfirmation", e)
        }

    }

    @JvmStatic
    fun trackBookingReceiptViewed(context: Context, taxDetailsAvailable: Boolean) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(context))
            // The flag is sent as a boolean, not as text.
            data.put(taxDetailsAvailable, "tax_details_available")
            trackEvent("app.all_bookings.booking_summary.booking_receipt", data)
        } catch (e: Exception) {
            logException("app.all_bookings.booking_summary.booking_receipt", e)
        }

    }

    @JvmStatic
    fun trackBookingWarningDismissed(event: String, activity: OrderSummaryActivity, isContinue: Boolean) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(activity))
            // action is "continue" when isContinue is true and "cancel" otherwise.
            data.put(if (isContinue) "continue" else "cancel", "action")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackCancellationViewed(context: Context, cancellationPolicy: String, canCancel: Boolean) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(context))
            data.put(cancellationPolicy, "cancellation_policy")
            // can_cancel goes with the policy text so both describe the same screen.
            data.put(canCancel, "can_cancel")
            trackEvent("app.all_bookings.booking_summary.cancel_booking.viewed", data)
        } catch (e: Exception) {
            logException("app.all_bookings.booking_summary.cancel_booking.viewed", e)
        }

    }

    @JvmStatic
    fun trackCancellationSubmitted(owner: Any?, cancelReason: BookingCancelReason, booking: Booking) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            // The reason is sent by its id, not its display text.
            data.put(cancelReason.id, "cancel_reason")
            data.put(booking.id, "booking_id")
            trackEvent("app.customersupport.cancel_request.submitted", data)
        } catch (e: Exception) {
            logException("app.customersupport.cancel_request.submitted", e)
        }

    }

    @JvmStatic
    fun trackContactBookInviteCancelled(owner: Any?, inviteUUID: String) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(inviteUUID, "invite_uuid")
            trackEvent("invite.contact_book.cancelled", data)
        } catch (e: Exception) {
            logException("invite.contact_book.cancelled", e)
        }

    }

    /**
     * channel is "email", "sms" or "both"; only the number of contacts is sent, not the contacts.
     */
    @JvmStatic
    fun trackContactBookInviteSend(owner: Any?, inviteUUID: String, channel: String, referralOfferId: String, inviteCode: String, contacts: List<String>) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(inviteUUID, "invite_uuid")
            data.put(channel, "channel")
            data.put(referralOfferId, "referral_offer_id")
            data.put(inviteCode, "invite_code")
            data.put(contacts.size, "contacts_count")
            trackEvent("invite.contact_book.sent", data)
        } catch (e: Exception) {
            logException("invite.contact_book.sent", e)
        }

    }

    @JvmStatic
    fun trackCreditsToggled(event: String, appliedByDefault: Boolean, owner: IOrderSummaryView) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            // Records whether credits were applied by default; the event name tells which way the
            // toggle went.
            data.put(appliedByDefault, "credits_applied_by_default")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackCustomerSupportDetailAction(event: String, owner: Any?, supportQuestion: CustomerSupportQuestion, phoneNumber: String?) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(supportQuestion.id, "support_topic")
            // The phone number is added only when it is non-empty. TextUtils.isEmpty treats null
            // as empty, so a null number adds no key.
            if (!TextUtils.isEmpty(phoneNumber)) {
                data.put(phoneNumber, "phone_number")
            }

            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackCustomerSupportViewed(owner: Any?, source: String) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(source, "source")
            trackEvent("account.customersupport.viewed", data)
        } catch (e: Exception) {
            logException("account.customersupport.viewed", e)
        }

    }

    /**
     * The source, window and stay limit are always put. Each nullable argument adds its key only
     * when it is not null, so absent values leave keys out rather than being sent as nulls.
     */
    @JvmStatic
    fun trackDatePickerBooking(
        event: String,
        context: Context,
        source: String,
        bookingWindow: Int,
        maxLengthOfStay: Int,
        lengthOfStay: Int?,
        stayAveragePrice: Double?,
        stayAverageDealRating: String?,
        pricingLoaded: Boolean?
    ) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(context))
            data.put(source, "source")
            data.put(bookingWindow, "booking_window")
            data.put(maxLengthOfStay, "max_length_of_stay")
            lengthOfStay?.run {
                data.put(this, "length_of_stay")
            }
            stayAveragePrice?.run {
                data.put(this, "stay_average_price")
            }
            stayAverageDealRating?.run {
                data.put(this, "stay_average_deal_rating")
            }
            pricingLoaded?.run {
                data.put(this, "pricing_loaded")
            }
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackErrorAction(activity: MagicLinkActivity, errorType: String?, errorAction: String?) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(activity))
            if (!TextUtils.isEmpty(errorType)) {
                // Null or empty error type and action are left out; the event is still sent when
                // both are missing.
                data.put(errorType!!, "error_type")
            }
            if (!TextUtils.isEmpty(errorAction)) {
                data.put(errorAction!!, "error_action")
            }
            trackEvent("app.magic_link.error.shown", data)
        } catch (e: Exception) {
            logException("app.magic_link.error.shown", e)
        }

    }

    /**
     * Uses three separate try blocks. If the owner cannot be resolved, or adding the error code
     * fails, the event is logged under favorites.error.shown and not sent. A null details still
     * sends the event without error_type.
     */
    @JvmStatic
    fun trackErrorDetails(owner: Any?, details: ErrorDetails?) {
        val data: NullSafeProperties
        try {
            data = getGeneralMetricsData(getAnalyticsOwner(owner))
        } catch (e: Exception) {
            logException("favorites.error.shown", e)
            return
        }

        details?.run {
            // TextUtils.isEmpty treats a null error_code as empty, so neither adds error_type.
            if (!TextUtils.isEmpty(error_code)) {
                try {
                    data.put(error_code, "error_type")
                } catch (e: Exception) {
                    logException("favorites.error.shown", e)
                    return
                }

            }
        }
        try {
            trackEvent("favorites.error.shown", data)
        } catch (e: Exception) {
            logException("favorites.error.shown", e)
        }

    }

    /**
     * Most events leave the app through this method. Segment and the Bugsnag breadcrumb run on the
     * caller's thread, so their exceptions reach the caller's catch. The Apptimize call is queued
     * on mExecutor, so its failures happen on a pool thread outside that catch. Apptimize receives
     * only the event name, not the properties.
     */
    @JvmStatic
    fun trackEvent(event: String, data: Properties?) {
        mSegmentAnalytics.track(event, data)
        BugsnagUtils.breadcrumb(event)
        mExecutor.execute {
            Apptimize.track(event)
        }
    }

    /**
     * Sends the sign-in event before identifyUser, so it is queued ahead of the alias and identify
     * calls. identifyUser catches its own failures.
     */
    @JvmStatic
    fun trackExistingAccount(context: Context, customer: Customer, perksStatus: PerksStatus?) {

        try {
            val properties = getGeneralMetricsData(getAnalyticsOwner(context))
            properties.put("existing", "signin_type")
            // used_magic_link is added only when the context's class is declared inside
            // MagicLinkPresenter, such as an inner or anonymous class there.
            if (MagicLinkPresenter::class.java == context.javaClass.enclosingClass) {
                properties.put("magic_link", "used_magic_link")
            }
            trackEvent("app.user.signin.succeeded", properties)
            identifyUser(context, customer, perksStatus)
        } catch (e: Exception) {
            logException("app.user.signin.succeeded", e)
        }

    }

    /**
     * Each optional value is added only when present. available and rowPicked are added when not
     * null, and source when neither null nor empty.
     */
    @JvmStatic
    fun trackFavoritesModification(
        event: String,
        owner: Any?,
        source: String?,
        available: Boolean?,
        rowPicked: Int?
    ) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))

            available?.run {
                data.put(this, "available")
            }

            if (!TextUtils.isEmpty(source)) {
                data.put(source!!, "source")
            }

            rowPicked?.run {
                data.put(this.toInt(), "row_picked")
            }

            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }
    }

    @JvmStatic
    fun trackFeaturedDealEvent(event: String, hotelId: String, owner: HotelListController.HotelListView) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(hotelId, "hotel_id")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }
    }

    /**
     * Builds the Bundle on a pool thread, turning every value into a string with toString. A null
     * value arrives as "null" and a number as its decimal text. A null props logs the event with
     * no parameters. props is read later on that thread, so the caller must not change it after
     * this call.
     */
    @JvmStatic
    fun trackFirebaseEvent(props: NullSafeProperties?, event: String) {
        mExecutor.execute {
            val bundle: Bundle? = if (props != null) {
                Bundle().apply {
                    for (key in props.keys) {
                        putString(key, props[key].toString())
                    }
                }
            } else {
                null
            }
            mFirebaseAnalytics.logEvent(event, bundle)
        }
    }

    @JvmStatic
    fun trackFraudAlert(event: String, errorType: String, owner: Any?) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(errorType, "error_type")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackFraudCollected(application: RentaDexApplication, timeToCollect: Long) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(application))
            data.put(timeToCollect, "time_to_collect_milliseconds")
            trackEvent("app.fraud.data_collected", data)
        } catch (e: Exception) {
            logException("app.fraud.data_collected", e)
        }

    }

    @JvmStatic
    fun trackGuestProfileEvent(owner: Any?, event: String, isAccount: Boolean) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(if (isAccount) "account" else "order_summary", "source")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    /**
     * Sends the traced event with no properties. A null context fails owner resolution, and the
     * failure is logged under trackHTracedEvent.
     */
    @JvmStatic
    fun trackHTracedEvent(context: Context?) {
        try {
            trackEvent(getAnalyticsOwner(context).getString(R.string.event_h_traced), null)
        } catch (e: Exception) {
            logException("trackHTracedEvent", e)
        }

    }

    /**
     * Reports e to Bugsnag unless its direct cause is exactly TimeoutError or
     * UnknownHostException; a null e does nothing. Only the first cause is checked, so an excluded
     * class nested deeper is still reported.
     */
    @JvmStatic
    fun trackHandledException(e: Exception?) {
        e?.run {
            if (e.cause != null && EXCLUDED_EXCEPTION_CLASSES.contains(e.cause!!.javaClass)) {
                return
            }
            e.notifyBugsnag()
        }
    }

    /**
     * Sends three things in order. First, the hotel details event with room, deal, social-proof
     * and price-comparison keys. Second, Adjust's hotel-details event with the stay dates as
     * partner parameters. Third, a Segment event named by the Adjust string resource with only the
     * four fb keys. room must not be null: room!! throws, and the whole call is logged, not sent.
     */
    @JvmStatic
    fun trackHotelDetailsViewed(
        context: Context,
        hotel: Hotel,
        checkInDate: Date?,
        numberOfNights: Int,
        room: Room?,
        stats: HotelStats?,
        favoritedHotel: Boolean,
        hasResortFee: Boolean,
        isCancelable: Boolean,
        featuredDealTimer: Long?,
        carouselHotelIds: List<*>?,
        popularAmenities: List<*>?,
        isBusinessInfoShown: Boolean
    ) {
        try {
            // For days_to_checkin, a null check-in date means today in the hotel's zone. A given
            // date is read by its fields in the device's zone.
            val checkInLocalDate: LocalDate = checkInDate?.let {
                LocalDate.fromDateFields(checkInDate)
            } ?: LocalDate.now(DateTimeZone.forID(hotel.localTimezone))

            val owner = getAnalyticsOwner(context)
            val data = getGeneralMetricsData(owner)
            val dateFmt = ISODateTimeFormat.date()
            // Joda takes a null date as the current instant, so the fb dates also start today when
            // checkInDate is null. Check-out is check-in plus numberOfNights days, printed as
            // yyyy-MM-dd; the 10th with 3 nights gives the 13th.
            val checkInDateTime = DateTime(checkInDate)
            val checkInDateString = dateFmt.print(checkInDateTime)
            val checkOutDate = checkInDateTime.plusDays(numberOfNights)
            val checkOutDateString = dateFmt.print(checkOutDate)
            data.put(hotel.id, "hotel_id")
            data.put(hotel.name, "hotel_name")
            data.put(numberOfNights, "number_of_nights")
            // From here on room is known to be non-null, so the later lines read it without
            // checks.
            data.put(room!!.id, "room_id")
            data.put(hotel.marketCityId, "market_id")
            data.put(favoritedHotel, "favorite")
            data.put(room.isAvailable, "available")
            data.put(isCancelable, "cancelable")
            data.put(carouselHotelIds, "hotel_ids")
            // The day count uses the hotel's zone; a null localTimezone falls back to Joda's
            // default zone.
            setDaysToCheckIn(checkInLocalDate, hotel.localTimezone, data)

            stats?.let {
                // A single-element array of the hotel-details stats. A null element is skipped,
                // leaving the four social-proof lists empty.
                gatherSocialProofData(data, arrayOf(stats.hotel_details), false)
            }

            data.put(room.dealType, "deal_type")
            data.put(room.dealId, "deal_id")
            data.put(hotel.marketCityName, "market_name")
            data.put(hotel.categoryString, "category")
            data.put(hotel.id, "product_id")

            data.put(hasResortFee, "resort_fee")
            // Milliseconds become whole seconds, truncated: 90500 gives 90. A null timer adds no
            // key.
            featuredDealTimer?.let { data.put(TimeUnit.MILLISECONDS.toSeconds(it), "featured_deal_time_left") }
            // promo_badge_name is the text "null" when the room has no badge object or its badge
            // text is empty, so the key is always present.
            data.put(
                    if (room.promoBadge == null || TextUtils.isEmpty(room.promoBadgeText))
                        "null"
                    else
                        room.promoBadgeText,
                    "promo_badge_name")
            // A room without cancellation data gets the text "null" here.
            data.put(room.cancellation?.type ?: "null", "cancellation_policy")
            data.put(room.eligibleDueToDeal, "eligible_due_to_deal")

            // A room is eligible when it has comparison sources. viewed is the
            // DISPLAY_HOW_WE_STACK_UP flag for eligible rooms and false otherwise. Each source's
            // delta is its rate minus the room's price per night, so 220 against 199 gives 21.0.
            // Discount types go into a set, so each appears once, in no fixed order.
            var otaComparisonEligible = false
            val otaComparisonViewed: Boolean
            if (!room.otaComparisonSources.isNullOrEmpty()) {
                otaComparisonViewed = FloodgateUtil.getValue(DynamicBoolean.DISPLAY_HOW_WE_STACK_UP)
                val sitesList = ArrayList<String>()
                val deltaList = ArrayList<Double>()
                val htDiscountSetList = HashSet<Any>()
                for (comp in room.otaComparisonSources) {
                    sitesList.add(comp.rateSourceId.toString())
                    deltaList.add(comp.rate - room.pricePerNight)
                    if (!comp.htDiscounts.isNullOrEmpty()) {
                        for (htDiscount in comp.htDiscounts) {
                            htDiscountSetList.add(htDiscount.type)
                        }
                    }
                }
                data.put(sitesList, "ota_comparison")
                data.put(deltaList, "ota_comparison_delta")
                data.put(htDiscountSetList, "ota_comparison_discounts.displayed")
                otaComparisonEligible = true
            } else {
                otaComparisonViewed = false
            }
            data.put(otaComparisonEligible, "ota_comparison_module.eligible")
            data.put(otaComparisonViewed, "ota_comparison_module.viewed")

            data.put(popularAmenities, "popular_amenities")
            data.put(isBusinessInfoShown, "business_info_shown")

            trackEvent("app.booking.hotel_details", data)
            // The same four fb values go to Adjust as partner parameters and to Segment as
            // properties, under the Adjust resource's name.
            val adjustEvent = mAdjustTracker.adjustEvent(R.string.adjust_hotel_details)
            adjustEvent.addPartnerParameter("fb_content_type", "hotel")
            adjustEvent.addPartnerParameter("fb_content_id", hotel.id)
            adjustEvent.addPartnerParameter("fb_checkin_date", checkInDateString)
            adjustEvent.addPartnerParameter("fb_checkout_date", checkOutDateString)

            val properties = NullSafeProperties()
            properties.putValue("hotel", "fb_content_type")
            properties.putValue(hotel.id, "fb_content_id")
            properties.putValue(checkInDateString, "fb_checkin_date")
            properties.putValue(checkOutDateString, "fb_checkout_date")

            // Adjust is sent only after the main Segment event. If Adjust throws, the main event
            // is already sent and the second Segment event is skipped.
            Adjust.trackEvent(adjustEvent)
            trackEvent(owner.getString(R.string.adjust_hotel_details), properties)
        } catch (e: Exception) {
            logException("app.booking.hotel_details", e)
        }

    }

    /**
     * Adds the insight panel's properties through the model's track helper only when the panel has
     * a message. It then adds the search place and dates when the search has a start date, and
     * always adds push_enabled. checkin_date uses the basic yyyyMMdd form, and the weekday is the
     * lowercase short name in the default locale, such as "mon".
     */
    @JvmStatic
    fun trackInsightPanel(
        insightEventName: String,
        owner: AnalyticsOwner,
        insightPanel: InsightPanel,
        bookStatus: String?,
        searchCriteria: RoomResponse,
        fromSearch: Boolean,
        fromHome: Boolean,
        screen: String,
        targetObject: String,
        targetDescription: String
    ) {
        try {
            val nsp = getGeneralMetricsData(getAnalyticsOwner(owner))

            if (insightPanel.hasMessage()) {
                track(nsp, insightPanel, fromSearch, fromHome, screen, bookStatus, targetObject, targetDescription)
            }

            searchCriteria.startDate?.let {
                val checkInDate = it.toLocalDate()
                nsp.put(searchCriteria.placeId, "place_id")
                nsp.put(searchCriteria.placeType, "place_type")
                nsp.put(ISODateTimeFormat.basicDate().withZoneUTC().print(checkInDate), "checkin_date")
                nsp.put(checkInDate.dayOfWeek().getAsShortText().lowercase(Locale.getDefault()), "checkin_day_of_week")
                nsp.put(searchCriteria.nights, "number_of_nights")
                // days_to_checkin is added only when the primary market has a time zone.
                searchCriteria.primaryMarket?.timeZone?.let { timeZone ->
                    setDaysToCheckIn(checkInDate, timeZone, nsp)
                }
            }

            // The notification manager is read on every call, so it must be assigned before this
            // runs.
            nsp.put(mNotificationManager.areAppNotificationsEnabled, "push_enabled")
            trackEvent(insightEventName, nsp)
        } catch (e: Exception) {
            logException(insightEventName, e)
        }
    }

    /** The hotel list's social-proof stats as they were shown, by market. */
    @JvmStatic
    fun trackHotelListSocialProof(event: String, owner: Any?, hotelStats: List<HotelStats>, marketCityId: String?) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            // Each HotelStats contributes its hotel_list entry under the inventory keys, and null
            // entries are skipped.
            gatherSocialProofData(data, hotelStats.map { it.hotel_list }.toTypedArray(), true)
            data.put(marketCityId, "market_city_id")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }
    }

    /** A hotel tapped in the older favorites list's suggestions. */
    @JvmStatic
    fun trackHotelClickedEvent(owner: Any?, room: Room) =
        track("app.hotel.clicked", owner, "hotel_id" to room.hotelId, "price_per_night" to room.pricePerNight)

    /** An inventory request of the older screens: its query keys, the nights and what came back. */
    @JvmStatic
    fun trackRoomResponse(event: String, owner: Any?, nights: Int, parameters: Map<String, String>, response: RoomResponse, placeDisplayName: String?, placeName: String?) =
        track(event, owner, *parameters.map { (key, value) -> key to value }.toTypedArray(), "number_of_nights" to nights,
            "number_of_rooms" to response.rooms.size, "market_city_id" to response.marketCityId,
            "place_display_name" to placeDisplayName, "place_name" to placeName)

    @JvmStatic
    fun trackInviteDetails(program: String?, inviteCode: String?, owner: ReferralsFragment) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(inviteCode, "invite_code")
            data.put(program, "program")
            trackEvent("app.invite_button.tapped", data)
        } catch (e: Exception) {
            logException("app.invite_button.tapped", e)
        }
    }

    /**
     * Sends the sign-out event first, then resets Segment, so the event still carries the
     * signed-in user. track catches its own failures, but reset sits outside any catch, so a
     * failure there reaches the caller.
     */
    @JvmStatic
    fun trackLogout(application: RentaDexApplication) {
        track(application, "app.user.signout")
        // clears the stored traits and resets the integrations
        mSegmentAnalytics.reset()
    }

    /**
     * Same flow as trackExistingAccount, but with signin_type "new" and no magic-link check.
     */
    @JvmStatic
    fun trackNewAccount(context: Context?, customer: Customer, perksStatus: PerksStatus?) {
        try {
            val properties = getGeneralMetricsData(getAnalyticsOwner(context))
            properties.put("new", "signin_type")
            trackEvent("app.user.signin.succeeded", properties)
            identifyUser(context, customer, perksStatus)
        } catch (e: Exception) {
            logException("app.user.signin.succeeded", e)
        }

    }

    /**
     * Sends at most one country event and one language event, both from the device's default
     * locale. The two parts have separate try blocks, so a failure in the first does not stop the
     * second. An empty or unlisted code or language sends nothing for that part.
     */
    @JvmStatic
    fun trackOneTimeEvents(activity: BaseActivity) {
        val locale = Locale.getDefault().country
        try {
            val owner = getAnalyticsOwner(activity)
            // The country is matched after lowercasing, so "GB" sends the UK event.
            if (locale != null && locale.isNotEmpty()) {
                when (locale.lowercase(Locale.getDefault())) {
                    "us" -> trackEvent(owner.getString(R.string.event_home_usa), null)
                    "gb" -> trackEvent(owner.getString(R.string.event_home_uk), null)
                    "fr" -> trackEvent(owner.getString(R.string.event_home_france), null)
                    "it" -> trackEvent(owner.getString(R.string.event_home_italy), null)
                    "de" -> trackEvent(owner.getString(R.string.event_home_germany), null)
                    "es" -> trackEvent(owner.getString(R.string.event_home_spain), null)
                    "ru" -> trackEvent(owner.getString(R.string.event_home_russia), null)
                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
            logException("trackCountry", e)
        }

        val language = Locale.getDefault().language
        try {
            // The owner is resolved again here, so this part can fail or succeed independently of
            // the country part.
            val owner = getAnalyticsOwner(activity)
            // The language is matched as the locale returns it, without lowercasing.
            if (language != null && language.isNotEmpty()) {
                when (language) {
                    "en" -> trackEvent(owner.getString(R.string.event_lang_english), null)
                    "fr" -> trackEvent(owner.getString(R.string.event_lang_french), null)
                    "es" -> trackEvent(owner.getString(R.string.event_lang_spanish), null)
                    "it" -> trackEvent(owner.getString(R.string.event_lang_italian), null)
                    "de" -> trackEvent(owner.getString(R.string.event_lang_german), null)
                    "ru" -> trackEvent(owner.getString(R.string.event_lang_russian), null)
                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
            logException("trackLanguage", e)
        }

    }

    @JvmStatic
    fun trackPhoneCollection(eventType: String, source: String, owner: Any?) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(source, "source")
            trackEvent(eventType, data)
        } catch (e: Exception) {
            logException(eventType, e)
        }

    }

    @JvmStatic
    fun trackPhoneCollectionError(owner: Any?, errorType: String) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(errorType, "error_type")
            trackEvent("app.phone_collection.error.shown", data)
        } catch (e: Exception) {
            logException("app.phone_collection.error.shown", e)
        }

    }

    /**
     * As with the support screen, a null or empty number adds no phone_number key.
     */
    @JvmStatic
    fun trackPhoneDialed(event: String, phoneNumber: String?, owner: Any?) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            if (!TextUtils.isEmpty(phoneNumber)) {
                data.put(phoneNumber!!, "phone_number")
            }
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackPhoneVerificationError(owner: Any?, errorType: String) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(errorType, "phone_verification.error_type")
            trackEvent("app.booking.phone_verification.error.shown", data)
        } catch (e: Exception) {
            logException("app.booking.phone_verification.error.shown", e)
        }

    }

    @JvmStatic
    fun trackPromoCode(event: String, owner: IBaseView, source: String, promoCode: String?) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(source, "source")
            data.put(promoCode, "promo_code")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackPromoToggle(owner: IPromotionsView, code: PromoCode, state: String) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(code.displayCode, "promo_code")
            data.put(state, "state")
            trackEvent("promo.toggle.tapped", data)
        } catch (e: Exception) {
            logException("promo.toggle.tapped", e)
        }

    }

    @JvmStatic
    fun trackPromosViewed(owner: IPromotionsView, source: String) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(source, "source")
            trackEvent("account.promos.viewed", data)
        } catch (e: Exception) {
            logException("account.promos.viewed", e)
        }

    }

    @JvmStatic
    fun trackPromotionalModal(modalId: Int, context: Context, event: String) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(context))
            // The modal id is sent as a string, so 7 goes out as "7".
            data.put(modalId.toString(), "launch_modal_id")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackRecaptcha(event: String, source: String, owner: Any?) {

        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(source, "source")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackRecaptchaFailure(event: String, error: String?, source: String, owner: Any?) {

        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(error, "error")
            data.put(source, "source")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    /**
     * Identifies the customer first when one is given. It then sends Adjust's registration event,
     * with market callback parameters when a market is given, and the same properties to Segment
     * and Firebase. Failures go to ErrorLogger instead of the analytics exception path.
     */
    @JvmStatic
    fun trackRegistration(owner: Any?, customer: Customer?, registeredMarket: Market?, perksStatus: PerksStatus?) {
        try {
            val target = getAnalyticsOwner(owner)
            customer?.let { identifyUser(owner, customer, perksStatus) }
            val adjustEvent = mAdjustTracker.adjustEvent(R.string.adjust_registration)
            val nullSafeProperties = NullSafeProperties()
            registeredMarket?.let {
                adjustEvent.addCallbackParameter("market_city_name", registeredMarket.cityName)
                adjustEvent.addCallbackParameter("market_id", registeredMarket.id)
                nullSafeProperties.putValue(registeredMarket.cityName, "market_city_name")
                nullSafeProperties.putValue(registeredMarket.id, "market_id")
            }
            Adjust.trackEvent(adjustEvent)
            trackEvent(target.getString(R.string.adjust_registration), nullSafeProperties)
            trackFirebaseEvent(nullSafeProperties, target.getString(R.string.firebase_registration))
        } catch (e: Exception) {
            ErrorLogger.error(e)
        }

    }

    /**
     * room_type and room_type_id are added only when the session's room-type map holds the room's
     * type id. A null map throws at !!, and the event is logged, not sent.
     */
    @JvmStatic
    fun trackRoomType(event: String, owner: Any?, room: Room, hotel: Hotel, marketId: String) {

        try {
            val target = getAnalyticsOwner(owner)
            val data = getGeneralMetricsData(target)
            data.put(hotel.id, "hotel_id")
            data.put(hotel.name, "hotel_name")
            data.put(marketId, "market_id")
            data.put(room.id, "room_id")
            val roomType = if (target.session.mRoomTypesById!!.containsKey(room.roomTypeId))
                target.session.mRoomTypesById!![room.roomTypeId]
            else
                null
            roomType?.run {
                data.put(roomType.name, "room_type")
                data.put(roomType.id, "room_type_id")
            }

            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackRoomTypeCancellationTapped(owner: Any?, event: String, room_type_refundable: Boolean) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(room_type_refundable, "is_refundable")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackSearchTapPinned(event: String, owner: HTSearchPresentation, name: String, position: Int) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(name, "result_name_displayed")
            data.put(position, "position")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackSearchTapped(
        presentation: HTSearchPresentation,
        selectionType: String,
        position: Int,
        searchText: String,
        placeName: String,
        placeSource: String,
        placeId: String,
        selectedFrom: String
    ) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(presentation))
            data.put(selectionType, "selection_type")
            data.put(position, "position")
            data.put(searchText, "search_text")
            data.put(placeName, "place_name")
            data.put(placeSource, "place_source")
            data.put(placeId, "place_id")
            data.put(selectedFrom, "selected_from")
            trackEvent("place_search.selected", data)
        } catch (e: Exception) {
            logException("place_search.selected", e)
        }

    }

    @JvmStatic
    fun trackCityClickedEvent(context: Context?, cityName: String?) = track("app.city.clicked", context, "city_name" to cityName)

    /** A tap on a place search result: its name, and its id or position in the list. */
    @JvmStatic
    fun trackSearchTap(event: String, owner: Any?, name: String?, position: Int) {
        // Same as the five-argument form, with no result id.
        trackSearchTap(event, owner, name, null, position)
    }

    @JvmStatic
    fun trackSearchTap(event: String, owner: Any?, name: String?, id: String?, position: Int) =
        track(event, owner, "result_name_displayed" to name, "result_id" to id, "position" to position)

    /** A tap on a place search result, with the query and the magic search options it was found with. */
    @JvmStatic
    fun trackSearchTap(event: String, owner: Any?, name: String?, placeName: String?, query: String?,
                       magicSearchOptions: List<com.rentadex.android.prod.model.SettingsResponse.MagicSearchOption>?) =
        track(event, owner, "result_name_displayed" to name, "place_name" to placeName, "search_text" to query,
            "magic_search_options" to magicSearchOptions?.let { com.rentadex.android.prod.model.SettingsResponse.MagicSearchOption.joinKeywords(",", it) })

    @JvmStatic
    fun trackMarketWithTotalDisplayed(event: String, owner: Any?, marketId: String?, marketName: String?, position: Int) =
        track(event, owner, "market_id" to marketId, "market_name" to marketName, "position" to position)

    /**
     * Sends only the option's keyword, under magic_search_option.
     */
    @JvmStatic
    fun track(event: String, owner: Any?, magicSearchOption: com.rentadex.android.prod.model.SettingsResponse.MagicSearchOption) =
        track(event, owner, "magic_search_option" to magicSearchOption.keyword())

    @JvmStatic
    fun trackShareEvent(event: String, context: Context, hotelId: String, hotelName: String, shareActivity: String?) {
        try {
            val nullSafeProperties = getGeneralMetricsData(getAnalyticsOwner(context))
            nullSafeProperties.put(hotelId, "hotel_id")
            nullSafeProperties.put(hotelName, "hotel_name")
            // A null share activity adds no key; an empty one is still put.
            if (shareActivity != null) {
                nullSafeProperties.put(shareActivity, "share_activity")
            }
            trackEvent(event, nullSafeProperties)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackStatus(event: String, owner: Any?, status: String?) = track(event, owner, "status" to status)

    /**
     * Profile types 0, 1 and 2 map to business, personal and team. Any other value still sends the
     * event, with no profile key.
     */
    @JvmStatic
    fun trackTeamProfileTypeEvent(eventType: String, profileType: Int, view: IProfileDetailsView) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(view))
            when (profileType) {
                0 -> data.put("business", "profile")
                1 -> data.put("personal", "profile")
                2 -> data.put("team", "profile")
            }

            trackEvent(eventType, data)
        } catch (e: Exception) {
            logException(eventType, e)
        }


    }

    @JvmStatic
    fun trackUploadBatchStarted(owner: Any?, source: String, photosCount: Int) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(source, "source")
            data.put(photosCount, "photos_count")
            trackEvent("booker_photos.upload.initiated", data)
        } catch (e: Exception) {
            logException("booker_photos.upload.initiated", e)
        }

    }

    @JvmStatic
    fun trackUploadBatchPhotoError(owner: Any?, source: String, errorCount: Int) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(source, "source")
            data.put(errorCount, "error_count")
            trackEvent("booker_photos.upload.failed", data)
        } catch (e: Exception) {
            logException("booker_photos.upload.failed", e)
        }

    }

    @JvmStatic
    fun trackUploadPhotoError(errorType: String?, source: String, owner: Any?) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(source, "source")
            data.put(errorType, "error_type")
            trackEvent("booker_photos.upload.failed.error_type", data)
        } catch (e: Exception) {
            logException("booker_photos.upload.failed.error_type", e)
        }

    }

    @JvmStatic
    fun trackUploadPhotosTapped(context: Context, source: String) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(context))
            data.put(source, "source")
            trackEvent("booker_photos.upload.tapped", data)
        } catch (e: Exception) {
            logException("booker_photos.upload.tapped", e)
        }

    }

    /**
     * Sends at most one location event. It checks US, GB, DE and FR in turn, then a European list,
     * and stops at the first match. For each check the code comes from the network, then the
     * telephony manager, then the time zone. There is no catch here, so exceptions reach the
     * caller, and no general metrics data is attached.
     */
    @JvmStatic
    fun trackUserLocation(activity: BaseActivity) {
        var countryCode: String?
        val usCodes = arrayOf("US")
        countryCode = LocationUtils.getCountryCodeFromNetwork(activity)
        if (countryCode == null)
            countryCode = LocationUtils.getCountryCodeFromTelephonyManager(activity)
        if (countryCode == null)
            countryCode = LocationUtils.getCountryCodeFromTimeZone()

        // Codes are compared in upper case, so a lowercase "us" from any source still matches.
        if (countryCode != null && ArrayUtils.contains(usCodes, countryCode.uppercase(Locale.getDefault()))) {
            trackEvent(activity.getString(R.string.event_in_usa), null)
            return
        }

        val ukCodes = arrayOf("GB")
        countryCode = LocationUtils.getCountryCodeFromNetwork(activity)
        if (countryCode == null)
            countryCode = LocationUtils.getCountryCodeFromTelephonyManager(activity)
        if (countryCode == null)
            countryCode = LocationUtils.getCountryCodeFromTimeZone()

        if (countryCode != null && ArrayUtils.contains(ukCodes, countryCode.uppercase(Locale.getDefault()))) {
            trackEvent(activity.getString(R.string.event_in_uk), null)
            return
        }

        val deCodes = arrayOf("DE")
        countryCode = LocationUtils.getCountryCodeFromNetwork(activity)
        if (countryCode == null)
            countryCode = LocationUtils.getCountryCodeFromTelephonyManager(activity)
        if (countryCode == null)
            countryCode = LocationUtils.getCountryCodeFromTimeZone()

        if (countryCode != null && ArrayUtils.contains(deCodes, countryCode.uppercase(Locale.getDefault()))) {
            trackEvent(activity.getString(R.string.event_in_germany), null)
            return
        }

        val frCodes = arrayOf("FR")
        countryCode = LocationUtils.getCountryCodeFromNetwork(activity)
        if (countryCode == null) {
            countryCode = LocationUtils.getCountryCodeFromTelephonyManager(activity)
        }
        if (countryCode == null) {
            countryCode = LocationUtils.getCountryCodeFromTimeZone()
        }

        if (countryCode != null && ArrayUtils.contains(frCodes, countryCode.uppercase(Locale.getDefault()))) {
            trackEvent(activity.getString(R.string.event_in_france), null)
            return
        }

        // The European event is sent only when none of the four single-country checks above
        // matched.
        val europeCodes = arrayOf("AL", "AD", "AM", "AT", "BY", "BE", "BA", "BG", "CH", "CY", "CZ",
                "DK", "EE", "ES", "EU", "FO", "FI", "GE", "GI", "GR", "HU", "HR", "IE", "IS", "IT", "LT", "LU", "LV", "MC",
                "MT", "NO", "NL", "PL", "PT", "RO", "RU", "SE", "SI", "SK", "SM", "TR", "UA", "VA", "FR", "DE")
        countryCode = LocationUtils.getCountryCodeFromNetwork(activity)
        if (countryCode == null) {
            countryCode = LocationUtils.getCountryCodeFromTelephonyManager(activity)
        }
        if (countryCode == null) {
            countryCode = LocationUtils.getCountryCodeFromTimeZone()
        }

        if (countryCode != null && ArrayUtils.contains(europeCodes, countryCode.uppercase(Locale.getDefault()))) {
            trackEvent(activity.getString(R.string.event_in_europe), null)
        }
    }



    @JvmStatic
    fun trackWithBookingWindow(event: String, owner: Any?, bookingWindow: Int, maxLengthOfStay: Int, source: String) {
        try {
            val properties = getGeneralMetricsData(getAnalyticsOwner(owner))
            properties.put(bookingWindow, "booking_window")
            properties.put(maxLengthOfStay, "max_length_of_stay")
            properties.put(source, "source")
            Analytics.trackEvent(event, properties)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackWithCurrency(owner: Any?, currency: String) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(currency, "currency_selected")
            trackEvent("account.currency.changed", data)
        } catch (e: Exception) {
            logException("account.currency.changed", e)
        }

    }

    /**
     * signup_type is always "email". promo_code_used is added only when the code is neither null
     * nor empty.
     */
    @JvmStatic
    fun trackWithEmail(context: Context?, event: String, promoCodeUsed: String?) {
        try {
            val properties = getGeneralMetricsData(getAnalyticsOwner(context))
            properties.put("email", "signup_type")
            if (!TextUtils.isEmpty(promoCodeUsed)) {
                properties.put(promoCodeUsed!!, "promo_code_used")
            }
            trackEvent(event, properties)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    /**
     * Defaults the event name to app.push.opened.
     */
    @JvmStatic
    fun trackWithExtras(application: Application, bundle: Bundle?) = trackWithExtras("app.push.opened", application, bundle)

    /**
     * Copies every bundle entry into the properties, with the bundle key as the property key and
     * the value's toString as the value, so a null value becomes "null". A bundle key equal to a
     * general metrics key takes the place of that value.
     */
    @JvmStatic
    fun trackWithExtras(event: String, application: Application, bundle: Bundle?) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(application))
            if (bundle != null) {
                for (key in bundle.keySet()) {
                    data.put(bundle.get(key).toString(), key)
                }
            }
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackWithHasPassword(event: String, hasPasswordValue: String, owner: Any?) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            // has_password is true only for the exact string "100"; any other text, such as "1",
            // gives false.
            data.put("100" == hasPasswordValue, "has_password")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    /**
     * app.coupon.redeemed is always sent. The Adjust, Segment and Firebase redeemed-promo events
     * follow only when the code is not free.
     */
    @JvmStatic
    fun trackWithPromoCode(owner: Any?, code: String, isFree: Boolean) {
        try {
            val target = getAnalyticsOwner(owner)
            val data = getGeneralMetricsData(target)
            data.put(code, "code")

            trackEvent("app.coupon.redeemed", data)

            if (!isFree) {
                val adjustEvent = mAdjustTracker.adjustEvent(R.string.adjust_redeemed_promo_code)
                Adjust.trackEvent(adjustEvent)
                trackEvent(target.getString(R.string.adjust_redeemed_promo_code), null)
                trackFirebaseEvent(null, target.getString(R.string.firebase_redeemed_promo_code))
            }

        } catch (e: Exception) {
            logException("app.coupon.redeemed", e)
        }

    }

    @JvmStatic
    fun trackWithSearchText(event: String, searchText: String, owner: Any?) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(searchText, "search_text")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun trackWithSource(event: String, source: String?, owner: Any?) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            if (!TextUtils.isEmpty(source)) {
                data.put(source!!, "source")
            }
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    /**
     * Keeps the repeat-user flag among the super properties sent with every event.
     */
    @JvmStatic
    fun updateMixpanel(isRepeatUser: Boolean) {
        mSuperProperties?.put("repeat_user", isRepeatUser)
    }

    /**
     * Generic form behind many short methods. Pairs are written key to value, and put takes the
     * value first and the key second. Pairs are applied in order after the general metrics data,
     * so a repeated key keeps its last value and can replace a general metrics key.
     */
    @JvmStatic
    fun track(event: String, owner: Any?, vararg nvps: Pair<String, Any?>) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            for (nvp in nvps) {
                data.put(nvp.second, nvp.first)
            }
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    /**
     * Only FACEBOOK, GOOGLE and SMART_LOCK are accepted. Any other source throws inside the try,
     * so the event is logged and not sent.
     */
    @JvmStatic
    fun track(event: String, context: Context, source: Account.SSOSource) {
        try {
            val sourceString = when (source) {
                Account.SSOSource.FACEBOOK -> "facebook"
                Account.SSOSource.GOOGLE -> "google"
                Account.SSOSource.SMART_LOCK -> "smart_lock"
                else -> throw IllegalArgumentException("Invalid source: $source")
            }
            val data = getGeneralMetricsData(getAnalyticsOwner(context))
            data.put(sourceString, "signup_type")

            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun track(event: String, owner: Any?, booking: Booking, hotel: Hotel, marketId: String, marketName: String) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(hotel.name, "hotel_name")
            data.put(hotel.id, "hotel_id")
            data.put(booking.id, "booking_id")
            data.put(marketId, "market_id")
            data.put(marketName, "market_name")

            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    /**
     * The hotel and market come from the room itself, not from separate arguments.
     */
    @JvmStatic
    fun track(event: String, context: Context, room: Room) {
        try {
            val hotel = room.hotel
            val data = getGeneralMetricsData(getAnalyticsOwner(context))
            data.put(hotel.id, "hotel_id")
            data.put(hotel.name, "hotel_name")
            data.put(hotel.marketCityId, "market_id")
            data.put(hotel.marketCityName, "market_name")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun track(event: String, owner: Any?, hotel: Hotel) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(hotel.id, "hotel_id")
            data.put(hotel.name, "hotel_name")
            data.put(hotel.marketCityId, "market_id")
            data.put(hotel.marketCityName, "market_name")
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    @JvmStatic
    fun track(event: String, owner: Any?, market: Market) = track(event, owner, "market_id" to market.id, "market_name" to market.displayName)

    /** A hotel looked at in the market being searched. */
    @JvmStatic
    fun trackHotelViewedInMarket(owner: Any?, market: Market) = track("hotel.viewed_in_market", owner, market)

    /** A hotel picked from a list: the room's hotel and market. */
    @JvmStatic
    fun trackHotelClickedEvent(context: Context, room: Room) = track("hotel.clicked", context, room)

    /** A room picked at a position of a list, for a stay of numberOfNights. */
    @JvmStatic
    fun track(event: String, owner: Any?, numberOfNights: Int, position: Int, room: Room) = track(event, owner,
        "hotel_id" to room.hotel.id, "hotel_name" to room.hotel.name, "number_of_nights" to numberOfNights, "position" to position)

    /** The hotel peek closing: how (book, hotel_selected or dismiss) and after how many milliseconds. */
    @JvmStatic
    fun trackHotelDetailPeekClosed(event: String, owner: Any?, action: String, duration: Long) =
        track(event, owner, "action" to action, "duration" to duration)

    /** A tap on an escape feed item: its type, section, id and position in the feed. */
    @JvmStatic
    fun trackEscapeItemTap(event: String, owner: Any?, itemType: String, sectionType: String, requestId: String?, position: Int) =
        track(event, owner, "item_type" to itemType, "section_type" to sectionType, "detail_id" to requestId, "position" to position)

    /** The deepest section of a sectioned list scrolled to, by its index among sectionCount sections. */
    @JvmStatic
    fun trackDeepestSection(event: String, owner: Any?, section: Int, sectionCount: Int) =
        track(event, owner, "section_index" to section, "section_count" to sectionCount)

    @JvmStatic
    fun track(event: String, owner: Any?, hotel: Hotel, numberOfNights: Int, room: Room, marketId: String) {

        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(hotel.id, "hotel_id")
            data.put(hotel.name, "hotel_name")
            data.put(numberOfNights, "number_of_nights")
            data.put(marketId, "market_id")
            data.put(room.id, "room_id")

            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    /**
     * Always sends app.booking.book_button, with the text "null" as cancellation_policy when the
     * room has none.
     */
    @JvmStatic
    fun track(context: Context, hotel: Hotel, numberOfNights: Int, room: Room, marketId: String, marketName: String) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(context))
            data.put(hotel.id, "hotel_id")
            data.put(hotel.name, "hotel_name")
            data.put(marketId, "market_id")
            data.put(marketName, "market_name")
            data.put(room.id, "room_id")
            data.put(numberOfNights, "number_of_nights")
            data.put(room.cancellation?.type ?: "null", "cancellation_policy")
            trackEvent("app.booking.book_button", data)
        } catch (e: Exception) {
            logException("app.booking.book_button", e)
        }

    }

    /**
     * number_of_nights goes in as a string here, unlike in the other overloads. Room keys are
     * added only for a non-null room.
     */
    @JvmStatic
    fun track(event: String, owner: Any?, booking: Booking, hotel: Hotel, numberOfNights: Int, room: Room?, marketId: String, featuredDealTimer: Int?) {
        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(booking.id, "booking_id")
            data.put(hotel.id, "hotel_id")
            data.put(hotel.name, "hotel_name")
            data.put(marketId, "market_id")
            data.put(hotel.marketCityName, "market_name")
            data.put(numberOfNights.toString(), "number_of_nights")

            room?.let {
                data.put(room.id, "room_id")
                data.put(room.dealId, "deal_id")
                data.put(room.dealType, "deal_type")
                data.put(room.cancellation?.type ?: "null", "cancellation_policy")
            }

            // save_for_later_available only records whether the booking has a saveForLater value.
            data.put(booking.saveForLater != null, "save_for_later_available")
            data.put(booking.isSavingForLater, "save_for_later_selected")
            data.put(booking.legacy3PIIsCancelable, "cancelable")
            // featured_deal_time_left is sent as given, not turned into seconds as in
            // trackHotelDetailsViewed.
            featuredDealTimer?.run {
                data.put(this, "featured_deal_time_left")
            }
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }
    }

    /**
     * Adds the booking state from setBookingState, whether the hotel phone is offered, and the
     * number of contextual bullets.
     */
    @JvmStatic
    fun track(event: String, owner: Any?, booking: Booking) {

        try {
            val data = getGeneralMetricsData(getAnalyticsOwner(owner))
            data.put(booking.id, "booking_id")
            setBookingState(booking, data)
            // purchaseDate is read in the hotel's zone; an unknown zone id throws, and the event
            // is logged, not sent.
            val dateTime = booking.purchaseDate.toDateTime(DateTimeZone.forID(booking.hotel.localTimezone))
            // The phone counts as available only when the hotel has a phone number and the
            // purchase was more than 30 minutes ago, so a purchase made 20 minutes ago gives
            // false.
            data.put(!TextUtils.isEmpty(booking.hotel.phoneNumber)
                    && dateTime.plusMinutes(30).isBeforeNow,
                    "hotel_module_phone_available")
            // Without an active booking the bullet count is left out; with one, an empty or null
            // list counts as 0.
            if (booking.activeBooking != null) {
                if (Utilities.isEmpty(booking.activeBooking!!.contextualInfo)) {
                    data.put(0, "contextual_info_module_num_bullets")
                } else {
                    data.put(booking.activeBooking!!.contextualInfo!!.size, "contextual_info_module_num_bullets")
                }
            }
            trackEvent(event, data)
        } catch (e: Exception) {
            logException(event, e)
        }

    }

    /** The hotel-list nudge the customer chose on the nudge screen ("basic", "original", "luxe"). */
    @JvmStatic
    fun trackNudge(event: String, owner: Any?, nudge: String) = track(event, owner, "nudge" to nudge)

    @JvmStatic
    fun trackLoyaltyCelebrationViewed(event: String, owner: Any?, levelId: String?) = track(event, owner, "loyalty_level_id" to levelId)

    /** A stay rated from the notification's reply: the booking, the rating and the review. */
    @JvmStatic
    fun trackWithRecommended(event: String, owner: Any?, booking: Booking, recommended: Boolean, hotel: Hotel, marketId: String?,
                             marketName: String?, categories: String?, comment: String?, hasReview: Boolean, hasCategories: Boolean) =
        track(event, owner, "booking_id" to booking.id,
            "rating" to if (recommended) Data.Value.RATING_THUMBS_UP else Data.Value.RATING_THUMBS_DOWN,
            "hotel_id" to hotel.id, "hotel_name" to hotel.name, "market_id" to marketId, "market_name" to marketName,
            "rating_attributes" to categories, "comments" to comment, "has_review" to hasReview, "has_categories" to hasCategories)

    /** A share of the invite: the shared-with-friends event. */
    @JvmStatic
    fun trackShare(owner: Any?) {
        // Sends the event with no properties.
        try {
            trackEvent(getAnalyticsOwner(owner).getString(R.string.event_shared_with_friends), null)
        } catch (e: Exception) {
            logException("trackShare", e)
        }
    }

    /** An invite sent to a friend: Adjust's sent-invite event, the invited-friends event and Firebase's. */
    @JvmStatic
    fun trackSentInvite(owner: Any?) {
        // Adjust is sent before the owner is resolved. An owner that cannot be resolved still
        // leaves the Adjust event sent, while both Segment events and Firebase are skipped.
        try {
            Adjust.trackEvent(mAdjustTracker.adjustEvent(R.string.adjust_sent_invite))
            val analyticsOwner = getAnalyticsOwner(owner)
            trackEvent(analyticsOwner.getString(R.string.event_invited_friends), null)
            trackEvent(analyticsOwner.getString(R.string.adjust_sent_invite), null)
            trackFirebaseEvent(null, analyticsOwner.getString(R.string.firebase_sent_invite))
        } catch (e: Exception) {
            logException("sent invite", e)
        }
    }
}
