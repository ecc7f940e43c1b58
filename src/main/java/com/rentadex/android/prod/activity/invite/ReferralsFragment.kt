/*
 * Runs the invite-friends screen. A signed-in user with a referral sees the reward amounts, invite
 * code and friend stats, gets a personal short link, and can open a bottom sheet listing apps that
 * share plain text. Anyone else sees a generic credit offer and a sign-up button. Data comes in
 * two parts: stats from the presenter, and referral info from the session or the network. Two
 * flags let whichever part finishes last call fillFields. Picking an app builds an explicit send
 * intent, fills it through a ShareCallbacks method chosen by the app's label, and usually launches
 * it for a result that closes the sheet.
 */
package com.rentadex.android.prod.activity.invite

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.adjust.sdk.Adjust
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.databinding.ReferralsFragmentBinding
import com.rentadex.android.databinding.ShareAppDialogBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.dp
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.IBottomSheetHandler
import com.rentadex.android.prod.activity.ShareAdapter
import com.rentadex.android.prod.activity.login.LoginActivity
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.controls.HTBottomSheetDialog
import com.rentadex.android.prod.events.ActionBarUpdateEvent
import com.rentadex.android.prod.events.BusDriver
import com.rentadex.android.prod.events.FragmentRefreshEvent
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.PersonalizedMessage
import com.rentadex.android.prod.model.Referral
import com.rentadex.android.prod.model.ShareChannel
import com.rentadex.android.prod.model.SupportedCurrency
import com.rentadex.android.prod.presenters.ReferralStatsPresenter
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.BranchMetricsUtil
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.ShareUtils
import com.rentadex.android.prod.util.StringFormatUtils
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.views.IBaseView
import com.rentadex.android.prod.views.IReferralStatsView
import com.rentadex.android.prod.webview.models.RentaDexUrl
import com.rentadex.lib_floodgate.util.FeatureFlag
import com.rentadex.lib_fraud.util.FraudActionEvent
import com.rentadex.lib_fraud.util.FraudActionType
import com.rentadex.lib_fraud.util.FraudNavigationEvent
import com.rentadex.lib_fraud.util.FraudNavigationType
import com.rentadex.lib_fraud.util.FraudUtil
import com.squareup.otto.Subscribe

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.TreeMap
import java.util.concurrent.TimeUnit

class ReferralsFragment : RentaDexFragment(), IReferralStatsView, IBottomSheetHandler, IBaseView {
    /**
     * Set in onCreateView and cleared in onDestroyView, so code that unwraps it with !! must only
     * run while the view exists.
     */
    var mViewBinding: ReferralsFragmentBinding? = null
    /**
     * Inflated once per view with no parent and reused each time the sheet opens. It must be
     * detached from the old dialog before it can be set on a new one.
     */
    var mDialogViewBinding: ShareAppDialogBinding? = null
    /**
     * Filled in place by BranchLinkCreationListener once the short link is ready. It stays empty
     * until then, or for good if link creation fails.
     */
    lateinit var mReferralUrl: StringBuilder
    /**
     * Rebuilt by fillFields each time the full page is drawn. The app-grid click handler reads its
     * adapter, context, callbacks and fragment.
     */
    var mShareController: ShareController? = null
    lateinit var disposableManager: CompositeDisposable
    val rentaDexSchedulers = RentaDexSchedulers()
    /**
     * Non-null only while a sheet is showing. Both the dismiss listener and
     * dismissBottomSheetDialog reset it, so showBottomSheetDialog can tell whether a sheet is
     * already open.
     */
    var mBottomSheetDialog: HTBottomSheetDialog? = null
    /**
     * Makes sure the short link is requested at most once per fragment instance, even though
     * fillFields runs many times.
     */
    var mIsBranchInitialized = false

    /**
     * True once referral info is ready, from the session cache, a network success or a network
     * error. The page is only drawn when this and mStatsAvailable are both true.
     */
    var mInfoAvailable = false
    /**
     * Cleared before each stats request and set by onReferralStats when the presenter reports
     * back.
     */
    var mStatsAvailable = false

    lateinit var mPresenter: ReferralStatsPresenter

    /**
     * Writes into the StringBuilder it was given rather than returning a value. Because the
     * fragment passes its own mReferralUrl, the link shows up there once Branch calls back.
     */
    class BranchLinkCreationListener(val mBranchLink: StringBuilder) : Branch.BranchLinkCreateListener {
        override fun onLinkCreate(url: String?, error: BranchError?) {
            // A null url or any error leaves the builder unchanged, so an earlier link, or an
            // empty builder, stays in place.
            if (url != null && error == null) {
                // Clears old contents before appending, so the builder holds exactly one link.
                mBranchLink.setLength(0)
                mBranchLink.append(url)
            }
        }
    }

    /**
     * Runs when a share app launched from the grid returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from a share app started from the share dialog
        if (requestCode == 14) {
            // resultCode is not checked, so the rating prompt and sheet dismissal happen whether
            // the user sent the share or backed out.
            if (FeatureFlag.FLAG_APP_PROMPT_INVITE_SHARE.isFeatureFlagOn()) {
                val appRater = rentaDexApplication.session.mAppRater
                appRater.onHeroEventTriggered()
                appRater.promptRateDialogIfNecessary(activity, "invite_tab")
            }
            // Closes the sheet after the share app returns.
            dismissBottomSheetDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter reports back through onReferralStats, since this fragment is passed as its
        // view.
        mPresenter = ReferralStatsPresenter(this, rentaDexApplication.getApi())
        // The argument is only an initial capacity; the builder starts empty.
        mReferralUrl = StringBuilder(10)
        // Disposes any earlier container before replacing it, so subscriptions it still holds are
        // not left running.
        if (this::disposableManager.isInitialized) { disposableManager.dispose() }
        disposableManager = CompositeDisposable()
        FraudUtil.trackNavigation(FraudNavigationType.APP, FraudNavigationEvent.INVITE)
    }

    /**
     * The dialog binding is inflated with no parent because it is only attached later, when the
     * bottom sheet calls setContentView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mViewBinding = ReferralsFragmentBinding.inflate(inflater, container, false)
        mDialogViewBinding = ShareAppDialogBinding.inflate(inflater)
        return mViewBinding!!.rootView
    }

    /**
     * Called through the bus only while the fragment is registered, between onResume and onPause.
     * It shows the spinner and starts both loads; the last one to finish hides it again.
     */
    @Subscribe
    fun onRefresh(event: FragmentRefreshEvent) {
        showProgressBar(true)
        // Stats are always requested again, so the flag is reset before onReferralStats can set it
        // back to true.
        mStatsAvailable = false

        // A user who is not signed in gets no requests, only a fixed delay before the generic page
        // appears.
        if (hasSignedInAccount()) {
            mPresenter.getReferralStats()
            // Cached session info is reused unless a forced reload was requested, so only the
            // stats call goes to the network.
            if (rentaDexApplication.session.mReferral != null && rentaDexApplication.session.mShouldForceLoadReferralInfo.not()) {
                mInfoAvailable = true
            } else {
                // Fetches the referral on the io scheduler and handles the result on the main
                // thread. It is tracked in disposableManager, so onStop drops it.
                disposableManager.add(
                    rentaDexApplication.api.referralInvitation
                        .subscribeOn(RentaDexSchedulers.getIo())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(
                            object : HtRecaptchaDisposableSingleObserver<Referral>() {
                                override fun onSuccess(referral: Referral) {
                                    mInfoAvailable = true
                                    rentaDexApplication.session.mShouldForceLoadReferralInfo = false
                                    // mInfoAvailable was just set, so this is really checking
                                    // whether stats have arrived. If not, onReferralStats draws
                                    // the page later.
                                    if (mInfoAvailable && mStatsAvailable) {
                                        fillFields()
                                        showProgressBar(false)
                                    }
                                }

                                // An error still counts as info being available, so the spinner is
                                // not stuck. fillFields then shows the not-signed-in layout if the
                                // session has no referral.
                                override fun onError(e: RentaDexException?) {
                                    ErrorLogger.error(e)
                                    mInfoAvailable = true
                                    if (mStatsAvailable) {
                                        fillFields()
                                        showProgressBar(false)
                                    }
                                }
                            }
                        )
                )
                // Runs right after subscribing. Because results are posted to the main thread, the
                // callbacks always run after this line and set the flag back to true.
                mInfoAvailable = false
            }
        } else {
            // Not signed in: waits 2 × 1000 = 2000 ms on the io scheduler, then draws the generic
            // page on the main thread and hides the spinner.
            disposableManager.add(
                Single.timer(2 * DateUtils.SECOND_IN_MILLIS, TimeUnit.MILLISECONDS, RentaDexSchedulers.getIo())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ -> fillFields(); showProgressBar(false) }
            )
        }
    }

    /**
     * Wires the terms link and the app grid. The grid has no adapter until fillFields sets one, so
     * an item click implies mShareController already exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding!!.termsAndConditions.setOnClickListener {
            FraudUtil.trackAction(FraudActionType.OTHER, FraudActionEvent.LAUNCH_TERMS_OF_USE)
            RentaDexUrl.PROMOTIONS.launch(this)
            Analytics.track(this, "app.invite.termsandconditions")
        }
        // Records several analytics events, each in its own try so a tracking failure cannot stop
        // the share. It then builds a send intent aimed at the chosen app's component and picks a
        // ShareCallbacks method by the app's label.
        mDialogViewBinding!!.availableAppsGrid.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            try {
                Analytics.trackEvent(Analytics.getAnalyticsOwner(this).getString(R.string.event_shared_with_friends), null)
            } catch (e: Exception) {
                ErrorLogger.analyticsError("trackShare", e)
            }
            try {
                Adjust.trackEvent(Analytics.mAdjustTracker.adjustEvent(R.string.adjust_sent_invite))
                val analyticsOwner = Analytics.getAnalyticsOwner(this)
                Analytics.trackEvent(analyticsOwner.getString(R.string.event_invited_friends), null)
                Analytics.trackEvent(analyticsOwner.getString(R.string.adjust_sent_invite), null)
                Analytics.trackFirebaseEvent(null, analyticsOwner.getString(R.string.firebase_sent_invite))
            } catch (e: Exception) {
                ErrorLogger.analyticsError("sent invite", e)
            }

            val shareController = mShareController!!
            // Items come from the adapter stored on the controller, which is the same adapter
            // fillFields sets on this grid.
            val resolveInfo = shareController.mShareAdapter.getItem(position)
            val activityInfo = resolveInfo.activityInfo
            // An explicit component makes the intent open the chosen app directly instead of
            // showing the system chooser.
            val componentName = ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT)
            shareIntent.type = "text/plain"
            shareIntent.component = componentName
            val shareContext: Activity = shareController.mContext
            // The label is read from the package manager. A label such as "Gmail" later selects
            // the email text.
            val label = resolveInfo.loadLabel(shareContext.packageManager).toString()

            // Both default to empty strings when the session has no referral.
            var shareTag: String? = ""
            var shareInviteCode: String? = ""
            val shareReferral = shareController.session.mReferral
            if (shareReferral != null) {
                shareTag = shareReferral.programDetails.tag
                shareInviteCode = shareReferral.personalizedMessage.inviteCode
            }
            // This block logs the program, invite code and, if known, the channel label on the
            // app.invite_initiated event.
            try {
                val metricsData = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(shareContext))
                metricsData.put(shareTag, "program")
                metricsData.put(shareInviteCode, "invite_code")
                if (!TextUtils.isEmpty(label)) {
                    metricsData.put(label, "channel")
                }
                Analytics.trackEvent("app.invite_initiated", metricsData)
            } catch (e: Exception) {
                ErrorLogger.analyticsError("app.invite_initiated", e)
            }

            // Matches are exact but ignore case. "Tweet" picks twitter text, "Messenger" picks SMS
            // text, and a label like "Messages" falls through to onOtherSelected. The cast expects
            // the ShareCallbacks instance that fillFields installs.
            val callbacks = shareController.mCallbacks
            // For facebook the callback only fills the intent; no activity is started in this
            // branch.
            if (label.equals("facebook", ignoreCase = true)) {
                (callbacks as ShareCallbacks).onFacebookSelected(shareIntent)
            } else {
                if (label.equals("gmail", ignoreCase = true) || label.equals("email", ignoreCase = true)) {
                    (callbacks as ShareCallbacks).onEmailSelected(shareIntent)
                } else if (label.equals("twitter", ignoreCase = true) || label.equals("tweet", ignoreCase = true)) {
                    (callbacks as ShareCallbacks).onTwitterSelected(shareIntent)
                } else if (label.equals("hangouts", ignoreCase = true) || label.equals("messenger", ignoreCase = true)) {
                    (callbacks as ShareCallbacks).onSMSSelected(shareIntent)
                } else {
                    (callbacks as ShareCallbacks).onOtherSelected(shareIntent)
                }
                // fillFields always sets mFragment to this fragment, so the result comes back to
                // onActivityResult here. The same request code is checked there.
                val shareFragment = shareController.mFragment
                if (shareFragment != null) {
                    shareFragment.startActivityForResult(shareIntent, 14)
                } else {
                    shareContext.startActivityForResult(shareIntent, 14)
                }
            }
        }
    }

    /**
     * Joins the bus, updates the action bar and logs the page view with its source. It then either
     * shows the page at once or hands loading to onRefresh.
     */
    override fun onResume() {
        super.onResume()
        BusDriver.register(this)

        // The cast assumes the host activity is an AppCompatActivity.
        BusDriver.BUS.post(ActionBarUpdateEvent((activity as AppCompatActivity).supportActionBar))

        // Defaults to "invite_tab". A caller-supplied source is used once, then removed from the
        // activity intent, so later resumes report the default.
        var source: String? = "invite_tab"
        val activityIntent = requireActivity().intent

        if (activityIntent != null && activityIntent.hasExtra(EXTRA_SOURCE)) {
            source = activityIntent.getStringExtra(EXTRA_SOURCE)
            activityIntent.removeExtra(EXTRA_SOURCE)
        }

        // Empty defaults are used when the session has no referral yet, as on a first visit.
        var referralTag: String? = ""
        var inviteCode: String? = ""
        val referral = rentaDexApplication.session.mReferral
        if (referral != null) {
            referralTag = referral.programDetails.tag
            inviteCode = referral.personalizedMessage.inviteCode
        }

        try {
            val generalMetricsData = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
            generalMetricsData.put(inviteCode, "invite_code")
            generalMetricsData.put(referralTag, "program")
            if (!TextUtils.isEmpty(source)) {
                generalMetricsData.put(source, "source")
            }
            Analytics.trackEvent("app.user.invite_view", generalMetricsData)
        } catch (e: Exception) {
            ErrorLogger.analyticsError("app.user.invite_view", e)
        }

        // When offline, the alert is shown and the code still falls through to fillFields, which
        // draws from whatever the session already holds.
        if (!rentaDexApplication.mNetworkConnectivityManager.isConnectedToInternet()) {
            MessageUtils.showAlertDialog(activity, getString(R.string.unable_to_connect_to_internet_dialog_message), false)
        } else if (hasSignedInAccount()) {
            // Stats are refreshed on every resume. The page drawn below is drawn again by
            // onReferralStats once they arrive.
            mStatsAvailable = false
            mPresenter.getReferralStats()
            if (rentaDexApplication.session.mReferral == null || rentaDexApplication.session.mShouldForceLoadReferralInfo) {
                mInfoAvailable = false
                // With no cached referral or a forced reload, onRefresh does the loading.
                // Registration above must come first so this fragment receives the event. The
                // early return skips drawing half-loaded data.
                FragmentRefreshEvent.post()
                return
            } else {
                mInfoAvailable = true
            }
        }
        fillFields()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register call in onResume, so refresh events are only handled while the
        // fragment is in the foreground.
        BusDriver.unregister(this)
    }

    override fun onStop() {
        super.onStop()
        // clear drops pending requests but keeps the container usable. Requests added after the
        // next onResume are still tracked.
        disposableManager.clear()
    }

    /**
     * Detaches the reused dialog content from its parent first, since a view can have only one
     * parent. The listener is removed so dismissing does not run it a second time.
     */
    override fun dismissBottomSheetDialog() {
        mBottomSheetDialog?.run {
            mDialogViewBinding!!.rootView.run {
                if (parent != null) {
                    (parent as ViewGroup).removeAllViews()
                }
            }
            setOnDismissListener(null)
            dismiss()
            // Resetting the field lets showBottomSheetDialog create a new sheet next time.
            mBottomSheetDialog = null
        }
    }

    override fun onDestroyView() {
        // The sheet must release the dialog view before the bindings are dropped. The bindings are
        // nulled so this fragment holds no views after its view is destroyed.
        dismissBottomSheetDialog()
        mDialogViewBinding = null
        mViewBinding = null
        super.onDestroyView()
    }

    /**
     * Does nothing if a sheet is already open, the user is signed out, or there is no referral to
     * share.
     */
    fun showBottomSheetDialog() {
        if (mBottomSheetDialog == null && rentaDexApplication.session.hasSignedInAccount() && rentaDexApplication.session.mReferral != null) {
            mBottomSheetDialog = HTBottomSheetDialog(requireActivity(), R.style.BottomSheetDialog).apply {
                // Handles dismissal by the user. It detaches the reused view and clears the field,
                // as dismissBottomSheetDialog does.
                setOnDismissListener {
                    mDialogViewBinding!!.rootView.run {
                        if (parent != null) {
                            (parent as ViewGroup).removeAllViews()
                        }
                    }
                    mBottomSheetDialog = null
                }
                setContentView(mDialogViewBinding!!.rootView)
                // Turns 290 dp into pixels for the current screen; at a density of 2.0 that is 580
                // px.
                val height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 290f, resources.displayMetrics
                ).toInt()
                // setContentView places the view inside the sheet's container. The behavior is
                // found on that parent, so this must run after setContentView.
                BottomSheetBehavior.from(mDialogViewBinding!!.rootView.parent as View).peekHeight = height
                show()
            }
        }
    }

    override fun onError(e: RentaDexException) {

    }

    /**
     * Presenter callback. If info is not ready yet, the referral observer in onRefresh draws the
     * page when it finishes.
     */
    override fun onReferralStats() {
        mStatsAvailable = true
        if (mInfoAvailable) {
            fillFields()
            showProgressBar(false)
        }
    }

    /**
     * Draws the generic offer. The default currency's credit value is formatted in the session
     * currency and used for both placeholders of the header and the description.
     */
    fun showNotSignedInMessages() {
        val context = context
        var inviteCreditValue = SupportedCurrency.defaultCurrency.inviteCreditValue
        val currencyIsoCode = rentaDexApplication.session.currencyIsoCode
        // Falls back to the literal "$" when the value is not positive or there is no context.
        var inviteCredit = "$"
        if (inviteCreditValue > 0 && context != null) {
            inviteCredit = StringFormatUtils.formatPrice(inviteCreditValue, context, currencyIsoCode)
        }

        // Hides the code, the stats and the divider. It adds a 32 dp top margin to the button,
        // which fillFields sets back to zero when it draws the full page.
        mViewBinding!!.run {
            shareTitle.text = getString(R.string.invite_header, inviteCredit, inviteCredit)
            shareMessage.text = getString(R.string.invite_description, inviteCredit, inviteCredit)
            actionButton.run {
                setOnClickListener {
                    Analytics.trackInviteDetails("", "", this@ReferralsFragment)
                    val intent = Intent(requireActivity(), LoginActivity::class.java)
                    intent.putExtra("LoginActivity.EXTRA_SOURCE", 4)
                    requireActivity().startActivity(intent)
                    Analytics.track(this@ReferralsFragment, "app.user.invite_view.sign_up")
                }
            }
            inviteStatsMessage.visibility = GONE
            divider.visibility = GONE
            inviteCodeTitle.visibility = GONE
            (actionButton.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 32.dp(resources.displayMetrics), 0, 0)
            inviteCodeValue.visibility = GONE
            orLabel.visibility = GONE
        }
    }

    /**
     * Draws the page from session state, with three outcomes: signed out, signed in without a
     * referral (both use the generic offer), or signed in with a referral. It needs a live view
     * binding and runs from lifecycle methods and async callbacks.
     */
    fun fillFields() {
        val termsAndConditionsLabel = StringUtils.composeStandardSignInText(this.getString(R.string.boring_legal_stuff), this.getString(R.string.button_terms_and_conditions), false)
        mViewBinding!!.termsAndConditions.text = termsAndConditionsLabel

        if (hasSignedInAccount()) {
            val referral = rentaDexApplication.session.mReferral
            if (referral == null) {
                showNotSignedInMessages()
            } else {
                // Without a context the amounts cannot be formatted, so the page is left
                // unchanged.
                val context = context
                if (context != null) {
                    // Amounts are formatted in the account's currency, not the session currency
                    // used by the generic offer.
                    val isoCode = rentaDexApplication.session.account!!.accountCurrency.isoCode
                    var description = referral.programDetails.description
                    val senderAmount = StringFormatUtils.formatPrice(referral.programDetails.senderAmount.toDouble(), context, isoCode)
                    val receiverAmount = StringFormatUtils.formatPrice(referral.programDetails.receiverAmount.toDouble(), context, isoCode)
                    val minimumSpend = StringFormatUtils.formatPrice(referral.programDetails.minimumSpend.toDouble(), context, isoCode)
                    // Each placeholder must match exactly, spaces included. A description
                    // containing "{{ sender_amount }}" gets the formatted sender amount there; any
                    // other spelling is left as it is.
                    description = description.replace("{{ receiver_amount }}", receiverAmount)
                        .replace("{{ sender_amount }}", senderAmount)
                        .replace("{{ minimum_spend }}", minimumSpend)
                    // The receiver amount fills the first header argument and the sender amount
                    // the second.
                    mViewBinding!!.shareTitle.text = getString(R.string.invite_header, receiverAmount, senderAmount)
                    mViewBinding!!.shareMessage.text = description
                    mViewBinding!!.inviteCodeTitle.visibility = VISIBLE
                    mViewBinding!!.inviteCodeValue.visibility = VISIBLE
                    mViewBinding!!.orLabel.visibility = VISIBLE
                    mViewBinding!!.inviteCodeValue.text = referral.personalizedMessage.inviteCode
                    // Tapping the code and tapping the button both log the invite details and open
                    // the share sheet. The button also records a fraud-navigation event.
                    mViewBinding!!.inviteCodeValue.setOnClickListener {
                        Analytics.trackInviteDetails(referral.programDetails.tag, referral.personalizedMessage.inviteCode, this@ReferralsFragment)
                        showBottomSheetDialog()
                    }
                    mViewBinding!!.actionButton.setText(R.string.invite_share_button)
                    mViewBinding!!.actionButton.setOnClickListener {
                        Analytics.trackInviteDetails(referral.programDetails.tag, referral.personalizedMessage.inviteCode, this@ReferralsFragment)
                        FraudUtil.trackNavigation(FraudNavigationType.ACCOUNT, FraudNavigationEvent.INVITE_FRIENDS)
                        showBottomSheetDialog()
                    }
                    (mViewBinding!!.actionButton.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, 0)

                    // A null or non-numeric count becomes 0, which hides the stats. For example,
                    // "3" shows the stats line and "abc" hides it.
                    val numInvitesAccepted = try { Integer.parseInt(rentaDexApplication.session.mInvitesAcceptedAmount) } catch (e: NumberFormatException) { 0 }
                    if (numInvitesAccepted > 0) {
                        val numFriendsBooked = try { Integer.parseInt(rentaDexApplication.session.mFriendsBookedAmount) } catch (e: NumberFormatException) { 0 }
                        // Each plural form is chosen by its count and then filled with
                        // String.format. With 1 invite and 0 bookings, the "one" and "zero or
                        // other" forms are used.
                        val statsMessage = getString(R.string.invite_footer_signed_in, String.format(resources.getQuantityString(R.plurals.num_friends_invited, numInvitesAccepted), numInvitesAccepted), String.format(resources.getQuantityString(R.plurals.num_friends_booked, numFriendsBooked), numFriendsBooked))
                        mViewBinding!!.inviteStatsMessage.text = statsMessage
                        mViewBinding!!.inviteStatsMessage.visibility = VISIBLE
                        mViewBinding!!.divider.visibility = VISIBLE
                    } else {
                        mViewBinding!!.inviteStatsMessage.visibility = GONE
                        mViewBinding!!.divider.visibility = GONE
                    }
                    mViewBinding!!.termsAndConditions.visibility = VISIBLE
                    // The flag is set before the request is made, so a failed link is not retried
                    // while this fragment instance exists.
                    if (!mIsBranchInitialized) {
                        mIsBranchInitialized = true
                        // Build the personal invite link; the listener stores it in mReferralUrl
                        val branchActivity = activity
                        val account = rentaDexApplication.session.account
                        val branchReferral = rentaDexApplication.session.mReferral
                        val linkListener = BranchLinkCreationListener(mReferralUrl)
                        // accountId must parse as an int, otherwise parseInt throws here.
                        val userId = Integer.parseInt(account!!.accountId)
                        val inviteCode = branchReferral!!.personalizedMessage.inviteCode
                        val linkProperties = BranchMetricsUtil.createReferralParams(inviteCode)
                        linkProperties.addControlParameter("user_id", userId.toString())
                        linkProperties.addControlParameter("referral_code", inviteCode)
                        linkProperties.addControlParameter("referring_channel", "android_app")
                        linkProperties.addControlParameter("source", "invite_page")
                        linkProperties.addControlParameter("referring_destination", "")
                        linkProperties.addControlParameter("user_full_name", account.fullName)
                        linkProperties.addControlParameter("coupon_type", "referral")
                        if (!TextUtils.isEmpty("")) {
                            linkProperties.addControlParameter("code_description", "")
                        }
                        if (!TextUtils.isEmpty("")) {
                            linkProperties.addControlParameter("invite_uuid", "")
                        }
                        // The invite code is the link's identifier, or an empty string if it is
                        // null. The link arrives asynchronously through linkListener.
                        BranchUniversalObject()
                            .setCanonicalIdentifier(inviteCode ?: "")
                            .setContentDescription("")
                            .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                            .generateShortUrl(branchActivity!!, linkProperties, linkListener)
                    }

                    val session = rentaDexApplication.session
                    // Checked again because the session may have changed since this method began.
                    if (session.hasSignedInAccount() && session.mReferral != null) {
                        val fields = session.mReferral!!.personalizedMessage

                        val shareActivity: Activity = activity!!
                        // A new controller is built on every redraw. Its adapter and fragment are
                        // set further down, before the grid gets an adapter.
                        mShareController = ShareController(
                            shareActivity,
                            ShareCallbacks(this, fields, ShareUtils(shareActivity, session)),
                            session
                        )

                        // Query all apps that can share plain text
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.addCategory(Intent.CATEGORY_DEFAULT)
                        shareIntent.type = "text/plain"

                        // Find all available share targets
                        val resInfo = shareActivity.packageManager.queryIntentActivities(shareIntent, 0)
                        val preferredApps = shareActivity.resources.getStringArray(R.array.sharing_apps)
                        val available: MutableList<ResolveInfo> = ArrayList()
                        var preferredMap: MutableMap<String, ResolveInfo> = HashMap()
                        val otherMap = TreeMap<String, ResolveInfo>()
                        // Keyed by activity class name, so two entries with the same class name
                        // keep only the last. Activities that are not exported are left out.
                        for (resolveInfo in resInfo) {
                            val activityInfo = resolveInfo.activityInfo
                            if (activityInfo.exported) {
                                preferredMap[activityInfo.name] = resolveInfo
                            } // exclude if not exported
                        }

                        // Copy to create list of non-preferred apps
                        val fullMap = HashMap(preferredMap)

                        // Add all preferred apps to a list in order
                        for (app in preferredApps) {
                            // A preferred entry matches any class name that contains it. Apps
                            // matching the same entry appear in HashMap order, which is not fixed.
                            for (key in preferredMap.keys) {
                                if (key.contains(app)) { // intent matches a preferred app
                                    available.add(preferredMap[key]!!)
                                    fullMap.remove(key) // remove from fullMap to not be added later to another list
                                }
                            }
                        }

                        // Now add all non-preferred apps, keyed by their label
                        for (res in fullMap.values) {
                            // The TreeMap sorts by label. Two apps with the same label keep only
                            // the last one seen.
                            otherMap[res.loadLabel(shareActivity.packageManager).toString()] = res
                        }

                        // Other apps follow the preferred ones, sorted by label
                        available.addAll(otherMap.values)
                        val shareAdapter = ShareAdapter(shareActivity, available)
                        // The controller and the grid must share this adapter, since clicks read
                        // their item from the controller's copy.
                        mShareController!!.mShareAdapter = shareAdapter
                        mShareController!!.mFragment = this
                        mDialogViewBinding!!.availableAppsGrid.adapter = shareAdapter
                    }
                }
            }
        } else {
            showNotSignedInMessages()
        }
    }

    fun showProgressBar(show: Boolean) {
        if (show) {
            mViewBinding!!.shareScrollView.visibility = GONE
            mViewBinding!!.progressLayoutInclude.progressLayout.visibility = VISIBLE
        } else {
            mViewBinding!!.progressLayoutInclude.progressLayout.visibility = GONE
            mViewBinding!!.shareScrollView.visibility = VISIBLE
        }
    }

    /**
     * Every method logs an analytics event, sets a subject and body from the personalized message,
     * and hands the intent to prepareShareIntent with its channel pair. The callers start the
     * activity afterwards.
     */
    class ShareCallbacks(
        val fragment: ReferralsFragment,
        val personalizedMessage: PersonalizedMessage,
        val shareUtils: ShareUtils
    ) : ShareController.Callbacks {
        fun onSMSSelected(intent: Intent) {
            Analytics.track(fragment, "app.invite.sms_initiated")
            val smsBody = personalizedMessage.smsBody
            val subject = personalizedMessage.subject
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, smsBody)
            shareUtils.prepareShareIntent(intent, "android_sms", "sms")
        }

        fun onEmailSelected(intent: Intent) {
            Analytics.track(fragment, "app.invite.email_initiated")
            val emailBody = personalizedMessage.body
            val subject = personalizedMessage.subject
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, emailBody)
            shareUtils.prepareShareIntent(intent, "android_email", "email")
        }

        /**
         * Apps without their own channel get the SMS body.
         */
        fun onOtherSelected(intent: Intent) {
            Analytics.track(fragment, "app.invite.other_initiated")
            val emailBody = personalizedMessage.smsBody
            val subject = personalizedMessage.subject
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, emailBody)
            shareUtils.prepareShareIntent(intent, "android_other", "other")
        }

        fun onTwitterSelected(intent: Intent) {
            Analytics.track(fragment, "app.invite.twitter_initiated")
            val tweetBody = personalizedMessage.twitterBody
            val subject = personalizedMessage.subject
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, tweetBody)
            shareUtils.prepareShareIntent(intent, "android_twitter", "twitter")
        }

        /**
         * The facebook intent gets the caption, the app-request message, the referral url and an
         * optional image url as extras.
         */
        fun onFacebookSelected(intent: Intent) {
            Analytics.track(fragment, "app.invite.facebook_initiated")
            val caption = personalizedMessage.fbCaption
            val requestMessage = personalizedMessage.fbAppRequest
            val shareUrl = personalizedMessage.url
            // Pick a random image from the referral's facebook share channel, if any
            var imageUrl: String? = null
            // With no referral or no facebook channel, the image url stays null.
            val shareChannelsHash = shareUtils.mSession.mReferral?.shareChannelsHash
            if (shareChannelsHash != null && shareChannelsHash.containsKey("facebook")) {
                val images = (shareChannelsHash["facebook"] as ShareChannel).images
                // The index is in the range 0 to size − 1. With 3 images, it is 0, 1 or 2.
                imageUrl = images[shareUtils.mRandom.nextInt(images.size)]
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, caption)
            intent.putExtra(Intent.EXTRA_TEXT, requestMessage)
            intent.putExtra("referral_url", shareUrl)
            intent.putExtra("image_url", imageUrl)
            shareUtils.prepareShareIntent(intent, "android_facebook", "facebook")
        }
    }

    companion object {
        /**
         * Intent extra read and removed in onResume to set the page view's source.
         */
        private const val EXTRA_SOURCE = "ReferralsFragment.EXTRA_SOURCE"
    }
}
