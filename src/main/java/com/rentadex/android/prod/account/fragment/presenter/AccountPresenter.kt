/*
 * Drives the account screen: it loads the signed-in customer, flattens customer and session data
 * into one ordered list of card headers, items and footers for the view, and turns item clicks
 * into view navigation plus tracking calls. onStart chooses among four things: showing the
 * signed-out view, redrawing a known customer and then refreshing silently, or running a full load
 * behind a spinner. Every network subscription goes into one CompositeDisposable that onStop
 * clears, so callbacks stop after the screen stops. Achievements load separately into a field that
 * is read only when "view all" is clicked.
 */
package com.rentadex.android.prod.account.fragment.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.R
import com.rentadex.android.prod.account.fragment.adapter.AccountAdapter
import com.rentadex.android.prod.account.fragment.model.AccountCardFooter
import com.rentadex.android.prod.account.fragment.model.AccountCardHeader
import com.rentadex.android.prod.account.fragment.model.AccountDoubleLabelItem
import com.rentadex.android.prod.account.fragment.model.AccountHeader
import com.rentadex.android.prod.account.fragment.model.AccountItem
import com.rentadex.android.prod.account.fragment.model.AccountLabelItem
import com.rentadex.android.prod.account.fragment.model.AccountPromotions
import com.rentadex.android.prod.account.fragment.model.AccountSupport
import com.rentadex.android.prod.account.fragment.model.BottomFooter
import com.rentadex.android.prod.account.fragment.presentation.AccountPresentation
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.model.Achievement
import com.rentadex.android.prod.model.BookerPhoto
import com.rentadex.android.prod.model.BookerPhotos
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.PaymentType
import com.rentadex.android.prod.model.Referral
import com.rentadex.android.prod.model.ReferralProgramDetails
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.model.perks.PerksLevel
import com.rentadex.android.prod.model.perks.PerksStatus
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.model.profile.Profile
import com.rentadex.android.prod.model.v2.PromoCode
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableObserver
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.lib_fraud.util.FraudActionEvent
import com.rentadex.lib_fraud.util.FraudActionType
import com.rentadex.lib_fraud.util.FraudNavigationEvent
import com.rentadex.lib_fraud.util.FraudNavigationType
import com.rentadex.lib_fraud.util.FraudUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

/**
 * The view goes to the Presenter base and is reached through `view` or getView(). The class is
 * also the adapter's click listener and a lifecycle observer, so it must be added to a lifecycle
 * for onCreate, onStart and onStop to run.
 */
class AccountPresenter(view: AccountPresentation,
                       val rentaDexClient: RentaDexClient,
                       val rentaDexSchedulers: RentaDexSchedulers,
                       val session: Session) : Presenter<AccountPresentation>(view),
        DefaultLifecycleObserver,
        AccountAdapter.OnAccountItemClickListener {

    /**
     * Holds the last customer that was rendered; onStart redraws from it at once before a silent
     * refresh.
     */
    var customer: Customer? = null
    /**
     * Stays null until loadAchievements succeeds, and is passed on unchanged, so a "view all"
     * click before then passes null.
     */
    var achievements: List<Achievement>? = null

    /**
     * Collects the in-flight subscriptions; onStop clears it rather than disposing it, so it can
     * still take new subscriptions after the next onStart.
     */
    val disposableManager: CompositeDisposable = CompositeDisposable()
    /**
     * The one list given to setAccountItems; it holds mixed model objects and is rebuilt in place,
     * so the view receives the same instance every time.
     */
    val accountItems: ArrayList<Any> = ArrayList()

    /**
     * Dispatches on the numeric itemType; each branch casts to the class it expects, so a
     * mismatched type code throws ClassCastException, and codes without a branch do nothing.
     */
    override fun onAccountItemClicked(item: AccountItem) {
        when (item.itemType) {
            // Team or personal profile
            10 -> {
                val profile: TeamProfile = item as TeamProfile
                val profileType: Int = profile.profileType

                // Profile type 0 opens the profile editor with the profile's details, and type 1
                // opens account settings; any other type does nothing.
                if (profileType == 0) {
                    val builder: ProfileArguments.Builder = ProfileArguments.Builder()
                    // The `!!` makes a team profile without an id or email throw here.
                    builder.customerTeamId = profile.id!!
                    builder.email = profile.email!!
                    builder.expenseMethod = profile.expenseMethod?.method
                    builder.paymentTypes = profile.paymentTypes

                    var defaultPaymentTypeId: String? = null

                    // Takes the first non-null payment type marked default, so [A not default, B
                    // default, C default] gives B; if none is marked it stays null.
                    for (paymentType: PaymentType? in profile.paymentTypes) {
                        if (paymentType != null && paymentType.isDefault) {
                            defaultPaymentTypeId = paymentType.id
                            break
                        }
                    }

                    builder.chosenPaymentTypeId = defaultPaymentTypeId
                    builder.mode = 2
                    builder.nextStep = 0
                    builder.profileType = profile.profileType
                    builder.startingStep = 0
                    builder.status = profile.status
                    builder.teamId = profile.teamId
                    builder.teamMemberCount = profile.teamMemberCount
                    builder.teamName = profile.name

                    view.launchEditProfileActivity(builder.build())
                } else if (profileType == 1) {
                    view.trackAccountSettingsLaunched()
                    view.launchAccountSettings()
                }
            }

            // Double label item
            3 -> {
                val doubleItem: AccountDoubleLabelItem = item as AccountDoubleLabelItem
                // Only the ADD_TEAM_PROFILE item reacts, and it is the one built when the customer
                // has no team profiles.
                if (ADD_TEAM_PROFILE == doubleItem.id) {
                    val builder: ProfileArguments.Builder = ProfileArguments.Builder()
                    // Throws if the session has no account.
                    builder.paymentTypes = session.account!!.paymentTypes
                    builder.mode = 1
                    builder.nextStep = 2
                    builder.startingStep = 2
                    val arguments: ProfileArguments = builder.build()

                    FraudUtil.trackNavigation(FraudNavigationType.ACCOUNT, FraudNavigationEvent.BIZ_BOOKERS)

                    view.trackAddProfileLaunched()
                    view.launchProfileFlow(arguments)
                }
            }

            // Label item
            5 -> {
                val label: AccountLabelItem = item as AccountLabelItem

                // The ids match the constants used when building the label items; an unknown id is
                // ignored.
                when (label.id) {
                    ABOUT -> {
                        view.launchAboutAppActivity()
                    }

                    FAQ -> {
                        FraudUtil.trackNavigation(FraudNavigationType.HELP, FraudNavigationEvent.FAQ)
                        view.trackFaqLaunched()
                        view.launchFaqActivity()
                    }

                    INVITE -> {
                        FraudUtil.trackAction(FraudActionType.REFERRER, FraudActionEvent.LAUNCH_REFERRAL)
                        view.launchInvite()
                    }

                    REDEEM_CODE -> {
                        FraudUtil.trackAction(FraudActionType.ACCEPTED_PROMOTION, FraudActionEvent.REDEEM_PROMO)
                        view.launchRedeemCode()
                    }
                }
            }

            // Promotions
            8 -> view.launchPromos()

            // Settings
            7 -> {
                FraudUtil.trackAction(FraudActionType.OTHER, FraudActionEvent.LAUNCH_SETTINGS)
                view.trackAccountSettingsLaunched()
                view.launchAccountSettings()
            }

            // Support
            9 -> {
                FraudUtil.trackNavigation(FraudNavigationType.HELP, FraudNavigationEvent.SUPPORT)
                view.trackSupportLaunched()
                view.launchSupport()
            }
        }
    }

    /**
     * Reports one account view per creation, with the featured achievement type only when signed
     * in and a null perks level when there is no perks status.
     */
    override fun onCreate(owner: LifecycleOwner) {
        val currentPerksLevel: Int? = session.mPerksStatus?.currentLevel?.level
        var featuredAchievementType: String? = null
        if (session.hasSignedInAccount()) {
            featuredAchievementType = session.signedInCustomer.featuredAchievement?.type
        }
        view.trackAccountViewed(
            featuredAchievementType,
            currentPerksLevel
        )
        FraudUtil.trackNavigation(FraudNavigationType.ACCOUNT, FraudNavigationEvent.ACCOUNT)
    }

    /**
     * In silent mode the current list stays on screen without a spinner; otherwise everything is
     * hidden behind the loader. Silent failures re-show the items and show a snackbar, while full
     * failures fall back to the signed-out view and a dialog.
     */
    fun loadCustomer(shouldLoadSilently: Boolean) {
        if (!shouldLoadSilently) {
            view.shouldShowSignedOutView(false)
            view.shouldShowAccountItems(false)
            view.shouldShowLoadingIndicator(true)
        }

        val observer: HtRecaptchaDisposableObserver<Any?> = object : HtRecaptchaDisposableObserver<Any?>(1) {
            override fun onError(e: RentaDexException?) {
                val sc = getView()

                if (shouldLoadSilently) {
                    sc.shouldShowAccountItems(true)
                    sc.showSnackbar(sc.getString(R.string.update_customer_error_toast))
                } else {
                    sc.shouldShowLoadingIndicator(false)
                    sc.shouldShowAccountItems(false)
                    sc.shouldShowSignedOutView(true)

                    // Prefers the exception's string resource, then its localized message, and
                    // uses an empty string when neither the exception nor a message exists.
                    if (e?.hasMessageResource() == true) {
                        sc.showSignInFailedDialog(sc.getString(R.string.title_no_connection), sc.getString(e.getMessageResId()))
                    } else {
                        sc.showSignInFailedDialog(sc.getString(R.string.title_no_connection), e?.getLocalizedMessage() ?: "")
                    }
                }
            }

            override fun onNext(customer: Any) {
                // Assumes the stream emits a Customer; anything else throws ClassCastException.
                onLoadCustomerSuccess(customer as Customer)
            }
        }

        rentaDexClient.getCustomerWithCache()
                .compose(rentaDexSchedulers.applySchedulers())
                .subscribe(observer)

        // Added after subscribing, so onStop can cancel a request that is still pending.
        disposableManager.add(observer)
    }

    /**
     * Stores the customer for reuse by onStart, then rebuilds the list in a fixed order: profile
     * header, featured achievement, profiles, booker photos, promos, support, bottom footer. Each
     * section is framed by card header and footer objects. It reads strings through the view, so
     * it must run while a view is attached.
     */
    fun onLoadCustomerSuccess(customer: Customer) {
        this.customer = customer

        // Clearing first lets the redraw and the silent refresh in onStart both call this without
        // duplicating rows.
        accountItems.clear()

        // Header
        var customerNightsCount = 0
        var customerCitiesCount = 0
        var customerCountriesCount = 0
        var customerTagLine: String? = null
        var customerPerksDescription: String? = null
        var customerFullName: String? = null
        var customerFirstName: String? = null
        var customerLastName: String? = null
        var customerCurrentPerksLevel: String? = null
        var perksProgress = 0.0f
        val perksStatus: PerksStatus? = session.mPerksStatus

        if (perksStatus != null) {
            val currentSpend: Int = perksStatus.currentSpend
            val currentLevel: PerksLevel? = perksStatus.currentLevel
            val currentLevelMinSpend = currentLevel?.minimumSpend ?: 0
            val nextLevel: PerksLevel? = perksStatus.nextLevel
            val nextLevelMinSpend: Int = nextLevel?.minimumSpend ?: 0

            // A next-level minimum of 0, including a missing next level, shows a full bar of 1.0.
            perksProgress = if (nextLevelMinSpend == 0) {
                1.0f
            } else {
                // Progress is (spend − current minimum) / (next minimum − current minimum). For
                // example, minimums of 1000 and 3000 with a spend of 2000 give 0.5. The result is
                // not clamped, so a spend of 500 gives −0.25.
                val progressDenominator: Int = nextLevelMinSpend - currentLevelMinSpend

                // Thresholds that do not increase are logged and shown as 0 progress.
                if (progressDenominator <= 0) {
                    ErrorLogger.error("Next level minimum spend is smaller than current level minimum spend")

                    0.0f
                } else if (currentSpend > 0) {
                    (currentSpend - currentLevelMinSpend).toFloat() / progressDenominator.toFloat()
                } else {
                    0.0f
                }
            }
        }

        val profile: Profile? = customer.profile
        // The header card is added only when a profile exists, even though the perks progress was
        // already computed.
        if (profile != null) {
            customerFullName = profile.fullName
            customerFirstName = profile.firstName
            customerLastName = profile.lastName
            customerTagLine = profile.tagLine
            customerPerksDescription = profile.perksStatsDescription
            customerNightsCount = profile.nightsCount
            customerCitiesCount = profile.citiesCount
            customerCountriesCount = profile.countriesCount

            // A missing level is formatted as "1".
            customerCurrentPerksLevel = view.getString(
                R.string.perks_level_format,
                profile.currentPerksLevel ?: "1"
            )

            accountItems.add(
                    AccountHeader(customerFullName,
                            customerFirstName,
                            customerLastName,
                            customerTagLine,
                            customerPerksDescription,
                            customerNightsCount,
                            customerCitiesCount,
                            customerCountriesCount,
                            perksProgress,
                            customerCurrentPerksLevel))
            accountItems.add(AccountCardFooter(null))
        }

        // Stats
        val achievement: Achievement? = customer.featuredAchievement
        // The achievement card appears only when there is a featured achievement, with its title
        // taken from the customer.
        if (achievement != null) {
            val cardHeaderTitle: String? = customer.featuredAchievementCardTitle
            accountItems.add(AccountCardHeader(cardHeaderTitle))
            accountItems.add(achievement)
            accountItems.add(AccountCardFooter(null))
        }

        // Business profiles
        accountItems.add(AccountCardHeader(view.getString(R.string.profiles)))

        // With any team profiles, a synthetic personal "me" entry comes first and is followed by
        // every team profile; with none, a single create-business-profile row is added instead.
        if (customer.teamProfiles.isNotEmpty()) {
            // Personal profile
            val personalProfile: Account? = customer.account
            val fullName: String? = personalProfile?.fullName
            val email: String? = personalProfile?.email
            // Drops null payment types; this is null when the account itself is null.
            val paymentTypes: List<PaymentType>? = personalProfile?.paymentTypes?.filterNotNull()
            val activeTeamProfileId: String? = personalProfile?.activeTeamProfileId
            // The personal entry is default when no team profile is active, and also when the
            // account is null, because the id is then null.
            val isDefaultProfile: Boolean = activeTeamProfileId == null

            accountItems.add(
                TeamProfile(
                    "me",
                    isDefaultProfile,
                    fullName,
                    email,
                    null,
                    paymentTypes,
                    "accepted",
                    true,
                    1,
                    "me",
                    view.getString(R.string.personal),
                    true
                )
            )
            accountItems.addAll(customer.teamProfiles)
        } else {
            accountItems.add(
                AccountDoubleLabelItem(
                    ADD_TEAM_PROFILE,
                    R.drawable.add_biz_profile_icon,
                    view.getString(R.string.create_business_profile_label),
                    view.getString(R.string.create_business_profile_description)
                )
            )
        }

        accountItems.add(AccountCardFooter(null))

        // Booker Photos
        val photosProfile = customer.profile
        val bookerPhotos: BookerPhotos? = photosProfile?.bookerPhotos
        // The photos card is added only when there is at least one photo.
        if (bookerPhotos != null && bookerPhotos.photos.isNotEmpty()) {
            accountItems.add(AccountCardHeader(view.getString(R.string.profile_photos_title_private)))
            accountItems.add(bookerPhotos)
            accountItems.add(AccountCardFooter(view.getString(R.string.profile_booker_photos_footer)))
        }

        // Counts codes whose twelfth component equals "redeemed" and whose tenth is false or first
        // is true. For example, redeemed, used and not expired is skipped, while redeemed, used
        // and expired is counted.
        var redeemedPromotionsCount = 0
        val promoCodes: List<PromoCode> = session.promoCodeList
        for (promoCode in promoCodes) {
            val isExpired: Boolean = promoCode.component1()
            val isUsed: Boolean = promoCode.component10()
            val status: String? = promoCode.component12()
            if ("redeemed" == status && (!isUsed || isExpired)) {
                redeemedPromotionsCount++
            }
        }

        // Promos
        val referralAmount: Double
        val mReferral: Referral? = session.mReferral
        val programDetails: ReferralProgramDetails? = mReferral?.programDetails

        // Uses the referral program's sender amount when program details exist, otherwise the
        // account currency's invite credit value.
        referralAmount = if (programDetails != null) {
            programDetails.senderAmount.toDouble()
        } else {
            session.account!!.accountCurrency.inviteCreditValue
        }

        // Throws if the session has no account or the currency has no ISO code.
        val isoCode: String? = session.account!!.accountCurrency.isoCode
        val formattedInvitedCredits: String? = view.getCurrencyFormattedString(referralAmount, isoCode!!)
        accountItems.add(AccountCardHeader(view.getString(R.string.profile_promos_title)))

        // The promotions row appears only for a non-zero count, labelled with the view's quantity
        // string for that count.
        if (redeemedPromotionsCount != 0) {
            val quantityString: String = view.getQuantityString(redeemedPromotionsCount)
            accountItems.add(
                AccountPromotions(
                    redeemedPromotionsCount,
                    quantityString
                )
            )
        }

        accountItems.add(
            AccountLabelItem(REDEEM_CODE,
                R.drawable.ic_promotions,
                view.getString(R.string.credits_redeem_promo_code_title)))

        // The invite row is skipped when the view cannot format the amount.
        if (formattedInvitedCredits != null) {
            accountItems.add(
                AccountLabelItem(INVITE,
                    R.drawable.ic_invite,
                    view.getString(R.string.profile_invite_label, formattedInvitedCredits)))
        }

        accountItems.add(AccountCardFooter(null))

        // Support
        accountItems.add(AccountCardHeader(view.getString(R.string.profile_support_title)))
        accountItems.add(AccountSupport(R.drawable.ic_support, view.getString(R.string.support)))
        accountItems.add(AccountLabelItem(FAQ, R.drawable.ic_faq, view.getString(R.string.faq)))
        accountItems.add(AccountLabelItem(ABOUT, R.drawable.ic_about, view.getString(R.string.options_about)))

        // The bottom footer always ends the list.
        accountItems.add(BottomFooter())

        // Show data
        view.shouldShowSignedOutView(false)
        // The loader and signed-out view are hidden before the items are shown and handed over.
        view.shouldShowLoadingIndicator(false)
        view.shouldShowAccountItems(true)
        view.setAccountItems(accountItems)
    }

    /** Fetches the customer's achievements, kept for "view all" (AccountPresenterAchievementsObserver). */
    fun loadAchievements() {
        // Threads are set directly here instead of through applySchedulers, with results delivered
        // on the main thread where the observer writes the presenter's field. The subscription is
        // tracked so onStop cancels it.
        disposableManager.add(rentaDexClient.v6Api.getAchievements()
            .subscribeOn(rentaDexSchedulers.io)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(AccountPresenterAchievementsObserver(this)))
    }

    override fun onPhotoClicked(photo: BookerPhoto, photos: BookerPhotos) {
        view.launchBookerPhoto(photo, photos)
    }

    /**
     * Signed out shows the signed-out view. A customer already held by this presenter, or else the
     * session's signed-in customer, is rendered at once and then refreshed silently, so a failure
     * leaves the screen in place. Only when neither exists does a full load with the spinner run.
     */
    override fun onStart(owner: LifecycleOwner) {
        val currentCustomer = customer

        if (!session.hasSignedInAccount()) {
            view.shouldShowLoadingIndicator(false)
            view.shouldShowAccountItems(false)
            view.shouldShowSignedOutView(true)
        } else if (currentCustomer != null) {
            onLoadCustomerSuccess(currentCustomer)
            loadCustomer(true)
        } else if (session.signedInCustomer != null) {
            onLoadCustomerSuccess(session.signedInCustomer)
            loadCustomer(true)
        } else {
            loadCustomer(false)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // clear() disposes the current subscriptions but keeps the container usable; after
        // dispose() any later add would be disposed immediately.
        disposableManager.clear()
    }

    override fun onViewAllAchievementsClicked() {
        // Passes null if the achievements have not loaded yet.
        view.launchAchievementsList(achievements)
    }

    override fun onViewAllPhotosClicked(photos: BookerPhotos) {
        view.trackViewAllBookerPhotosLaunched()
        view.launchViewAllBookerPhotos(
            photos,
            view.getString(R.string.booker_photos_private_title)
        )
    }

    companion object {

        /**
         * These ids link the label and double-label items built in onLoadCustomerSuccess to the
         * branches in onAccountItemClicked.
         */
        private const val ABOUT = "about"
        private const val ADD_TEAM_PROFILE = "add_team_profile"
        private const val FAQ = "faq"
        private const val INVITE = "invite"
        private const val REDEEM_CODE = "redeem_code"
    }
}
