/*
 * Runs the profile confirmation screen. onCreate builds a ProfileConfirmationPresenter from the
 * fragment arguments and any saved state. onCreateView binds the views, and onViewCreated seeds
 * the list with a header before either replaying a saved team profile or asking the presenter to
 * create one. The presenter then drives the screen through the IProfileConfirmationView methods,
 * which set visibility, error texts and list contents. The created profile and retry count are
 * saved and restored across recreation. The host activity receives results through
 * IProfileArgumentContract, so it must implement that interface.
 */
package com.rentadex.android.prod.activity.profiles.confirmation

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.account.IProfileArgumentContract
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.activity.profiles.adapter.ConfirmationProfileAdapter
import com.rentadex.android.prod.activity.profiles.adapter.ProfileItemDiffUtil
import com.rentadex.android.prod.activity.profiles.model.HeroContentItem
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.PaymentMethod
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.presenters.ProfileConfirmationPresenter
import com.rentadex.android.prod.util.DividerItemDecorator
import com.rentadex.android.prod.views.IProfileConfirmationView

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

class ProfileConfirmationFragment : RentaDexFragment(), IProfileConfirmationView {

    lateinit var presenter: ProfileConfirmationPresenter
    lateinit var conductorListener: IProfileArgumentContract
    /**
     * Created with the fragment rather than the view, so its item list outlives view recreation
     * and setProfileItems can diff against what is already shown.
     */
    val adapter = ConfirmationProfileAdapter()

    lateinit var accountList: RecyclerView
    lateinit var doneButton: Button
    lateinit var connectionContainer: ScrollView
    lateinit var errorTitleView: TextView
    lateinit var errorMessageView: TextView
    lateinit var errorImageView: ImageView
    lateinit var progressBar: ProgressBar
    lateinit var tryAgainText: TextView

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // A host that does not implement the contract fails here at attach time, with a
            // message naming the context, rather than later at the first callback.
            conductorListener = context as IProfileArgumentContract
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "$context must implement IProfileArgumentContract"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The default arguments are used when there is no argument bundle, when the "arguments"
        // key is absent, or when it holds null.
        val defaultArguments = ProfileArguments.Builder().build()
        val profileArguments: ProfileArguments =
            if (
                arguments != null &&
                arguments!!.containsKey("arguments") &&
                arguments!!.getParcelable<ProfileArguments>("arguments") != null
            )
                arguments!!.getParcelable<ProfileArguments>("arguments") ?: defaultArguments
            else
                defaultArguments

        // Stays null on a first launch, which makes onViewCreated call createTeamProfile; it is
        // non-null only after a restore where a profile had been created.
        val createdTeamProfile: TeamProfile? =
            if (savedInstanceState != null && savedInstanceState
                    .containsKey(PROFILE_CREATED_KEY)
            )
                savedInstanceState
                    .getParcelable(PROFILE_CREATED_KEY)
            else
                null

        // Starts at 0 on a first launch; after recreation it continues from the count saved in
        // onSaveInstanceState.
        val retryAttempts: Int =
            if (savedInstanceState != null && savedInstanceState.containsKey(RETRY_ATTEMPTS_KEY))
                savedInstanceState.getInt(RETRY_ATTEMPTS_KEY)
            else
                0

        // Built once per fragment instance, so every later lifecycle callback and view method
        // reaches the same presenter state.
        presenter = ProfileConfirmationPresenter(
            this,
            profileArguments,
            createdTeamProfile,
            rentaDexApplication.api,
            RentaDexSchedulers(),
            conductorListener,
            retryAttempts
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(
                R.layout.profile_confirmation_fragment_layout,
                container,
                false
            )

        accountList = view.findViewById(R.id.accounts_recycler_view)
        doneButton = view.findViewById(R.id.finish_profile_confirmation_button)
        connectionContainer = view.findViewById(R.id.connection_container)
        errorImageView = view.findViewById(R.id.no_connection_image)
        errorTitleView = view.findViewById(R.id.no_connection_title)
        errorMessageView = view.findViewById(R.id.empty_view_text)
        progressBar = view.findViewById(R.id.progress_bar)
        tryAgainText = view.findViewById(R.id.btn_try_again)

        // Hands the host new arguments that copy every field from the presenter's arguments except
        // the eighth, which is fixed at -1. The host also gets its own updatedAttributes list
        // rather than the presenter's.
        doneButton.setOnClickListener {
            val profileArguments = presenter.profileArguments
            presenter.conductorListener.onDoneClicked(
                ProfileArguments(
                    profileArguments.chosenPaymentTypeId,
                    profileArguments.chosenTeamProfileId,
                    profileArguments.customerTeamId,
                    profileArguments.email,
                    profileArguments.errorMessage,
                    profileArguments.expenseMethod,
                    profileArguments.mode,
                    -1,
                    profileArguments.paymentTypes,
                    profileArguments.profileType,
                    profileArguments.startingStep,
                    profileArguments.status,
                    profileArguments.teamId,
                    profileArguments.teamMemberCount,
                    profileArguments.teamName,
                    profileArguments.updatedAttributes.toMutableList().toList()
                )
            )
        }

        accountList.layoutManager = LinearLayoutManager(context)
        // Items whose view type is 0 get no divider drawn by the decorator.
        val excludedViews = ArrayList<Int>()
        excludedViews.add(0)
        accountList.addItemDecoration(
            DividerItemDecorator(
                DividerItemDecorator.Builder(context)
                    .apply { setExcludedViewTypes(excludedViews) }
            )
        )
        accountList.adapter = adapter

        return view
    }

    /**
     * Pushes the same -1 variant of the arguments to the host each time the activity is created,
     * before any list loading starts in onViewCreated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val profileArguments = presenter.profileArguments
        presenter.conductorListener.setProfileArguments(
            ProfileArguments(
                profileArguments.chosenPaymentTypeId,
                profileArguments.chosenTeamProfileId,
                profileArguments.customerTeamId,
                profileArguments.email,
                profileArguments.errorMessage,
                profileArguments.expenseMethod,
                profileArguments.mode,
                -1,
                profileArguments.paymentTypes,
                profileArguments.profileType,
                profileArguments.startingStep,
                profileArguments.status,
                profileArguments.teamId,
                profileArguments.teamMemberCount,
                profileArguments.teamName,
                profileArguments.updatedAttributes.toMutableList().toList()
            )
        )
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the presenter's subscriptions so that no result reaches views that are being torn
        // down.
        presenter.disposableManager.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A disposed CompositeDisposable immediately disposes anything added to it later, so a
        // fresh one must replace it before the presenter subscribes again.
        presenter.disposableManager?.dispose()
        presenter.disposableManager = CompositeDisposable()
        val profileItems = presenter.profileItems
        val headerItem = HeroContentItem()
        // The header texts are fetched through the view interface that the presenter holds, which
        // here is this fragment.
        headerItem.titleText = (presenter.view as IProfileConfirmationView)
            .getString(R.string.profiles_confirmation_header_text)
        headerItem.subtitleText = (presenter.view as IProfileConfirmationView)
            .getString(R.string.profiles_confirmation_subheader_text)
        profileItems.add(headerItem)
        val createdTeamProfile = presenter.createdTeamProfile
        // A profile restored from saved state is replayed through the success path instead of
        // issuing another create request.
        if (createdTeamProfile != null) {
            presenter.onCreateTeamProfileSuccess(createdTeamProfile)
        } else {
            presenter.createTeamProfile()
        }
    }

    /**
     * The done button's click as the view binding names it: ends the flow with the current
     * arguments (next step -1).
     */
    fun onDoneClicked() {
        val profileArguments = presenter.profileArguments
        presenter.conductorListener.onDoneClicked(profileArguments.copy(nextStep = -1,
            updatedAttributes = profileArguments.updatedAttributes.toList()))
    }

    override fun onResume() {
        super.onResume()
        // Clears the title and turns off back navigation on every resume, so the host's bar
        // matches this step even after returning from another screen.
        presenter.conductorListener.setActionBarTitle(null)
        presenter.conductorListener.setActionBarBackEnabled(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The "arguments" entry is written here, but onCreate reads arguments only from the
        // fragment arguments. Only the created profile and the retry count are read back from
        // saved state.
        outState.putParcelable("arguments", presenter.profileArguments)
        outState.putParcelable(PROFILE_CREATED_KEY, presenter.createdTeamProfile)
        outState.putInt(RETRY_ATTEMPTS_KEY, presenter.retryAttemptsCount)
    }

    override fun getCurrentAccount(): Account? = rentaDexApplication.session.account

    override fun getCurrentSessionPaymentMethod(): PaymentMethod? =
        rentaDexApplication.session.paymentMethod

    override fun hasNetworkConnection(): Boolean =
        rentaDexApplication.mNetworkConnectivityManager.isConnectedToInternet

    override fun trackReviewProfilesViewed() {
        Analytics.track(this, "biz_bookers.create_flow.review_profiles.viewed")
    }

    override fun trackCreateTeamProfileError(ex: RentaDexException) {
        try {
            // Any exception raised while building or sending the failure event is logged under the
            // "Analytics" tag and is not rethrown, so the error path that calls this keeps
            // running.
            val props = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
            props.put(ex.error, "error")
            props.put(ex.code, "error_code")
            Analytics.trackEvent("biz_bookers.create_flow.failed", props)
        } catch (ex: Exception) {
            logFailure("biz_bookers.create_flow.failed", ex)
        }
    }

    private fun logFailure(eventName: String, e: Exception) {
        Log.e("Analytics", eventName, e)
    }

    override fun setProfileItems(profileItems: ArrayList<*>) {
        // The diff has to be computed while the adapter still holds the old items. The contents
        // are then swapped, and the updates are dispatched last so notifications refer to the new
        // list. For example, going from [header, A] to [header, A, B] yields one insert at
        // position 2, provided ProfileItemDiffUtil matches the header and A as the same items.
        val diffUtil = ProfileItemDiffUtil(adapter.profileItems, profileItems)
        val diffResult = DiffUtil.calculateDiff(diffUtil)
        adapter.profileItems.clear()
        adapter.profileItems.addAll(profileItems)
        diffResult.dispatchUpdatesTo(adapter)
    }

    override fun shouldShowProfileList(showProfileList: Boolean) {
        accountList.visibility = if (showProfileList) View.VISIBLE else View.GONE
    }

    override fun shouldShowLoadingIndicator(showLoadingIndicator: Boolean) {
        progressBar.visibility = if (showLoadingIndicator) View.VISIBLE else View.GONE
    }

    override fun shouldShowNoConnectionView(showNoConnectionView: Boolean) {
        connectionContainer.visibility = if (showNoConnectionView) View.VISIBLE else View.GONE
        // The try-again text becomes visible on every call, even when the container is being
        // hidden. The listener is also reset each time.
        tryAgainText.visibility = View.VISIBLE
        tryAgainText.setOnClickListener {
            // Each tap raises the retry count by 1 before retrying, so two failed retries leave it
            // at 2. That count is saved and restored with the fragment.
            presenter.retryAttemptsCount = presenter.retryAttemptsCount + 1
            presenter.createTeamProfile()
        }
    }

    override fun shouldShowDoneButton(showDone: Boolean) {
        doneButton.visibility = if (showDone) View.VISIBLE else View.GONE
    }

    override fun setErrorImage(imageId: Int) {
        errorImageView.setImageResource(imageId)
    }

    override fun setErrorTitle(errorTitleText: String?) {
        errorTitleView.text = errorTitleText
    }

    override fun setErrorMessage(errorMessageText: String?) {
        errorMessageView.text = errorMessageText
    }

    companion object {
        /**
         * These keys are shared by onSaveInstanceState and onCreate; changing one on only one side
         * loses that value on restore.
         */
        const val PROFILE_CREATED_KEY = "profile_created_key"
        const val RETRY_ATTEMPTS_KEY = "retry_attempts_key"
    }
}
