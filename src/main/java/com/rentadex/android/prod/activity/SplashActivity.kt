/*
 * Runs the launch screen: it plays a looping logo and welcome animation, records launch analytics,
 * asks in turn for notification, location and (behind a flag) device-id permissions, then settles
 * which market and check-in date the home screen opens with. Permission results, activity results,
 * presenter callbacks, bus events and the location manager's failure stream all lead into
 * launchMarket or goToNextScreenAfterDelay. A delayed GotoNextScreenRunnable on the shared handler
 * moves on when no answer arrives in time. goToNextScreen builds the home intent and passes it to
 * continueHBedAnimation, which lets the looping animation finish before completeHBedAnimation
 * zooms the logo, cross-fades the background and starts the intent.
 */
package com.rentadex.android.prod.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import com.airbnb.deeplinkdispatch.DeepLink
import com.bugsnag.android.Bugsnag
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.GoogleApiClient
import com.rentadex.android.databinding.SplashActivityBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.ViewSafeOperationCallback
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.SessionStoreUserPreferences
import com.rentadex.android.prod.authentication.api.AuthenticationRepo
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.common.animator.RepeatAnimatorSet
import com.rentadex.android.prod.common.animator.repeatIndefinitely
import com.rentadex.android.prod.events.BusDriver
import com.rentadex.android.prod.events.MarketUpdateEvent
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.model.getTrips
import com.rentadex.android.prod.model.perks.PerksStatus
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.model.v2.PromotionalModal
import com.rentadex.android.prod.presenters.MarketPresenter
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.android.prod.util.BranchMetricsUtil
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.LocationConnectivityUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.views.IBaseView
import com.rentadex.android.prod.views.IMarketView
import com.rentadex.android.prod.zetta.ZettaNotificationReceiver
import com.rentadex.lib_bug_reporting.model.HTException
import com.rentadex.lib_bug_reporting.model.TimeoutError
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.FloodgateUtil
import com.rentadex.lib_notifications.HtNotificationChannel
import com.rentadex.lib_notifications.util.HtNotificationManager
import com.squareup.otto.Subscribe
import com.rallelio.merchant.ButtonMerchant

import io.branch.referral.Branch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadLocalRandom
import java.util.concurrent.TimeUnit

import kotlin.concurrent.thread
import kotlin.math.min

import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.DateTimeZone
import org.joda.time.Interval
import org.json.JSONObject

import permissions.dispatcher.PermissionUtils

/**
 * Acts as the market presenter's view, so MarketPresenter reports back through
 * onRoomResponseReceived, onCheckInDateVerified and onError. Of the Google API client callbacks,
 * only a connection failure does anything: it starts the short-token sign-in.
 */
class SplashActivity : RentaDexActivity(), IMarketView, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set in onCreate and used for both the Smart Lock sign-in and the short-token sign-in, so
     * neither may run before onCreate.
     */
    lateinit var authRepo: AuthenticationRepo
    /**
     * Built in onCreate with a 5 s start delay, so the loading text only appears on slow launches;
     * started in onStart and paused in onStop.
     */
    lateinit var fadeLoadingTextIn: ValueAnimator
    /**
     * Created together with the activity and shared by the next-screen runnable and the delayed
     * launch analytics; removeCallbacks on it cancels pending posts of either.
     */
    val mHandler = Handler()
    val rentaDexSchedulers = RentaDexSchedulers()
    /**
     * Filled by launchMarket from the most recent location and passed to the home screen as
     * PLACE_ARG when no collection is selected.
     */
    var mPreviousPlace: Place? = null
    lateinit var mMarketPresenter: MarketPresenter
    /**
     * Latest room response from a MarketUpdateEvent; it is replayed when the stored check-in date
     * is rejected or when there is no date to verify.
     */
    var mMarketResponse: RoomResponse? = null
    /**
     * Taken in onCreate; goToNextScreen subtracts the time spent in the permission and
     * location-services dialogs from it to report load time.
     */
    var mStartTimeMillis: Long = 0
    lateinit var viewBinding: SplashActivityBinding
    /**
     * Snapshot of the session's perks status in onCreate; it picks the background and greeting,
     * and onStart reports whether the perks splash was shown.
     */
    var userPerksStatus: PerksStatus? = null
    /**
     * Sequence of background pop-in, greeting fade-in and flicker; continueHBedAnimation checks
     * whether it is still running before the exit animation starts.
     */
    lateinit var hBedAnimatorSet: RepeatAnimatorSet
    /**
     * Repeating flicker of the perks level; continueHBedAnimation cancels its repeat listeners so
     * the parent set can end.
     */
    lateinit var flickerAnimator: ValueAnimator
    lateinit var mAppLaunchDelayAnalytics: AnalyticsRunnable
    var mGoogleApiClient: GoogleApiClient? = null
    lateinit var mGotoNextScreen: GotoNextScreenRunnable
    /**
     * Starts at two and is counted down by onSignInResponse, by loginWithShortToken when there is
     * no short token, and by the promotional modal callback.
     */
    lateinit var mLatch: CountDownLatch
    /**
     * Set in onStart just before permissions are checked; the permission durations are measured
     * from it.
     */
    var mLocationPermissionModalStartMillis: Long = 0
    /**
     * Seconds spent on the location permission prompt, also copied to the session and taken off
     * the reported load time.
     */
    var mLocationPermissionDuration: Double = 0.0
    /**
     * Seconds spent in the location services dialog, measured in onActivityResult and taken off
     * the reported load time.
     */
    var mLocationServicesDuration: Double = 0.0
    var mLocationServicesModalStartMillis: Long = 0
    /**
     * True when onCreate receives saved state, i.e. the activity is being recreated rather than
     * launched fresh.
     */
    var mIsSoftLaunch = false
    /**
     * True only for a fresh start when the application has not yet logged a first launch.
     */
    var mIsFirstLaunch = false
    /**
     * Replaced with a new container in each onCreate and cleared in onDestroy, so sign-in and
     * location subscriptions end with the activity.
     */
    var disposableManager: CompositeDisposable? = null

    /**
     * Exit animation: the logo grows until it covers the screen while the splash container fades
     * out and the plain background fades in; the next activity starts when the background fade
     * ends.
     */
    fun completeHBedAnimation(intent: Intent) {
        val screenSize: Int = Utilities.getScreenSize(this)[0]
        val splashContainer = viewBinding.splashContainer
        // Scale at which the logo covers the first screen dimension. Example: 1080 / 200 = 5.4,
        // rounded to 5, plus 1 gives 6.
        val positionEndScale = Math.round(screenSize.toFloat() / viewBinding.splashHbed.width) + 1f
        val transitionBackground = viewBinding.splashFakeBackground
        val bgTransitionAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                splashContainer.alpha = 1f - value
                transitionBackground.alpha = value
            }
            duration = 200
            startDelay = 75
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Starting the next screen, finishing and then passing 0, 0 to
                    // overridePendingTransition keeps the system from playing its own transition
                    // over this animation.
                    startActivity(intent)
                    finish()
                    overridePendingTransition(0, 0)
                }
            })
        }
        // Fades the neon glow out while the logo grows.
        val hBedEnd = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { anim ->
                viewBinding.splashHbedNeon.alpha = anim.animatedValue as Float
            }
        }
        val hBedAnimator = ValueAnimator.ofFloat(1f, positionEndScale).apply {
            duration = 100
            addUpdateListener {
                viewBinding.splashHbed.apply {
                    scaleX = it.animatedValue as Float
                    scaleY = it.animatedValue as Float
                }
                viewBinding.splashHbedNeon.apply {
                    // The glow grows at half the logo's rate relative to the end scale. With an
                    // end scale of 6 the factor is 1 / 3, so the glow reaches 2 when the logo
                    // reaches 6.
                    scaleX = it.animatedValue as Float * (1f / (positionEndScale / 2f))
                    scaleY = it.animatedValue as Float * (1f / (positionEndScale / 2f))
                }
            }
        }

        // The set's duration of 100 ms overrides each child's own duration, including the 200 ms
        // of the background fade. After the 400 ms set delay, the background fade still waits its
        // own 75 ms.
        AnimatorSet().apply {
            duration = 100
            startDelay = 400
            playTogether(hBedAnimator, hBedEnd, bgTransitionAnimator)
            start()
        }
    }

    /**
     * Handles the system dialogs this screen starts for a result: enabling location services and
     * picking a Smart Lock credential.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_ENABLE_LOCATION_SERVICES -> {
                // Time the location services dialog was open, in seconds. Example: opened at
                // 10_000 ms and answered at 13_500 ms gives 3.5.
                mLocationServicesDuration = (SystemClock.elapsedRealtime() - mLocationServicesModalStartMillis) / 1_000.0
                session.mLocationServicesDuration = mLocationServicesDuration
                Bugsnag.leaveBreadcrumb("location services " + if (resultCode == Activity.RESULT_OK) "on" else "off")

                // When the user turns services on, location starts and the next screen is
                // scheduled 8 s later to give a fix time to arrive. When the user refuses, the
                // pending timer is dropped and launchMarket goes on without location.
                if (resultCode == Activity.RESULT_OK) {
                    rentaDexApplication.initLocation()
                    mHandler.postDelayed(mGotoNextScreen,
                            LOCATION_REQUEST_THRESHOLD_MILLIS.toLong())
                } else {
                    session.mNoLocation = true
                    mHandler.removeCallbacks(mGotoNextScreen)
                    launchMarket()
                }
            }
            REQUEST_READ_CREDENTIAL -> {
                // The credential the user picked in the Smart Lock chooser
                if (resultCode == Activity.RESULT_OK) {
                    // Only a positive result carries the credential extra; a cancelled chooser
                    // leaves the launch flow to the timers.
                    data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)?.let { onCredentialRetrieved(it) }
                }
            }
        }
    }

    /**
     * Signs in with a Smart Lock password credential (one without an account type), as
     * [SmartLockResultCallback] does.
     */
    fun onCredentialRetrieved(credential: Credential) {
        // Credentials with an account type are ignored here. The sign-in runs on the io scheduler
        // and reports on the main thread through SplashSignInObserver; adding the disposable lets
        // onDestroy end it.
        if (credential.accountType == null) {
            disposableManager?.add(
                authRepo.signIn(credential.id, credential.password, runtimeInformation.mAndroidId, null, null)
                    .subscribeOn(rentaDexSchedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(SplashSignInObserver(this))
            )
            // Tracked as soon as the sign-in request is sent, before its result is known.
            Analytics.track(this, "app.user.signin.smartlock")
        }
    }

    /**
     * A credential request that needs the user to choose an account opens the Smart Lock chooser;
     * its answer comes back in onActivityResult.
     */
    fun resolveResult(status: Status) {
        // Any other status code is ignored and the launch continues without a credential.
        if (status.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
            try {
                status.startResolutionForResult(this, REQUEST_READ_CREDENTIAL)
            } catch (e: Exception) {
                // A failure to open the chooser is only reported, so the launch flow keeps going.
                HTException(e).notifyBugsnag()
            }
        }
    }

    /**
     * The presenter may call from any thread; hopping through a new thread and runOnUiThread makes
     * the handling always run later, on the main thread.
     */
    override fun onCheckInDateVerified(isVerified: Boolean) {
        thread {
            runOnUiThread {
                handleCheckInVerified(isVerified)
            }
        }
    }

    /**
     * A verified date goes straight on. A rejected date resets every search filter the session and
     * stored preferences keep, then replays the last room response, if any, as a fresh market
     * search.
     */
    fun handleCheckInVerified(isVerified: Boolean) {
        if (isVerified) {
            goToNextScreen(false)
        } else {
            // Reset the search filters before falling back to the last room response
            val session = session
            // Clearing the date, setting one night and dropping the price bucket keeps the home
            // screen from opening with a stale search.
            session.setCheckInDate(null, true)
            session.selectedNumberOfNights = 1
            session.priceBucket = null
            SessionStoreUserPreferences.savePriceBucket(session.app, null)
            (session.chosenAmenities as MutableList<*>?)?.clear()
            SessionStoreUserPreferences.saveChosenAmenities(session.app, session.chosenAmenities)
            // Clearing the selected market makes the replayed response set the market instead of
            // any market chosen earlier.
            session.setSelectedMarket(null)
            // When no response has arrived yet, nothing more happens here and the pending
            // next-screen timer moves on.
            mMarketResponse?.let {
                session.setLastRoomResponse(it)
                onRoomResponseReceived(it)
            }
        }
    }

    override fun onConnected(connectionHint: Bundle?) {}

    /**
     * Without a Google API connection, sign-in is tried with a short token from the referral
     * params.
     */
    override fun onConnectionFailed(result: ConnectionResult) {
        loginWithShortToken()
    }

    override fun onConnectionSuspended(cause: Int) {}

    @SuppressLint("InlinedApi", "ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen must be installed before super.onCreate. Removing the system splash
        // view right away hands the screen to this activity's own animation.
        installSplashScreen().apply {
            setOnExitAnimationListener { exitAnim ->
                exitAnim.remove()
            }
        }

        super.onCreate(savedInstanceState)

        viewBinding = SplashActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // A launch from a push notification carries a bundle under TRACK_PUSH_OPENED_KEY, which is
        // tracked as an opened push.
        val betterBundle = intent.extras
        if (betterBundle != null) {
            if (betterBundle.containsKey("TRACK_PUSH_OPENED_KEY")) {
                Analytics.trackWithExtras(rentaDexApplication, intent.extras?.getBundle("TRACK_PUSH_OPENED_KEY"))
            }
        }

        userPerksStatus = session.mPerksStatus

        // A signed-in user at perks level 2 or higher gets the perks background and neon; everyone
        // else gets the default pair.
        val newDrawable = ContextCompat.getDrawable(this,
                if (isPerksStatusQualified(userPerksStatus)) R.drawable.splash_background_perks else R.drawable.splash_background_default)
        if (!isPerksStatusQualified(userPerksStatus)) {
            viewBinding.splashHbedNeon.setImageResource(R.drawable.splash_default_hbed_neon)
        } else {
            viewBinding.splashHbedNeon.setImageResource(R.drawable.splash_perks_2_plus_hbed_neon)
        }

        val perksStatus = userPerksStatus
        // Hide greeting elements until we know we want to use them.
        viewBinding.splashWelcomeTextDivider.visibility = View.GONE
        viewBinding.splashPerksLevel.visibility = View.GONE
        viewBinding.splashWelcomeText.visibility = View.GONE

        if (isPerksStatusQualified(perksStatus)) {
            // isPerksStatusQualified has already checked that the status and its current level are
            // non-null, so both assertions hold here.
            viewBinding.splashPerksLevel.text = this.getString(R.string.splash_perks_format, perksStatus!!.currentLevel!!.level.toString())

            // The default message is always in the list, so the random pick below has at least one
            // choice even if the time checks throw.
            val messages: ArrayList<String> = arrayListOf(this.getString(R.string.splash_welcome_message_default))
            try {
                val epicenter = DateTime.now()
                // Add a welcome text based on the weekday and the current time of day.
                when (epicenter.dayOfWeek) {
                    DateTimeConstants.MONDAY -> {
                        messages.add(this.getString(R.string.splash_welcome_message_monday))
                    }
                    DateTimeConstants.FRIDAY, DateTimeConstants.SATURDAY, DateTimeConstants.SUNDAY -> {
                        messages.add(this.getString(R.string.splash_welcome_message_weekend))
                    }
                    else -> { /* NOOP */ }
                }
                val dayStart: DateTime = epicenter.withTimeAtStartOfDay()
                // Joda intervals include the start and exclude the end. So 12:00 is afternoon, not
                // morning; 17:00 is evening; 02:00 to 05:59 adds no time-of-day message.
                val morningInterval = Interval(dayStart.withHourOfDay(6), dayStart.withHourOfDay(12))
                val afternoonInterval = Interval(dayStart.withHourOfDay(12), dayStart.withHourOfDay(17))
                // The evening interval runs to the last millisecond of the day, which the
                // exclusive end leaves out.
                val eveningInterval = Interval(dayStart.withHourOfDay(17), epicenter.millisOfDay().withMaximumValue())
                val lateNightInterval = Interval(dayStart, dayStart.withHourOfDay(2)) // rounding up to include 1am time
                if (morningInterval.contains(epicenter.toDateTime())) {
                    messages.add(this.getString(R.string.splash_welcome_message_morning))
                }
                if (afternoonInterval.contains(epicenter.toDateTime())) {
                    messages.add(this.getString(R.string.splash_welcome_message_afternoon))
                }
                // The evening message covers both late evening and the first two hours after
                // midnight.
                if (eveningInterval.contains(epicenter) || lateNightInterval.contains(epicenter)) {
                    messages.add(this.getString(R.string.splash_welcome_message_evening))
                }
            } catch (e: Exception) {
                // A failure here is reported, and the greeting falls back to whatever messages
                // were added before it.
                HTException(e).notifyBugsnag()
            }

            // Pick a random welcome message and show it with the customer's first name.
            val splashPerksTextSelected = messages[ThreadLocalRandom.current().nextInt(0, messages.size)]
            // The chosen message is used as a format string with the first name as its argument.
            viewBinding.splashWelcomeText.text = String.format(splashPerksTextSelected, session.account?.firstName)

            viewBinding.splashWelcomeTextDivider.visibility = View.VISIBLE
            viewBinding.splashPerksLevel.visibility = View.VISIBLE
            viewBinding.splashWelcomeText.visibility = View.VISIBLE
        }

        // Plays the background pop-in, then the greeting fade-in, then the flicker;
        // RepeatAnimatorSet lets the whole chain loop until continueHBedAnimation stops it.
        hBedAnimatorSet = RepeatAnimatorSet().also { parentAnimSet ->
            val hBedPopIn = ValueAnimator.ofInt(0, 255)
                .setDuration(750).apply {
                    addUpdateListener { anim ->
                        newDrawable?.alpha = anim.animatedValue as Int
                        viewBinding.splashContainer.background = newDrawable
                    }
            }

            val textInAnimatorSet = RepeatAnimatorSet().apply {
                val textItemOne = ValueAnimator.ofFloat(0f, 1f).setDuration(300).apply {
                    addUpdateListener { anim ->
                        viewBinding.splashWelcomeText.alpha = anim.animatedValue as Float
                    }
                }
                val textItemTwo = ValueAnimator.ofFloat(0f, 1f).setDuration(300).apply {
                    addUpdateListener { anim ->
                        viewBinding.splashWelcomeTextDivider.alpha = anim.animatedValue as Float
                    }
                }
                // Keyframes make the level text blink before it settles at full opacity. After
                // each run the end listener sets a 1.8 s start delay, so later repeats pause
                // between flickers.
                flickerAnimator = ValueAnimator.ofFloat(0.0f, 1.0f, 0.15f, 1.0f, 0.4f, 1.0f)
                .setDuration(300).apply {
                    addUpdateListener { anim ->
                        viewBinding.splashPerksLevel.alpha = anim.animatedValue as Float
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            animation.startDelay = 1_800L
                        }
                    })
                }.also { it.repeatIndefinitely() }
                // All three greeting views are visible only on the perks path set above; otherwise
                // only the divider fade and the flicker are played.
                if (viewBinding.splashWelcomeText.visibility != View.GONE
                    && viewBinding.splashWelcomeTextDivider.visibility != View.GONE
                    && viewBinding.splashPerksLevel.visibility != View.GONE
                ) {
                    playTogether(textItemOne, textItemTwo, flickerAnimator)
                } else {
                    playTogether(textItemTwo, flickerAnimator)
                }
            }

            parentAnimSet.playSequentially(hBedPopIn, textInAnimatorSet, flickerAnimator)
        }

        // Shows the loading text only when the launch takes longer than 5 s.
        fadeLoadingTextIn = ValueAnimator.ofFloat(0f, 1f).setDuration(300).apply {
            startDelay = 5_000L
            addUpdateListener { anim ->
                viewBinding.splashLoadingText.alpha = anim.animatedValue as Float
            }
        }

        mLatch = CountDownLatch(2)
        mStartTimeMillis = SystemClock.elapsedRealtime()
        session.mStartTimeMillis = mStartTimeMillis
        // Restored state marks a soft launch; otherwise a first launch is flagged only if the
        // application has not logged one. Both flags are copied to the session for load-time
        // analytics.
        if (savedInstanceState != null) {
            mIsSoftLaunch = true
        } else {
            if (!rentaDexApplication.isFirstLaunchLogged) {
                mIsFirstLaunch = true
            }
        }
        // Disposes any container left from an earlier onCreate before a new one is made.
        disposableManager?.dispose()
        disposableManager = CompositeDisposable()

        session.mSoftLaunch = mIsSoftLaunch
        session.mFirstLaunch = mIsFirstLaunch

        mMarketPresenter = MarketPresenter(this, apiClient, rentaDexApplication.mLocationManager)

        mAppLaunchDelayAnalytics = AnalyticsRunnable(rentaDexApplication)
        mGotoNextScreen = GotoNextScreenRunnable(this)
        // Stored at companion level and replaced by each onCreate; onSignInResponse passes it to
        // requestLaunchModal.
        mLaunchModalCallback = PromotionalModalViewSafeOperationCallback(this)
        authRepo = AuthenticationRepo.getInstance(AuthenticationRepo.Dependencies(rentaDexApplication, apiClient, session))

        // The home country is detected once and stored. An empty stored value is detected and
        // saved. A stored "ZZ" is detected again and overwritten only when the new value differs
        // from "ZZ". Any other stored value is kept.
        var disambiguatedCountryCode: String
        synchronized(this) {
            val prefs: SharedPreferences = this@SplashActivity.getSharedPreferences("home_country", Context.MODE_PRIVATE)
            disambiguatedCountryCode = prefs.getString("homeCountrySet", "")!!
        }
        when (true) {
            disambiguatedCountryCode.equals("", ignoreCase = true) -> {
                disambiguatedCountryCode = Utilities.getUserCountry(this)
                getSharedPreferences("home_country", Context.MODE_PRIVATE).also { prefs ->
                    prefs.edit().putString("homeCountrySet", disambiguatedCountryCode).apply()
                }
            }
            disambiguatedCountryCode.equals("ZZ", ignoreCase = true) -> {
                val newCountry = Utilities.getUserCountry(this)
                if (!newCountry.equals("ZZ", ignoreCase = true)) {
                    getSharedPreferences("home_country", Context.MODE_PRIVATE).also { prefs ->
                        prefs.edit().putString("homeCountrySet", newCountry).apply()
                    }
                }
            }
            else -> {}
        }

        // Lay the content out behind the status bar
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // prefer "real" referrer since app streaming intents can send 'android-app://com.google.android.appstreaming'.
        var referrer: String? = null
        // The referrer from the platform is preferred; the app-streaming extra is used only when
        // no referrer is reported.
        val googleReferrerUri: Uri? = getReferrer()
        if (googleReferrerUri != null) {
            referrer = googleReferrerUri.toString()
        } else {
            val IS_ON_APP_STREAMING_KEY = "com.google.android.appstreaming.intent.extra.ON_APP_STREAMING"
            if (intent.getBooleanExtra(IS_ON_APP_STREAMING_KEY, false)) {
                referrer = "app_streaming"
            }
        }
        // An empty or null referrer leaves the session's launch referrer as it was.
        if (!TextUtils.isEmpty(referrer)) {
            session.mLaunchReferrer = referrer
        }

        // When the library returns a post-install intent, it is started on top of this screen.
        ButtonMerchant.handlePostInstallIntent(this) { postInstallIntent, _ ->
            if (postInstallIntent != null) {
                startActivity(postInstallIntent)
            }
        }

        // Resets the pay-with-Google flag in both the session and its preferences at every launch.
        session.mIsPayWithGoogleReady = false
        session.app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_PAY_WITH_GOOGLE_READY", false).apply()

        // setup listeners
        disposableManager?.add(rentaDexApplication.mLocationManager.failureSubject
                .observeOn(rentaDexSchedulers.mainThread())
                .subscribe {
                    // Allow SplashActivity to continue on to the next screen if we fail to get a location
                    goToNextScreenAfterDelay(LOCATION_REQUEST_THRESHOLD_MILLIS)
                }
        )
    }

    override fun onDestroy() {
        // guard against emitters/subscribers
        disposableManager?.clear()
        super.onDestroy()
    }

    /**
     * Shows the server message as a toast unless it is empty or the cause was a timeout; the
     * launch flow itself is not changed here.
     */
    override fun onError(e: RentaDexException) {
        val message = e.message
        if (message != null && message.isNotEmpty()) {
            if (e.cause !is TimeoutError) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Only delivered between onResume and onPause, while this activity is registered on the bus.
     * The event's response is kept for later replays and market selection starts.
     */
    @Subscribe
    fun onMarketUpdate(event: MarketUpdateEvent) {
        mMarketResponse = event.mRoomResponse
        launchMarket()
    }

    override fun onNewIntent(intent: Intent) {
        // Keeps the newest intent so goToNextScreen copies its extras and reads its service flag.
        setIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        BusDriver.unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A request that was interrupted returns no permissions; the pending next-screen timer
        // still moves the launch on.
        if (permissions.isEmpty()) {
            return
        }

        when (requestCode) {
            // Granted or denied, the device-id answer only changes the analytics event; both
            // schedule the next screen after 8 s.
            PERMISSION_REQUEST_DEVICE_ID_PERMISSION -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    Analytics.track(this, "permission.device_id.granted")
                    goToNextScreenAfterDelay(LOCATION_REQUEST_THRESHOLD_MILLIS)
                } else {
                    Analytics.track(this, "permission.device_id.denied")
                    goToNextScreenAfterDelay(LOCATION_REQUEST_THRESHOLD_MILLIS)
                }
            }
            // Granted location goes on to start location. Both denial branches do the same work:
            // mark no location, record how long the prompt took, and pick a market without
            // location.
            PERMISSION_REQUEST_LOCATION -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    getLocationPermissionAndLaunchMarket()
                } else {
                    val shouldNeverAskAgain = !ActivityCompat.shouldShowRequestPermissionRationale(
                            this, SplashActivityPermissionsDispatcher.PERMISSION_GETLOCATIONPERMISSIONANDLAUNCHMARKET[0]
                    )
                    if (shouldNeverAskAgain) {
                        session.mNoLocation = true
                        mLocationPermissionDuration = (SystemClock.elapsedRealtime() - mLocationPermissionModalStartMillis) / 1_000.0
                        session.mLocationPermissionDuration = mLocationPermissionDuration
                        launchMarket()
                    } else {
                        session.mNoLocation = true
                        mLocationPermissionDuration = (SystemClock.elapsedRealtime() - mLocationPermissionModalStartMillis) / 1_000.0
                        session.mLocationPermissionDuration = mLocationPermissionDuration
                        launchMarket()
                    }
                }
            }
            // The notification answer does not change the flow; either way tracking runs and the
            // location check follows.
            PERMISSION_REQUEST_NOTIFICATIONS -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    doAnalyticsForNotificationsAndLaunchLocationPermissionsCheck()
                } else {
                    doAnalyticsForNotificationsAndLaunchLocationPermissionsCheck()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        BusDriver.register(this)
    }

    /**
     * No nearby rooms marks the session as outside the geofence; no rooms left anywhere makes the
     * home screen fall back to the around-me market.
     */
    override fun onRoomResponseReceived(response: RoomResponse) {
        session.outsideGeofence = !response.hasRoomsNearby()
        goToNextScreen(!response.hasAnyRoomRemaining())
    }

    fun onSignInResponse(customer: Customer) {
        // Counts down one of the latch's two counts for sign-in.
        mLatch.countDown()

        // The launch modal is requested only when the referral flag is set and an account is
        // signed in; its callback counts the latch down again.
        if (mShowReferralModal && session.hasSignedInAccount()) {
            apiClient.requestLaunchModal(lastLocation, mReferringParams, mLaunchModalCallback)
        }
    }

    /**
     * Example: a signed-in user at level 2 qualifies, level 1 does not, and a null status or level
     * never does.
     */
    fun isPerksStatusQualified(status: PerksStatus?): Boolean {
        return session.hasSignedInAccount() && status != null
                && status.currentLevel.let { it != null && it.level >= 2 }
    }

    override fun onStart() {
        super.onStart()

        // Both animations start on every onStart and are paused in onStop.
        hBedAnimatorSet.start()
        fadeLoadingTextIn.start()

        // Read the Branch referral params on a background thread
        Thread(BranchMetricsRunnable(this, intent.data)).start()

        // Both launch events carry whether the perks splash was shown, computed from the status
        // read in onCreate.
        val didShowPerksSplash = isPerksStatusQualified(userPerksStatus)
        try {
            val generalMetricsData = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
            generalMetricsData.put(didShowPerksSplash, "did_show_perks_splash")
            Analytics.trackEvent("app.launched", generalMetricsData)
            Bugsnag.startSession()
        } catch (e: Exception) {
            HTException(e).notifyBugsnag()
        }
        val appLaunchEvent = getString(R.string.event_app_launch)
        try {
            val generalMetricsData = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
            generalMetricsData.put(didShowPerksSplash, "did_show_perks_splash")
            Analytics.trackEvent(appLaunchEvent, generalMetricsData)
        } catch (e: Exception) {
            HTException(e).notifyBugsnag()
        }

        Analytics.trackAppOpen(this,  if (hasSignedInAccount()) signedInAccount else null)

        // From Android 13 notifications need a runtime grant. Without it, the request result
        // arrives under PERMISSION_REQUEST_NOTIFICATIONS before the location check runs; older
        // versions go straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationPermissions = SplashActivityPermissionsDispatcher.PERMISSION_ASKFORNOTIFICATIONSPERMISSION
            if (PermissionUtils.hasSelfPermissions(this, *notificationPermissions)) {
                doAnalyticsForNotificationsAndLaunchLocationPermissionsCheck()
            } else {
                ActivityCompat.requestPermissions(this, notificationPermissions, PERMISSION_REQUEST_NOTIFICATIONS)
            }
        } else {
            doAnalyticsForNotificationsAndLaunchLocationPermissionsCheck()
        }

        // Fires a delayed-launch event after 10 s unless onStop removes it first.
        mHandler.postDelayed(mAppLaunchDelayAnalytics, APP_LAUNCH_DELAY_THRESHOLD)

        session.outsideGeofence = false
        // If we don't have location permission, remember when we show the dialog.
        mLocationPermissionModalStartMillis = SystemClock.elapsedRealtime()

        // Without an internet connection, move on after a short delay.
        if (!networkConnectivityManager.isConnectedToInternet) {
            // Offline, the screen moves on after 5 s and skips the settings and account calls
            // below.
            goToNextScreenAfterDelay(5_000)
            return
        }
        // The v3 settings (cancellation policies) unless the session already has them
        rentaDexApplication.getSettingsV3(false)
        // A signed-in user's customer record is fetched; an error skips straight to the home
        // screen. Otherwise only the perks status is fetched and stored, with errors ignored.
        if (hasSignedInAccount()) {
            try {
                apiClient.getCustomer("me", object : ViewSafeOperationCallback<Any>(this) {
                    override fun onCompleted(result: Any) {
                        onSignInResponse(result as Customer)
                    }

                    override fun onError(e: RentaDexException) {
                        goToNextScreen(false)
                    }
                })
            } catch (e: Exception) {
                HTException(e).notifyBugsnag()
            }
        } else {
            apiClient.getPerksStatus(object : ViewSafeOperationCallback<Any>(this) {
                override fun onCompleted(result: Any) {
                    session.mPerksStatus = result as PerksStatus
                }

                override fun onError(e: RentaDexException) {
                }
            })
        }
    }

    override fun onStop() {
        super.onStop()

        // Only a connected client is disconnected.
        if (mGoogleApiClient?.isConnected == true) {
            mGoogleApiClient?.disconnect()
        }

        // Pausing keeps the animations' progress; onStart starts them again from the beginning.
        hBedAnimatorSet.pause()
        fadeLoadingTextIn.pause()
        // A launch that stops within 10 s does not report the delayed-launch event.
        mHandler.removeCallbacks(mAppLaunchDelayAnalytics)
    }

    fun loginWithShortToken() {
        val branch: Branch = Branch.getInstance(applicationContext)
        // The short token comes from Branch's latest referring params; with no token the latch is
        // counted down at once so sign-in is not awaited.
        val shortToken = branch.latestReferringParams.optString("short_token")
        if (!TextUtils.isEmpty(shortToken)) {
            disposableManager?.add(
                authRepo.signInWithShortToken(shortToken, runtimeInformation.mAndroidId)
                .subscribeOn(rentaDexSchedulers.io())
                .observeOn(rentaDexSchedulers.mainThread())
                .subscribeWith(object: HtRecaptchaDisposableSingleObserver<Customer>() {
                    // A failed short-token sign-in is tracked with its error code and shown
                    // through onError, which may toast the message.
                    override fun onError(e: RentaDexException) {
                        Analytics.trackWithHasPassword("app.user.signin.failed", e.code, this@SplashActivity)
                        this@SplashActivity.onError(e)
                    }

                    override fun onSuccess(response: Customer) {
                        Analytics.trackExistingAccount(this@SplashActivity, response, session.mPerksStatus)
                        BranchMetricsUtil.trackLogin(this@SplashActivity, "email")
                        onSignInResponse(response)
                    }
                })
            )
        } else {
            mLatch.countDown()
        }
    }

    /**
     * Final step of the launch: either hand a specific push to its receiver or open the home
     * screen once the exit animation ends.
     */
    fun goToNextScreen(hasNoRoomsRemaining: Boolean) {
        // Prevent a secondary activity from spawning
        if (isFinishing) {
            return
        }
        val startIntent: Intent = intent
        // A push from the "zetta" service is rebroadcast with all its extras to
        // ZettaNotificationReceiver, and this screen closes without opening home.
        if ("zetta".equals(startIntent.getStringExtra("service"))) {
            val clickIntent = Intent(this, ZettaNotificationReceiver::class.java)
            clickIntent.setAction("push.clicked")
            clickIntent.putExtras(intent)
            sendBroadcast(clickIntent)
            finish()
        } else {
            // Track app_load_time.
            val duration: Double = ((SystemClock.elapsedRealtime() - mStartTimeMillis) / 1_000.0) - mLocationPermissionDuration - mLocationServicesDuration
            Analytics.trackAppLoadTime("app.performance.app_load_time", this,
                    duration, mIsSoftLaunch, mIsFirstLaunch, networkConnectivityManager)

            rentaDexApplication.getTrips()

            // The home intent clears any activities above home and inherits this launch's extras.
            val intent = ActivityUtils.homeActivityIntent(this@SplashActivity).apply {
                // clear everything above the Main
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                val extras: Bundle? = this@SplashActivity.intent?.extras
                if (extras != null) {
                    putExtras(extras)
                    // remove the deep link flag since this is just a redirect
                    removeExtra("is_deep_link_flag")
                }

                // The previous place and the around-me fallback only apply when the user has not
                // picked a collection.
                if (!session.hasSelectedCollection()) {
                    val previousPlace = mPreviousPlace
                    if (previousPlace != null) {
                        // Open the home screen at the last place the user looked at
                        putExtra("PLACE_ARG", previousPlace)
                    }

                    if (hasNoRoomsRemaining) {
                        session.useAroundMeMarket()
                    }
                }
            }

            // The thread only posts back to the UI thread, so the exit animation starts after the
            // current call returns.
            Thread {
                runOnUiThread {
                    continueHBedAnimation(this, intent)
                }
            }.start()

        }
    }

    fun launchMarket() {
        val session = session
        // Takes the first entry of the recent locations as the most recent one, or null when the
        // list is empty.
        val recentLocation = session.mRecentLocations.run {
            subList(0, min(size, 1))
        }.run {
            if (isEmpty()) {
                null
            } else {
                get(0)
            }
        }

        var checkInDate = session.checkInDate
        // A selected map area is dropped along with its check-in date and last room response, so
        // the date check below is skipped.
        if (session.mSelectedMapArea != null) {
            // clear the selected map area together with its check-in date and market
            session.setSelectedMapArea(null)
            session.setCheckInDate(null, true)
            session.setLastRoomResponse(null)
            checkInDate = null
        }
        // The stored check-in date is only checked when there is a recent location and the device
        // is not a tablet; otherwise the market is resolved without it.
        if (checkInDate != null
            && recentLocation != null
            && !runtimeInformation.isTablet
        ) {
            val serverTime = session.getServerTime(false)
            val timeZoneOffset = recentLocation.timeZoneOffset
            val place = Place(recentLocation.name, recentLocation.placeSource, recentLocation.placeId,
                recentLocation.hotel, recentLocation.timeZoneOffset)
            mPreviousPlace = place
            // With no server time, or an offset of Long.MAX_VALUE, the presenter checks the date.
            // Otherwise it is checked here against the market's booking date, using the location's
            // offset in seconds. Example: 3600 s becomes 3_600_000 ms.
            if (serverTime == null || timeZoneOffset == Long.MAX_VALUE) {
                mMarketPresenter.verifyCheckInDate(place)
            } else {
                val offsetTime = DateUtils.getMarketBookingDateTime(
                    serverTime, DateTimeZone.forOffsetMillis(TimeUnit.SECONDS.toMillis(timeZoneOffset).toInt())).toDate()

                // The stored check-in date is still valid if it isn't before the market's booking date
                if (checkInDate.after(offsetTime)
                    || org.apache.commons.lang.time.DateUtils.isSameDay(checkInDate, offsetTime)
                ) {
                    onCheckInDateVerified(true)
                } else {
                    onCheckInDateVerified(false)
                }
            }
        } else if (session.mNoLocation) {
            // Without location the presenter fetches a market that does not need one.
            mMarketPresenter.getMarketNoLocation()
        } else {
            // Without a date to check, the last room response, if any, is used as is.
            session.setSelectedMarket(null)
            // continue to next screen with room response that was previously received
            mMarketResponse?.let {
                session.setLastRoomResponse(it)
                onRoomResponseReceived(it)
            }
        }
        // use a shorter timeout when no location service is available to query location
        if (!LocationConnectivityUtils.isLocationManagerAvailable(this)) {
            Analytics.track(this, "app.location.service_disabled")
            goToNextScreenAfterDelay(5_000)
        } else {
            goToNextScreenAfterDelay(LOCATION_REQUEST_THRESHOLD_MILLIS)
        }
    }

    @SuppressLint("InlinedApi")
    fun doAnalyticsForNotificationsAndLaunchLocationPermissionsCheck() {
        // Track push opt-in / opt-out status for the app and each notification channel
        HtNotificationManager.getInstance(rentaDexApplication).apply {
            Analytics.track("app.push.status", this@SplashActivity,
                    "status" to if (areAppNotificationsEnabled) "enabled" else "disabled")
            HtNotificationChannel.values().forEach {
                Analytics.track("app.push_channel.status", this@SplashActivity,
                        "channel" to it.channelId,
                        "status" to if (isNotificationChannelEnabled(it.channelId)) "enabled" else "disabled")
            }
        }

        // Already granted goes straight on. When the system wants a rationale, a dialog the user
        // cannot cancel explains it before requesting. Otherwise the request is made at once; the
        // answer comes back in onRequestPermissionsResult.
        val locationPermissions = SplashActivityPermissionsDispatcher.PERMISSION_GETLOCATIONPERMISSIONANDLAUNCHMARKET
        if (PermissionUtils.hasSelfPermissions(this, *locationPermissions)) {
            getLocationPermissionAndLaunchMarket()
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, locationPermissions[0])) {
            AlertDialog.Builder(this, R.style.HTDialog)
                .setMessage(R.string.message_location_permission_rationale)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    ActivityCompat.requestPermissions(this, locationPermissions, PERMISSION_REQUEST_LOCATION)
                }
                .setCancelable(false)
                .show()
        } else {
            ActivityCompat.requestPermissions(this, locationPermissions, PERMISSION_REQUEST_LOCATION)
        }
    }

    fun getLocationPermissionAndLaunchMarket() {
        val session = session

        // Measured from onStart, so when permission was already granted this is just the time
        // taken by the earlier steps.
        mLocationPermissionDuration = (SystemClock.elapsedRealtime() - mLocationPermissionModalStartMillis) / 1_000.0
        session.mLocationPermissionDuration = mLocationPermissionDuration

        // Attempt to get location (uses previously approved permissions)
        rentaDexApplication.initLocation()

        // The device-id permission is checked only when the remote flag is on; a request ends up
        // in onRequestPermissionsResult under PERMISSION_REQUEST_DEVICE_ID_PERMISSION.
        if (FloodgateUtil.getValue(DynamicBoolean.REQUEST_DEVICE_ID_PERMISSION)) {
            Analytics.track(this, "permission.device_id.checked")
            val deviceIdPermissions = SplashActivityPermissionsDispatcher.PERMISSION_CHECKDEVICEIDPERMISSION
            if (PermissionUtils.hasSelfPermissions(this, *deviceIdPermissions)) {
                Analytics.track(this, "permission.device_id.granted")
                goToNextScreenAfterDelay(LOCATION_REQUEST_THRESHOLD_MILLIS)
            } else {
                ActivityCompat.requestPermissions(this, deviceIdPermissions, PERMISSION_REQUEST_DEVICE_ID_PERMISSION)
            }
        } else {
            goToNextScreenAfterDelay(LOCATION_REQUEST_THRESHOLD_MILLIS)
        }
    }

    /**
     * Removing the pending post first means only the latest delay counts. Example: 8000 requested
     * at 0 s and 5000 at 2 s fires once, at 7 s.
     */
    fun goToNextScreenAfterDelay(millis: Int) {
        mHandler.removeCallbacks(mGotoNextScreen)
        mHandler.postDelayed(mGotoNextScreen, millis.toLong())
    }

    /**
     * Only records the delayed-launch event; the activity schedules it 10 s after onStart.
     */
    class AnalyticsRunnable(val mApp: RentaDexApplication) : Runnable {
        override fun run() {
            Analytics.track(mApp, "app.delayed_launched")
        }
    }

    /**
     * Holds the activity weakly so a pending handler post does not keep a finished activity alive;
     * if it has been collected, nothing happens.
     */
    class GotoNextScreenRunnable(activity: Any) : Runnable {
        private val activityReference = WeakReference(activity)

        override fun run() {
            (activityReference.get() as SplashActivity?)?.goToNextScreen(false)
        }
    }

    /**
     * Stores the returned promotional modal on the view's session and prefetches its image. Both
     * success and error count the activity's latch down when the view is still alive.
     */
    class PromotionalModalViewSafeOperationCallback(view: IBaseView) : ViewSafeOperationCallback<Any>(view) {
        override fun onCompleted(result: Any) {
            val view = mWeakView.get()
            (result as PromotionalModal?)?.let {
                if (view != null) {
                    view.session.mPromotionalModal = it
                    ImageUtils.downloadEfficientBitmap(view.context, it.image).fetch(null)
                }
            }

            if (view != null) {
                (view as SplashActivity).mLatch.countDown()
            }
        }

        override fun onError(e: RentaDexException) {
            val view = mWeakView.get()
            HTException(e).notifyBugsnag()
            if (view != null) {
                (view as SplashActivity).mLatch.countDown()
            }
        }
    }

    /**
     * Starts the Branch session with the launch URI and keeps its referring params in the
     * companion; errors leave the previous params in place.
     */
    class BranchMetricsRunnable(activity: SplashActivity, val data: Uri?) : Runnable {
        private val activityReference = WeakReference(activity)

        override fun run() {
            val activity = activityReference.get()
            Branch.getInstance().initSession(Branch.BranchReferralInitListener { referringParams, error ->
                if (error == null) {
                    mReferringParams = referringParams
                }
            }, data, activity)
        }
    }

    companion object {

        /**
         * Distinct request codes route permission and activity results to the right branch.
         */
        private const val PERMISSION_REQUEST_NOTIFICATIONS = 3
        private const val PERMISSION_REQUEST_DEVICE_ID_PERMISSION = 4
        private const val PERMISSION_REQUEST_LOCATION = 5
        private const val REQUEST_ENABLE_LOCATION_SERVICES = 21
        private const val REQUEST_READ_CREDENTIAL = 22
        /**
         * Default wait before moving on while location or market answers are pending.
         */
        private const val LOCATION_REQUEST_THRESHOLD_MILLIS = 8_000

        /**
         * Waits for the repeating hBed animation to end before completing it, otherwise completes it right away.
         */
        fun continueHBedAnimation(activity: SplashActivity, intent: Intent) {
            if (activity.hBedAnimatorSet.isRunning()) {
                activity.hBedAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        activity.completeHBedAnimation(intent)
                    }
                })
                // Stop the flicker animation from repeating
                val flickerAnim: Animator = activity.flickerAnimator
                // Only an AnimatorSet has children to walk; the flicker here is a single
                // ValueAnimator.
                if (flickerAnim is AnimatorSet) {
                    flickerAnim.childAnimations.forEach { childAnim ->
                        flickerAnim.listeners?.filterIsInstance<RepeatAnimatorSet.AnimatorSetRepeatListener>()
                            ?.forEach {
                                if ((childAnim as Any) is RepeatAnimatorSet.AnimatorSetRepeatListener) {
                                    it.canceled = true
                                }
                            }
                    }
                }
                // Marking the repeat listeners canceled stops the flicker from looping, so the
                // parent set can end and its end listener runs completeHBedAnimation.
                flickerAnim.listeners?.filterIsInstance<RepeatAnimatorSet.AnimatorSetRepeatListener>()
                    ?.forEach {
                        it.canceled = true
                    }
            } else {
                activity.completeHBedAnimation(intent)
            }
        }

        /**
         * Delay after onStart before the delayed-launch analytics event fires.
         */
        @JvmField
        val APP_LAUNCH_DELAY_THRESHOLD: Long = TimeUnit.SECONDS.toMillis(10L)

        /** Referring params received from Branch. */
        @JvmField
        var mReferringParams: JSONObject? = null

        /**
         * Read by onSignInResponse to decide whether to request the launch modal.
         */
        @JvmField
        var mShowReferralModal = false

        /**
         * Assigned in each onCreate; it must exist before onSignInResponse runs.
         */
        lateinit var mLaunchModalCallback: PromotionalModalViewSafeOperationCallback

        @DeepLink("https://www.rentadex.com/home/fcf", "https://rentadex.com/home/fcf")
        @JvmStatic
        fun intentForFCFLaunch(context: Context): Intent {
            // The SHOULD_SKIP_ALL_INTERRUPTIONS extra reaches the home screen because
            // goToNextScreen copies this intent's extras.
            return Intent(context, SplashActivity::class.java).apply {
                putExtra("SHOULD_SKIP_ALL_INTERRUPTIONS", true)
            }
        }

        /**
         * Intent for the deep links that open the home screen.
         */
        @DeepLink("https://www.rentadex.com",
            "rentadex://home",
            "http://rentadex.com/home",
            "https://rentadex.com/home",
            "rentadex://open")
        @JvmStatic
        fun intentForSplash(context: Context): Intent {
            return Intent(context, SplashActivity::class.java).apply {
                // NEW_TASK together with CLEAR_TASK starts this screen in a fresh task, removing
                // any activities already in it.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }
    }
}
