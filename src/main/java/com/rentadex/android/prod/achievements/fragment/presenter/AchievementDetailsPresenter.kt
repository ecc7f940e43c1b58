/*
 * Drives the achievement details screen: it reads the achievement chosen in the shared contract,
 * fetches its details through the v6 API, caches them in the contract's details map and hands the
 * view a flat list of headers and detail items. loadAchievementDetails hides the error and list
 * groups and shows the loader before the request, then swaps the loader for the list or the error
 * group when the request ends. onStart sets the action bar title from the achievement type. The
 * companion builder puts achieved items ahead of unachieved ones, with a section header between
 * them.
 */
package com.rentadex.android.prod.achievements.fragment.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.R
import com.rentadex.android.prod.achievements.AchievementContract
import com.rentadex.android.prod.achievements.fragment.model.AchievementDetailsHeader
import com.rentadex.android.prod.achievements.fragment.presentation.AchievementDetailsPresentation
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.model.Achievement
import com.rentadex.android.prod.model.AchievementDetails
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter for the achievement details screen.
 */
class AchievementDetailsPresenter(
    view: AchievementDetailsPresentation,
    val contract: AchievementContract,
    private val rentaDexClient: RentaDexClient,
    private val rentaDexSchedulers: RentaDexSchedulers
) :
    Presenter<AchievementDetailsPresentation>(view),
    DefaultLifecycleObserver {

    /**
     * Read once at construction; the `!!` throws if the contract has no chosen achievement, so the
     * details step must only be reached after one is set, as onAchievementClicked in the list
     * presenter does.
     */
    val chosenAchievement: Achievement = contract.chosenAchievement!!
    val disposableManager = CompositeDisposable()

    /**
     * Loads the details of the chosen achievement from the API.
     */
    fun loadAchievementDetails() {
        // The view is reset to the loading state first so that a retry after an error does not
        // leave the old error or list showing.
        view.shouldShowErrorViewGroup(false)
        view.shouldShowAchievementDetailsList(false)
        view.shouldShowLoadingIndicator(true)
        // Details are requested by the achievement's type string, the same key used for the
        // contract cache and for the title lookup in onStart.
        disposableManager.add(rentaDexClient.v6Api.getAchievementDetails(chosenAchievement.type)
            .compose(rentaDexSchedulers.single())
            .subscribeWith(object : HtRecaptchaDisposableSingleObserver<AchievementDetails>(1) {
                override fun onSuccess(achievementDetails: AchievementDetails) {
                    view.shouldShowLoadingIndicator(false)
                    view.shouldShowAchievementDetailsList(true)

                    // Save detailed info into the contract
                    contract.achievementDetailsMap[chosenAchievement.type] = achievementDetails

                    // The view receives the header-plus-items list built by
                    // constructAcheivementDetailsList rather than the raw API items.
                    view.setAchievementDetailItems(
                        constructAcheivementDetailsList(achievementDetails)
                    )
                }

                override fun onError(exception: RentaDexException) {
                    // A localized resource message takes precedence; otherwise the exception's own
                    // message is used, and the `!!` throws if that is null.
                    val errorMessage =
                        if (exception.hasMessageResource()) view.getString(exception.messageResId) else exception.message!!
                    view.setErrorMessage(errorMessage)
                    view.shouldShowLoadingIndicator(false)
                    view.shouldShowErrorViewGroup(true)
                }
            }))
    }

    override fun onStart(owner: LifecycleOwner) {
        // Known types map to fixed localized titles; any other type falls back to the
        // achievement's own title, which may be null.
        val actionBarTitle: String? = when (chosenAchievement.type) {
            "cities" -> view.getString(R.string.achievement_cities_details_title)
            "nights" -> view.getString(R.string.achievement_nights_details_title)
            "charming" -> view.getString(R.string.achievement_charming_details_title)
            "high_roller" -> view.getString(R.string.achievement_high_roller_details_title)
            "hip" -> view.getString(R.string.achievement_hip_details_title)
            "luxe" -> view.getString(R.string.achievement_luxe_details_title)
            "basic" -> view.getString(R.string.achievement_basic_details_title)
            "solid" -> view.getString(R.string.achievement_solid_details_title)
            "countries" -> view.getString(R.string.achievement_countries_details_title)
            "crash_pad" -> view.getString(R.string.achievement_crash_pad_details_title)
            else -> chosenAchievement.title
        }
        // orEmpty turns a null fallback title into an empty string before it reaches the contract.
        contract.setActionBarTitle(actionBarTitle.orEmpty())
    }

    /**
     * Sorts the list of [AchievementDetails.AchievementDetail]s, achieved ones first.
     * [AchievementDetailsHeader] is used as a separator before the unachieved section.
     */
    companion object {
        @JvmStatic
        fun constructAcheivementDetailsList(achievementDetails: AchievementDetails): ArrayList<Any> {
            val list: ArrayList<Any> = arrayListOf()

            // sortedBy is stable and false sorts before true, so achieved items come first and
            // each group keeps its API order; a null achieved counts as unachieved.
            val sortedList: List<AchievementDetails.AchievementDetail> =
                achievementDetails.achievementDetailsItems.sortedBy { it.achieved != true }

            var unachievedItemDivider: AchievementDetails.AchievementDetail? = null
            // This is the index of the first unachieved item, or -1 when there is none; 0 means
            // every item is unachieved, so there is no split.
            val dividerIndex = sortedList.indexOfFirst { it.achieved != true }
            // Only a positive index marks a real boundary between achieved and unachieved items.
            if (dividerIndex > 0) {
                unachievedItemDivider = sortedList[dividerIndex]
            }

            list.add(
                AchievementDetailsHeader(
                    achievementDetails.title,
                    achievementDetails.description
                )
            )
            // Items start at index 1 because the top header occupies index 0.
            list.addAll(sortedList)

            // The section header is inserted just before the first unachieved item, and only when
            // the API provided a section title. Example: sorted [A1, A2, U1] gives [Header, A1,
            // A2, U1], U1 is found at index 3, and the result is [Header, A1, A2, SectionHeader,
            // U1].
            if (unachievedItemDivider != null && achievementDetails.unachievedSectionTitle != null && dividerIndex != 0) {
                list.add(
                    list.indexOf(unachievedItemDivider),
                    AchievementDetailsHeader(
                        achievementDetails.unachievedSectionTitle,
                        null
                    )
                )
            }

            // An empty item list yields only the top header.
            return list
        }
    }
}
