/*
 * Drives the account screen: a list of account items for a signed-in user, a signed-out panel with
 * about, FAQ, sign-in and support buttons, and a loading spinner. onCreate builds an
 * AccountPresenter, makes it the adapter's listener and registers it as a lifecycle observer. The
 * fragment implements AccountPresentation, so the presenter toggles visibility, fills the list,
 * launches screens, shows dialogs and records analytics through it. The view binding exists only
 * between onCreateView and onDestroyView, so any presentation call that touches viewBinding must
 * arrive inside that window. Most launchers check for a null context and do nothing while
 * detached.
 */
package com.rentadex.android.prod.account.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.databinding.AccountFragmentBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.account.fragment.adapter.AccountAdapter
import com.rentadex.android.prod.account.fragment.presentation.AccountPresentation
import com.rentadex.android.prod.account.fragment.presenter.AccountPresenter
import com.rentadex.android.prod.achievements.activity.AchievementActivity
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.account.AccountSettingsActivity
import com.rentadex.android.prod.activity.hotels.HotelBookerPhotoActivity
import com.rentadex.android.prod.activity.login.LoginActivity
import com.rentadex.android.prod.activity.preferences.AboutAppActivity
import com.rentadex.android.prod.activity.preferences.customer_support.CustomerSupportActivity
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.activity.profiles.TeamProfileActivity
import com.rentadex.android.prod.activity.promos.PromotionsActivity
import com.rentadex.android.prod.common.photos.FullScreenBookerPhotoActivity
import com.rentadex.android.prod.controls.BookerImageView
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Achievement
import com.rentadex.android.prod.model.BookerPhoto
import com.rentadex.android.prod.model.BookerPhotos
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.StringFormatUtils
import com.rentadex.android.prod.views.dialog.MaterialDialog
import com.rentadex.android.prod.webview.models.RentaDexUrl
import com.rentadex.lib_fraud.util.FraudNavigationEvent
import com.rentadex.lib_fraud.util.FraudNavigationType
import com.rentadex.lib_fraud.util.FraudUtil

/**
 * Acts as the presenter's presentation target and as click listener for the sign-in failure dialog
 * it shows.
 */
class AccountFragment :
    RentaDexFragment(),
    AccountPresentation,
    MaterialDialog.OnMaterialDialogClickListener {

    /**
     * Created with the fragment, so it outlives individual views; its listener is the presenter
     * from onCreate until onDestroy.
     */
    val adapter = AccountAdapter()
    /**
     * Assigned in onCreateView and cleared in onDestroyView, so the fragment keeps no binding once
     * its view is gone.
     */
    var nullableViewBinding: AccountFragmentBinding? = null
    /**
     * Assigned in onCreate; reading it any earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: AccountPresenter
    /**
     * Non-null accessor over nullableViewBinding; reading it before onCreateView or after
     * onDestroyView throws IllegalArgumentException instead of returning null.
     */
    val viewBinding: AccountFragmentBinding
        get() = nullableViewBinding ?: throw IllegalArgumentException("View is not bound".toString())

    /************************************************
     * Lifecycle methods
     ************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this fragment plus the application's api and session and a fresh
        // RentaDexSchedulers.
        presenter = AccountPresenter(
            this,
            rentaDexApplication.api,
            RentaDexSchedulers(),
            rentaDexApplication.session
        )
        adapter.listener = presenter
        // Registration happens once per fragment instance, not per view, so the presenter sees the
        // fragment's lifecycle events.
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        nullableViewBinding = AccountFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroy() {
        // Cuts the adapter's link to the presenter as the fragment is destroyed.
        adapter.listener = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // After this, viewBinding throws until the next onCreateView supplies a new binding.
        nullableViewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is wired on every view creation because each onCreateView produces a new
        // binding.
        viewBinding.accountList.adapter = adapter
        viewBinding.accountList.layoutManager = LinearLayoutManager(viewBinding.accountList.context)
        viewBinding.accountList.itemAnimator = DefaultItemAnimator()
        // Inside presenter.run, this refers to the presenter, so this.view is the presenter's view
        // property, not the fragment's view.
        presenter.run {
            viewBinding.accountSignedOutView.accountSignedOutAbout.setOnClickListener {
                this.view.launchAboutAppActivity()
            }
            viewBinding.accountSignedOutView.accountSignedOutFaq.setOnClickListener {
                // Records the fraud-navigation event first, then the analytics event, then opens
                // the FAQ; the support button below follows the same order.
                FraudUtil.trackNavigation(FraudNavigationType.HELP, FraudNavigationEvent.FAQ)
                this.view.trackFaqLaunched()
                this.view.launchFaqActivity()
            }
            viewBinding.accountSignedOutView.accountSignedOutSignInButton.setOnClickListener {
                this.view.trackSignInSignUpLaunched()
                this.view.launchSignInSignUp()
            }
            viewBinding.accountSignedOutView.accountSignedOutSupport.setOnClickListener {
                FraudUtil.trackNavigation(FraudNavigationType.HELP, FraudNavigationEvent.SUPPORT)
                this.view.trackSupportLaunched()
                this.view.launchSupport()
            }
        }

        // Achievements are requested only when the session reports a signed-in account; signed-out
        // users trigger no load here.
        if (presenter.session.hasSignedInAccount()) {
            presenter.loadAchievements()
        }
    }

    /************************************************
     * MaterialDialog callback methods
     ************************************************/

    override fun onNegativeButtonClicked(dialog: Dialog) {
        // Both buttons only dismiss, since the sign-in error dialog offers no further action.
        dialog.dismiss()
    }

    override fun onPositiveButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }

    /************************************************
     * Presentation methods
     ************************************************/

    override fun getCurrencyFormattedString(amount: Double, isoCode: String): String? {
        // Returns null while detached; otherwise it formats the amount in the given currency,
        // passing both trailing flags as false.
        context?.let { context ->
            return StringFormatUtils.formatPrice(
                amount,
                context,
                isoCode,
                false,
                false
            )
        }
        return null
    }

    override fun getQuantityString(count: Int): String {
        // Picks the plural form for count, for example the one form for 1 and the other form for 5
        // in English.
        return resources.getQuantityString(R.plurals.profile_promos_count, count)
    }

    override fun launchAboutAppActivity() {
        (fun() {
            context?.startActivity(Intent(context, AboutAppActivity::class.java))
        }).invoke()
    }

    override fun launchAccountSettings() {
        (fun() {
            context?.startActivity(Intent(context, AccountSettingsActivity::class.java))
        }).invoke()
    }

    override fun launchAchievementsList(achievements: List<Achievement>?) {
        val intent = Intent(context, AchievementActivity::class.java)
        achievements?.let {
            // The list is copied into an ArrayList under ACHIEVEMENTS_KEY; when achievements is
            // null the extra is omitted and the activity still launches.
            intent.putExtra("ACHIEVEMENTS_KEY", ArrayList<Achievement?>(it))
        }
        startActivity(intent)
    }

    override fun launchBookerPhoto(photo: BookerPhoto, photos: BookerPhotos) {
        context?.run {
            // The image view tagged with photo.id is the origin of the scale-up animation, which
            // starts at its top-left corner at full size, e.g. (0,0) with 120x80 for a 120x80
            // view.
            val target = viewBinding.accountList.findViewWithTag<BookerImageView>(photo.id)
            val options = ActivityOptionsCompat
                .makeScaleUpAnimation(target, 0, 0, target.width, target.height)
                .toBundle()
            val intent = FullScreenBookerPhotoActivity
                .newInstance(this, photos, photos.photos.indexOf(photo), false, "user_profile")
            startActivity(intent, options)
        }
    }

    override fun launchEditProfileActivity(profileArguments: ProfileArguments) {
        requireActivity().run {
            // Inside run, this is the activity, used as the intent's context, so startActivity is
            // qualified to launch from the fragment.
            this@AccountFragment.startActivity(TeamProfileActivity.getIntent(this, profileArguments, "edit_team_profile_flow"))
        }
    }

    override fun launchFaqActivity() {
        RentaDexUrl.FAQ.launch(this)
    }

    override fun launchInvite() {
        // Only a HomeActivity host switches tabs; any other context makes this call a no-op.
        context.let { context ->
            when (context) {
                is HomeActivity -> {
                    context.run {
                        // The source extra is written onto the host activity's own intent, not a
                        // new one.
                        intent.putExtra("ReferralsFragment.EXTRA_SOURCE", "user_profile")

                        val returnTab = HomeTabs.PROFILE
                        val enteredTab = HomeTabs.INVITE

                        // Stores PROFILE as the tab to return to and INVITE as the entered tab
                        // before selecting it.
                        mReturnTab = returnTab
                        mEnteredTab = enteredTab

                        selectTab(enteredTab)
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun launchProfileFlow(profileArguments: ProfileArguments) {
        requireActivity().run {
            this@AccountFragment.startActivity(TeamProfileActivity.getIntent(this, profileArguments, "add_team_profile_flow"))
        }
    }

    override fun launchPromos() {
        (fun() {
            context?.run {
                val intent = Intent(this, PromotionsActivity::class.java)
                // Promos and redeem both send CALLING_FROM 2; redeem adds ACTION_REDEEM to open in
                // redeem mode.
                intent.putExtra("CALLING_FROM", 2)
                startActivity(intent)
            }
        }).invoke()
    }

    override fun launchRedeemCode() {
        (fun() {
            context?.run {
                val intent = Intent(this, PromotionsActivity::class.java)
                intent.putExtra("CALLING_FROM", 2)
                intent.putExtra("ACTION_REDEEM", true)
                startActivity(intent)
            }
        }).invoke()
    }

    override fun launchSignInSignUp() {
        (fun() {
            // Unlike the other launchers, this one throws NullPointerException rather than
            // skipping when the fragment is detached.
            val context = context!!
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("LoginActivity.EXTRA_SOURCE", 0)
            context.startActivity(intent)
        }).invoke()
    }

    override fun launchSupport() {
        (fun() {
            context?.startActivity(Intent(context, CustomerSupportActivity::class.java))
        }).invoke()
    }

    override fun launchViewAllBookerPhotos(photos: BookerPhotos, title: String) {
        (fun() {
            context?.run {
                val intent = Intent(this, HotelBookerPhotoActivity::class.java)
                intent.putExtra("EXTRA_PHOTOS", photos)
                intent.putExtra("EXTRA_SHOW_USER_INFO", false)
                intent.putExtra("EXTRA_SOURCE", "user_profile")
                intent.putExtra("EXTRA_TITLE", title)
                startActivity(intent)
            }
        }).invoke()
    }

    /**
     * The presenter supplies the whole item list; the adapter receives it unchanged.
     */
    override fun setAccountItems(accountItems: ArrayList<*>) {
        adapter.setAccountItems(accountItems)
    }

    override fun shouldShowAccountItems(shouldShow: Boolean) {
        // GONE also removes the view from layout, so the signed-out panel or spinner can occupy
        // the space.
        viewBinding.accountList.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun shouldShowLoadingIndicator(shouldShow: Boolean) {
        viewBinding.accountLoadingSpinner.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun shouldShowSignedOutView(shouldShow: Boolean) {
        viewBinding.accountSignedOutView.root.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun showSignInFailedDialog(title: String, message: String) {
        // Returns the first tag in AVAILABLE_DIALOG_TAGS whose fragment exists in the activity's
        // supportFragmentManager, or a value matching no tag when none is found or the activity is
        // null.
        val visibleTag = fun(): String {
            for (tag in AVAILABLE_DIALOG_TAGS) {
                activity?.supportFragmentManager?.findFragmentByTag(tag)?.let { return tag }
            }
            return ""
        }.invoke()

        // Skips showing a second sign-in error dialog while one with that tag is already present.
        if (visibleTag != "sign_in_error_dialog_key") {
            val details = Bundle()
            details.putString("TITLE_KEY", title)
            details.putString("MESSAGE_KEY", message)
            // Both button texts are null; MaterialDialog receives only title and message.
            details.putString("POSITIVE_TEXT_KEY", null)
            details.putString("NEGATIVE_TEXT_KEY", null)
            val dialog = MaterialDialog()
            dialog.arguments = details
            dialog.dismissListener = null
            // This fragment receives the button clicks, both of which just dismiss.
            dialog.listener = this
            dialog.show(parentFragmentManager, "sign_in_error_dialog_key")
        }
    }

    override fun showSnackbar(message: String) {
        (fun() {
            // A Snackbar needs an anchor view, so nothing shows while the fragment has no view.
            view?.let { view ->
                Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
            }
        }).invoke()
    }

    override fun trackAccountSettingsLaunched() {
        Analytics.track(this, "account.account_details.viewed")
    }

    override fun trackAccountViewed(achievementName: String?, perksLevel: Int?) {
        try {
            // put takes the value first and the key second, so perks_level and achievement_shown
            // are added to the general metrics data for this fragment's analytics owner.
            val data =
                Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this)).apply {
                    put(perksLevel, "perks_level")
                    put(achievementName, "achievement_shown")
                }
            Analytics.trackEvent("account.viewed", data)
        } catch (exception: Exception) {
            ErrorLogger.analyticsError("account.viewed", exception)
        }
    }

    override fun trackAddProfileLaunched() {
        Analytics.track(this, "biz_bookers.create_profile.tapped")
    }

    override fun trackFaqLaunched() {
        Analytics.track(this, "account.faq.viewed")
    }

    override fun trackSignInSignUpLaunched() {
        Analytics.track(this, "app.options.sign_up")
    }

    override fun trackSupportLaunched() {
        // Passes the raw, possibly null context with "AccountFragment" as the source label.
        Analytics.trackCustomerSupportViewed(context, "AccountFragment")
    }

    override fun trackViewAllBookerPhotosLaunched() {
        (fun() {
            context?.run {
                Analytics.trackBookerPhotoEvent("booker_photos.all_photos.tapped", "user_profile", this)
            }
        }).invoke()
    }

    companion object {
        /**
         * With one tag listed, the duplicate check in showSignInFailedDialog looks only for the
         * sign-in error dialog.
         */
        val AVAILABLE_DIALOG_TAGS: List<String> = listOf("sign_in_error_dialog_key")
    }
}
