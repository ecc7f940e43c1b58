/*
 * Shows a user's promo codes, lets them enter and redeem a new code, and lets them switch certain
 * codes on or off. It is the view side of a PromotionsPresenter: onCreate builds the presenter
 * from the fragment arguments plus a code taken from a deep link or referral, and onCreateView
 * inflates the layout with a header attached to the list. Each onResume then chooses the signed-in
 * or guest state, and for some callers fetches the codes. The header widgets are only bound in
 * displaySignedInUserState, so the methods that use them need that call first. Results go back to
 * the host activity through the one shared mData Intent with result codes 3001, 3002 or 3004.
 */
package com.rentadex.android.prod.activity.promos

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.login.LoginActivity
import com.rentadex.android.prod.api.DefaultCallback
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.events.ActionBarUpdateEvent
import com.rentadex.android.prod.events.BusDriver
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.profile.Profile
import com.rentadex.android.prod.model.v2.PromoCode
import com.rentadex.android.prod.presenters.IPromotionsPresenter
import com.rentadex.android.prod.presenters.PromotionsPresenter
import com.rentadex.android.prod.presenters.PromoToggleOnCallback
import com.rentadex.android.prod.presenters.PromoToggleOffCallback
import com.rentadex.android.prod.presenters.PromoCodesRetrievalCallback
import com.rentadex.android.prod.presenters.RedeemPromoCodeCallback
import com.rentadex.android.prod.util.BranchMetricsUtil
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.FontManager
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.StringFormatUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.views.IPromotionsView
import com.rentadex.android.prod.views.IUserProfileView
import com.rentadex.android.prod.webview.models.toWebUrl
import com.squareup.otto.Subscribe

import java.util.ArrayList
import java.util.Arrays

import com.rentadex.android.prod.util.hideSoftKeyboard

class PromotionsFragment : RentaDexFragment(), IPromotionsView, IUserProfileView {
    /**
     * A single Intent reused by every setResult call, so extras from earlier toggles and code
     * selections stay in it and are all returned together.
     */
    val mData = Intent()
    /**
     * These three views stay null until displaySignedInUserState binds them, so the show and hide
     * methods do nothing before then.
     */
    var mActivePromotionDescription: View? = null
    var mActivePromotionDivider: View? = null
    var mActivePromotionHeader: View? = null
    /**
     * Set in onCreateView and used by every later lookup.
     */
    lateinit var mLayout: View
    /**
     * Created in onCreate, before any view callback can reach it.
     */
    lateinit var mPromotionsPresenter: PromotionsPresenter
    /**
     * Bound only in displaySignedInUserState, which is why focusPromoCodeField and
     * onPrefillPromoCode check isInitialized first.
     */
    lateinit var mPromoCodeEditText: EditText
    lateinit var mPromotionsHeaderView: View
    lateinit var mPromotionsList: ListView
    lateinit var mPromotionsSection: LinearLayout
    lateinit var mSubmitButton: Button
    lateinit var mToggleablePromotions: ViewGroup
    var mToggleablePromotionsDivider: View? = null

    override fun displayCreditsRedeemed(credits: Int, currencyCode: String?) {
        // The context check skips both the getString call and the toast while the fragment is
        // detached.
        if (context != null) {
            val message = getString(R.string.promotions_redeemed_success, StringFormatUtils.formatPrice(credits.toDouble(), context!!,
                    currencyCode))
            MessageUtils.showLongToast(context, message)
        }
    }

    override fun displayEmptyPromoCodeWarning() {
        MessageUtils.showLongToast(context, getString(R.string.credits_redeem_promo_required))
    }

    /**
     * Shows the login panel instead of the code list, and wires its button to start LoginActivity
     * with a source value and a flag to skip promo code entry.
     */
    override fun displayGuestUserState() {
        mLayout.findViewById<View>(R.id.login_needed).visibility = View.VISIBLE
        mLayout.findViewById<View>(R.id.active_promo_codes_list).visibility = View.GONE
        mLayout.findViewById<Button>(R.id.action_button).setOnClickListener {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("LoginActivity.EXTRA_SOURCE", 6)
            intent.putExtra("LoginActivity.EXTRA_SKIP_PROMO_CODE", true)
            startActivity(intent)
        }

        val promotionsImageView = mLayout.findViewById<ImageView>(R.id.hotel_image)
        // The feature image is requested only while the view's tag is still null.
        if (promotionsImageView.tag == null) {
            ImageUtils.getFeatureImageRequestor(activity).into(promotionsImageView, null)
        }
    }

    override fun displayNoInternetWarning() {
        MessageUtils.showLongToast(context, getString(R.string.no_internet_message))
    }

    override fun displayNonToggleablePromotions() {
        mActivePromotionDescription?.visibility = View.VISIBLE
        mActivePromotionHeader?.visibility = View.VISIBLE
        mActivePromotionDivider?.visibility = View.VISIBLE
    }

    override fun displayPromoCodeRedeemed(message: String?) {
        MessageUtils.showLongToast(context, getString(R.string.promotions_redeemed_success, message))
    }

    /**
     * Sets up the UI for the signed in user state.
     */
    override fun displaySignedInUserState() {
        // Binds every header widget and installs their listeners. onResume calls it for signed-in
        // users, and it must run before onPromoCodeCleared, onPromoCodeEntered, onUpdatePromoCodes
        // or displayToggleablePromotion, all of which use these lateinit fields.
        mPromotionsList = mLayout.findViewById(R.id.active_promo_codes_list)
        mPromotionsList.visibility = View.VISIBLE
        mLayout.findViewById<View>(R.id.login_needed).visibility = View.GONE
        mSubmitButton = mPromotionsHeaderView.findViewById(R.id.submit_button)
        mPromotionsSection = mPromotionsHeaderView.findViewById(R.id.active_promo_codes_section)
        mActivePromotionHeader = mPromotionsSection.findViewById(R.id.active_promotion_header)
        mActivePromotionDescription = mPromotionsSection.findViewById(R.id.active_promotion_description)
        mActivePromotionDivider = mPromotionsSection.findViewById(R.id.active_promotion_divider)
        mToggleablePromotions = mPromotionsHeaderView.findViewById(R.id.toggleable_promo_codes)
        mToggleablePromotionsDivider = mPromotionsHeaderView.findViewById(R.id.toggleable_promo_codes_divider)
        mPromoCodeEditText = mPromotionsHeaderView.findViewById(R.id.promo_code_text_view)
        FontManager.setAppFont(mLayout, FontManager.getRobotoLight())
        FontManager.setAppFont(mPromotionsHeaderView, FontManager.getRobotoLight())
        mSubmitButton.typeface = FontManager.getRobotoMedium()
        // Grows the existing filter array by one slot and puts AllCaps in it. For example, one
        // existing filter gives an array of two, with AllCaps at index 1, so the earlier filters
        // still apply.
        mPromoCodeEditText.filters = Arrays.copyOf(mPromoCodeEditText.filters, mPromoCodeEditText.filters.size + 1)
                .also { it[it.size - 1] = InputFilter.AllCaps() }
        mPromoCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The submit button is enabled exactly when the field holds text, and this runs
                // after every edit, including setText from a prefill.
                if (Utilities.isEmpty(editable)) {
                    mPromotionsPresenter.view.onPromoCodeCleared()
                } else {
                    mPromotionsPresenter.view.onPromoCodeEntered()
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // A non-empty editor action runs the same path as tapping submit and then hides the
        // keyboard. True is returned even for empty text, so the action is always consumed.
        mPromoCodeEditText.setOnEditorActionListener(TextView.OnEditorActionListener { view, _, _ ->
            if (!TextUtils.isEmpty(view.text)) {
                mSubmitButton.callOnClick()
                hideSoftKeyboard(activity, view)
            }
            true
        })
        // An empty placeholder adapter; onUpdatePromoCodes replaces it with a PromotionsAdapter.
        mPromotionsList.adapter = ArrayAdapter<Any>(activity, android.R.layout.simple_list_item_1, listOf())

        mSubmitButton.setOnClickListener {
            // Trims every character up to and including a space from both ends, so "  abc\n"
            // becomes "abc".
            val promoCode = mPromoCodeEditText.text.toString().trim { it <= ' ' }
            val presenter = mPromotionsPresenter
            // Checks run in order: empty input warns, no connection warns, and only otherwise is
            // the progress dialog shown and the redeem request sent, with its outcome handled by
            // RedeemPromoCodeCallback.
            if (Utilities.isEmpty(promoCode)) {
                presenter.view.displayEmptyPromoCodeWarning()
            } else if (!presenter.networkConnectivityManager.isConnectedToInternet) {
                presenter.view.displayNoInternetWarning()
            } else {
                presenter.view.onPerformingRedemption()
                val callback = RedeemPromoCodeCallback(presenter, presenter.view, promoCode)
                presenter.mApi.redeemPromoCode(promoCode, callback)
            }
        }
    }

    override fun displayToggleablePromotion(promo: PromoCode) {
        val inflater = LayoutInflater.from(activity)
        // Inflated with the container as parent but not attached, then added explicitly, so each
        // call appends one row.
        val toggleablePromotionsListItem = inflater.inflate(R.layout.list_item_promotion, mToggleablePromotions, false)
        mToggleablePromotions.addView(toggleablePromotionsListItem)

        val label = toggleablePromotionsListItem.findViewById<TextView>(R.id.list_item_promo_code_label)
        val toggle = toggleablePromotionsListItem.findViewById<SwitchCompat>(R.id.list_item_promo_code_toggle)
        val termsAndConditions = toggleablePromotionsListItem.findViewById<TextView>(R.id.list_item_promo_code_terms)
        val validity = toggleablePromotionsListItem.findViewById<TextView>(R.id.list_item_promo_code_validity)
        val description = toggleablePromotionsListItem.findViewById<TextView>(R.id.list_item_promo_code_description)

        // Redeemed and expired codes put the title into a state string. Only expired ones also get
        // a disabled switch, and any other state shows the bare title.
        if (promo.state == "redeemed") {
            label.text = String.format(getString(R.string.promotions_state_redeemed), promo.title)
        } else if (promo.state == "expired") {
            label.text = String.format(getString(R.string.promotions_state_expired), promo.title)
            toggle.isEnabled = false
        } else {
            label.text = promo.title
        }

        toggle.visibility = View.VISIBLE
        // The checked state is set before the listener is attached, so building the row never
        // triggers a request.
        toggle.isChecked = promo.activated
        toggle.setOnCheckedChangeListener { _, enable ->
            val presenter = mPromotionsPresenter
            // The model flag changes even when offline. The request, the caller-1 result update
            // and the forced hotel-list reload only happen when connected.
            promo.activated = enable
            if (presenter.networkConnectivityManager.isConnectedToInternet) {
                val api = presenter.mApi
                if (enable) {
                    // Switching on redeems the code itself; switching off deactivates it by id
                    // through the v4 API.
                    api.redeemPromoCode(promo.code, PromoToggleOnCallback(presenter, presenter.view, promo))
                } else {
                    val id = promo.id
                    val callback = PromoToggleOffCallback(presenter, promo)
                    api.v4Api.deactivateCoupon(id).enqueue(DefaultCallback(api, callback))
                }
                // Only caller id 1 records the changed promo into the activity result.
                if (presenter.mCallerId == 1) {
                    presenter.view.onUpdateToggleablePromotionData(promo)
                }
                // Marks the session so the hotel list is loaded again.
                presenter.view.session.shouldForceLoadHotelList = true
            }
        }
        description.text = Html.fromHtml(promo.description)
        // Makes the HTML links in the description tappable and records an analytics event on each
        // tap.
        description.movementMethod = AnalyticsLinkMovementMethod(mPromotionsPresenter)
        // The validity line is hidden when the text is null or empty.
        if (!TextUtils.isEmpty(promo.validity)) {
            validity.text = promo.validity
            validity.visibility = View.VISIBLE
        } else {
            validity.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(promo.termsUrl)) {
            termsAndConditions.text = getString(R.string.promotions_terms)
            termsAndConditions.visibility = View.VISIBLE
            termsAndConditions.setOnClickListener {
                // termsUrl is read again when the click happens, so null is checked here before
                // converting it.
                if (promo.termsUrl == null) {
                    return@setOnClickListener
                }
                val webUrlData = promo.termsUrl.toWebUrl()
                webUrlData.launch(activity, getString(R.string.promotions_terms))
            }
        } else {
            termsAndConditions.visibility = View.GONE
        }
    }

    override fun displayToggleablePromotionsDivider() {
        mToggleablePromotionsDivider?.visibility = View.VISIBLE
    }

    override fun finish() {
        val activity = activity
        activity?.finish()
    }

    /**
     * Adds the new code to mData, which may already hold toggle extras, sets result 3002 and
     * closes the host activity.
     */
    override fun finishWithNewPromoCode(promoCode: PromoCode) {
        val activity = activity
        activity?.apply {
            mData.putExtra("SELECTED_NEW_PROMO_CODE", promoCode)
            setResult(3002, mData)
            finish()
        }
    }

    override fun focusPromoCodeField() {
        // Needed because onResume can call this for a guest user, whose field is never bound.
        if (::mPromoCodeEditText.isInitialized) {
            mPromoCodeEditText.requestFocus()
        }
    }

    override fun hideNonToggleablePromotions() {
        mActivePromotionDescription?.visibility = View.GONE
        mActivePromotionHeader?.visibility = View.GONE
        mActivePromotionDivider?.visibility = View.GONE
    }

    override fun hideToggleablePromotionsDivider() {
        mToggleablePromotionsDivider?.visibility = View.GONE
    }

    /**
     * Otto delivers the event posted in onResume, because onResume registers this fragment just
     * before posting.
     */
    @Subscribe
    fun onActionBarUpdate(event: ActionBarUpdateEvent) {
        val actionBar = event.mActionBar
        actionBar.apply {
            setDisplayShowTitleEnabled(true)
            setTitle(R.string.promotions_drawer_label)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        retainInstance = false
    }

    /**
     * Sets result 3004 without any data Intent.
     */
    override fun onAssumeCreditsApplied() {
        activity?.let {
            it.setResult(3004)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val session = rentaDexApplication.session
        val account = session.account
        // A missing argument falls back to 0, which onResume treats like an account caller.
        val callingFrom = arguments?.getInt("CALLING_FROM", 0) ?: 0
        val redeem = arguments?.getBoolean(ACTION_REDEEM, false) ?: false
        val analyticsModel = PromotionsPresenter.AnalyticsModel(this)
        // The non-null assertion means the fragment must be created with arguments, as newInstance
        // does; -1 means no non-stackable code was selected.
        val selectedPromoCodeIndex = arguments!!.getInt(SELECTED_PROMO_CODE_INDEX_BEFORE_CHANGE, -1)
        val intent = activity!!.intent
        // A deep link's code wins. Otherwise the referral code is used, unless the referral was
        // already redeemed, in which case the empty string leaves the field unfilled.
        val prefilledPromoCode = if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            intent.getStringExtra("code")
        } else {
            if (BranchMetricsUtil.sReferralRedeemed) "" else BranchMetricsUtil.getReferralCode(activity)
        }
        val promoCodes = arguments!!.getParcelableArrayList<PromoCode>(APPLICABLE_PROMO_CODES)
        val api = rentaDexApplication.api
        // The presenter keeps every one of these values; onResume later reads mPrefilledPromoCode,
        // mCallerId, mRedeem and mTrack from it.
        mPromotionsPresenter = PromotionsPresenter(this, callingFrom, redeem, selectedPromoCodeIndex,
                prefilledPromoCode, promoCodes, account, api,
                analyticsModel, rentaDexApplication.mNetworkConnectivityManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mLayout = inflater.inflate(R.layout.promotion_list_fragment, container, false)

        val promoListView = mLayout.findViewById<ListView>(R.id.active_promo_codes_list)
        // The header is inflated with the list as parent for its layout params and added as a list
        // header here, before displaySignedInUserState sets any adapter.
        mPromotionsHeaderView = inflater.inflate(R.layout.promotion_list_header, promoListView, false)
        promoListView.addHeaderView(mPromotionsHeaderView)
        return mLayout
    }

    override fun onError(e: RentaDexException) {
        // Errors are only logged; the user sees nothing.
        ErrorLogger.error(e.message)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register call in onResume, so the fragment only gets bus events while
        // resumed.
        BusDriver.unregister(this)
        hideSoftKeyboard(activity)
    }

    override fun onPerformingPromoCodeRetrieval() {
        showProgressDialog(R.string.please_wait)
    }

    override fun onPerformingRedemption() {
        showProgressDialog(R.string.please_wait)
    }

    override fun onPrefillPromoCode(promoCode: String) {
        if (::mPromoCodeEditText.isInitialized) {
            mPromoCodeEditText.setText(promoCode)
        }
    }

    override fun onPromoCodeCleared() {
        mSubmitButton.isEnabled = false
    }

    override fun onPromoCodeEntered() {
        mSubmitButton.isEnabled = true
    }

    /**
     * Closes the progress dialog, then selects all the text in the code field so the user can type
     * over it. A detached fragment returns early and shows no toast.
     */
    override fun onRedemptionFailed(errorMessage: String?) {
        dismissProgressDialog()
        val host = activity ?: return
        host.findViewById<EditText>(R.id.promo_code_text_view).apply {
            selectAll()
            requestFocus()
        }
        MessageUtils.showLongToast(context, errorMessage)
    }

    /**
     * Performs tasks that must be run every time this fragment is shown.
     */
    override fun onResume() {
        super.onResume()
        // Registering before posting lets this fragment receive its own action bar event.
        BusDriver.register(this)
        // The cast requires the host to be an AppCompatActivity.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        val event = ActionBarUpdateEvent(actionBar)
        BusDriver.BUS.post(event)
        val presenter = mPromotionsPresenter
        val session = rentaDexApplication.session
        val account = session.account
        // Signed-in state needs an account with the required credentials; otherwise the guest
        // state is shown.
        if (account != null && account.hasRequiredCredentials) {
            presenter.view.displaySignedInUserState()
            val prefilledPromoCode = presenter.mPrefilledPromoCode
            // A prefilled code is set in the field and enables submit; with none, submit starts
            // disabled.
            if (!Utilities.isEmpty(prefilledPromoCode)) {
                presenter.view.onPrefillPromoCode(prefilledPromoCode)
                presenter.view.onPromoCodeEntered()
            } else {
                presenter.view.onPromoCodeCleared()
            }
            val callerId = presenter.mCallerId
            // Callers 0 and 2 fetch the codes from the v4 API, behind a progress dialog. Caller 1
            // skips the fetch.
            if (callerId == 0 || callerId == 2) {
                if (presenter.networkConnectivityManager.isConnectedToInternet) {
                    presenter.view.onPerformingPromoCodeRetrieval()
                    val callback = PromoCodesRetrievalCallback(presenter, presenter.view)
                    val api = presenter.mApi
                    api.v4Api.getPromoCodes().enqueue(DefaultCallback(api, callback))
                } else {
                    presenter.view.displayNoInternetWarning()
                }
            }
            // Runs right away with the presenter's current data, whether or not a fetch was
            // started.
            presenter.updatePromoCodesView()
            val track = presenter.mTrack
            // Callers 0 and 2 are both tracked as "account" and 1 as "order_summary"; any other id
            // is not tracked.
            when (callerId) {
                0 -> Analytics.trackPromosViewed(track.mView, "account")
                1 -> Analytics.trackPromosViewed(track.mView, "order_summary")
                2 -> Analytics.trackPromosViewed(track.mView, "account")
            }
        } else {
            presenter.view.displayGuestUserState()
        }
        // Runs for guests too, which is why focusPromoCodeField checks its field.
        if (presenter.mRedeem) {
            presenter.view.focusPromoCodeField()
        }
    }

    /**
     * Like finishWithNewPromoCode but leaves the activity open.
     */
    override fun onUpdateNewPromoCodeData(promoCode: PromoCode) {
        if (activity != null) {
            mData.putExtra("SELECTED_NEW_PROMO_CODE", promoCode)
            activity!!.setResult(3002, mData)
        }
    }

    override fun onUpdatePromoCodes(callingFrom: Int, applicablePromoCodes: List<PromoCode>,
                                    selectedPromoCodeIndex: Int, selectedCreditAmountInCents: Int) {
        // Requires the signed-in binding. The rows are cleared so that later
        // displayToggleablePromotion calls rebuild them without duplicates.
        mPromotionsSection.visibility = View.VISIBLE
        val adapter = PromotionsAdapter(activity, callingFrom, applicablePromoCodes,
                selectedPromoCodeIndex, selectedCreditAmountInCents, mData)
        mPromotionsList.adapter = adapter
        mToggleablePromotions.removeAllViews()
    }

    override fun onUpdateToggleablePromotionData(promoCode: PromoCode) {
        // The key includes the code, so each toggled promo keeps its own entry: code X is stored
        // under TOGGLEABLE_PROMO_CODE_X, and toggling it again overwrites that entry.
        mData.putExtra("TOGGLEABLE_PROMO_CODE_" + promoCode.code, promoCode)
        activity!!.setResult(3001, mData)
    }

    override fun onUserProfileReceived(profile: Profile) {}

    /**
     * Clears the promo code field and hides the keyboard.
     */
    override fun resetPromoCode() {
        // The field is looked up through the activity, so this needs an attached fragment.
        activity!!.findViewById<EditText>(R.id.promo_code_text_view).setText("")
        hideSoftKeyboard(activity)
    }

    /**
     * A LinkMovementMethod that records a tap event on every touch-down. If the base handling
     * throws, the touch is still reported as handled.
     */
    class AnalyticsLinkMovementMethod(presenter: PromotionsPresenter) : LinkMovementMethod() {
        val mPresenter: IPromotionsPresenter = presenter

        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {

            if (event.action == MotionEvent.ACTION_DOWN) {
                // The cast assumes the presenter given to the constructor is a
                // PromotionsPresenter, as the constructor parameter ensures.
                Analytics.track((mPresenter as PromotionsPresenter).mTrack.mView, "promo.link.tapped")
            }
            try {
                return super.onTouchEvent(widget, buffer, event)
            } catch (e: Exception) {
                return true
            }

        }
    }

    companion object {

        @JvmStatic
        fun newInstance(callingFrom: Int, promoCodeList: ArrayList<PromoCode>, action: Boolean): PromotionsFragment = PromotionsFragment().apply {
            val args = Bundle().apply {
                putInt("CALLING_FROM", callingFrom)
                putBoolean(ACTION_REDEEM, action)
                putParcelableArrayList(APPLICABLE_PROMO_CODES, promoCodeList)
            }

            var selectedPromoCodeIndex = -1
            // Index of the first selected promo code that cannot be stacked, or -1.
            for (i in promoCodeList.indices) {
                val promoCode = promoCodeList[i]
                // For the list [stackable and selected, non-stackable and unselected,
                // non-stackable and selected] the loop stops at index 2.
                if (!promoCode.stackable && promoCode.selected) {
                    selectedPromoCodeIndex = i
                    break
                }
            }
            args.putInt(SELECTED_PROMO_CODE_INDEX_BEFORE_CHANGE, selectedPromoCodeIndex)
            arguments = args
        }
    }
}

/**
 * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
 */
const val ACTION_REDEEM = "ACTION_REDEEM"
const val APPLICABLE_PROMO_CODES = "APPLICABLE_PROMO_CODES"
const val SELECTED_PROMO_CODE_INDEX_BEFORE_CHANGE = "SELECTED_PROMO_CODE_INDEX_BEFORE_CHANGE"
