/*
 * Runs the profile-details screen as a passive view for ProfileDetailsPresenter. onAttach takes
 * the host's IProfileArgumentContract, onCreate builds the presenter from the arguments, and the
 * view then forwards lifecycle events, button clicks and list events to the presenter. The
 * presenter sends content back through the IProfileDetailsView methods: list items, delete-button
 * visibility, dialogs and analytics. Deleting runs from the delete button to the presenter, then a
 * confirmation dialog, then the positive button back to the presenter. The presenter's current
 * arguments are saved with instance state so a recreated fragment resumes from them.
 */
package com.rentadex.android.prod.activity.profiles

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.account.IProfileArgumentContract
import com.rentadex.android.prod.activity.profiles.adapter.ProfileDetailsAdapter
import com.rentadex.android.prod.activity.profiles.adapter.ProfileDetailsItemDiffUtil
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.presenters.ProfileDetailsPresenter
import com.rentadex.android.prod.util.DividerItemDecorator
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.views.IProfileDetailsView

import com.rentadex.android.prod.util.hideSoftKeyboard

import java.util.ArrayList

class ProfileDetailsFragment : RentaDexFragment(), IProfileDetailsView,
        DialogInterface.OnClickListener {

    var conductorListener: IProfileArgumentContract? = null
    lateinit var presenter: ProfileDetailsPresenter
    lateinit var profileDetailsRecyclerView: RecyclerView
    lateinit var deleteProfileButton: Button
    lateinit var adapter: ProfileDetailsAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that lacks the contract fails at once with a message naming that context. Android
        // calls onAttach before onCreate, so the listener is set before it is handed to the
        // presenter.
        conductorListener = try {
            context as IProfileArgumentContract
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement IProfileArgumentContract")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment accepts only a bundle holding ARGUMENTS_KEY. Any other arguments, or none,
        // throw before a presenter exists.
        if (arguments == null || !arguments!!.containsKey(ARGUMENTS_KEY)) {
            throw IllegalArgumentException("Must use the newInstance constructor!")
        }

        val argumentsFromBundle = arguments!!.getParcelable<ProfileArguments>(ARGUMENTS_KEY)
        // Saved state takes precedence over the original fragment arguments
        val arguments = if (savedInstanceState != null && savedInstanceState.containsKey(ARGUMENTS_KEY))
                savedInstanceState.getParcelable<ProfileArguments>(ARGUMENTS_KEY) else argumentsFromBundle

        // The presenter is built here, before onCreateView, because the delete button's click
        // listener and the adapter's listener both refer to it.
        presenter = ProfileDetailsPresenter(
                this,
                rentaDexApplication.api,
                RentaDexSchedulers(),
                rentaDexApplication.session,
                arguments,
                conductorListener
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.edit_profile_details_fragment_layout, container, false)
        profileDetailsRecyclerView = view.findViewById<View>(R.id.profile_settings_recycler_view) as RecyclerView
        deleteProfileButton = view.findViewById(R.id.delete_profile_button)

        deleteProfileButton.setOnClickListener {
            presenter.onDeleteMyProfileClicked()
        }

        profileDetailsRecyclerView.addItemDecoration(DividerItemDecorator(DividerItemDecorator.Builder(context).apply {
            startPadding = 8
            endPadding = 8
        }))
        profileDetailsRecyclerView.layoutManager = LinearLayoutManager(context)

        // The adapter starts with an empty, mutable ArrayList. setProfileDetailsItems diffs
        // against this same list and then rewrites it in place, so it must stay mutable and owned
        // by the adapter.
        adapter = ProfileDetailsAdapter().apply {
            profileDetailsItems = ArrayList<Any>()
            listener = presenter
        }
        profileDetailsRecyclerView.adapter = adapter

        // This runs only after the adapter is attached, so any items the presenter sends at once
        // have a ready adapter to land in.
        presenter.onCreateViewFinished()

        return view
    }

    /**
     * The delete button's click as the view binding names it.
     */
    fun onDeleteButtonClick() {
        presenter.onDeleteMyProfileClicked()
    }

    /**
     * Each lifecycle callback calls super first and then hands the event to the presenter.
     */
    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone, so the adapter no longer sends item events to the presenter.
        adapter.listener = null
    }

    override fun onDetach() {
        super.onDetach()
        conductorListener = null
    }

    override fun finish() {
        // The !! throws if the fragment is not attached to an activity.
        activity!!.finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This stores the presenter's current arguments, not the original bundle, so onCreate
        // after recreation picks up any changes made on this screen.
        outState.putParcelable(ARGUMENTS_KEY, presenter.profileArguments)
    }

    override fun setProfileDetailsItems(profileDetailsItems: ArrayList<*>) {
        val adapter = this.adapter
        val currentItems = adapter.profileDetailsItems
        // The diff must be computed before the old list is cleared. Clearing first would make
        // every item look new. If old is [A, B] and new is [A, C, B], and the callback matches A
        // and B by identity, the result is one insert at position 1.
        val result = DiffUtil.calculateDiff(
                ProfileDetailsItemDiffUtil(
                        currentItems,
                        profileDetailsItems))
        // The adapter's list is made to match the new items before the diff result is dispatched.
        // When the adapter rebinds, it then reads the new contents.
        currentItems.clear()
        currentItems.addAll(profileDetailsItems)
        result.dispatchUpdatesTo(adapter)
    }

    override fun shouldShowDeleteButton(shouldShow: Boolean) {
        // GONE also removes the button from the layout, rather than leaving an empty space.
        deleteProfileButton.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun showLoadingIndicator() {
        showProgressDialog(R.string.loading)
    }

    override fun showDeleteConfirmationDialog(
            title: String,
            message: String,
            negative: String,
            positive: String
    ) {
        // Only the positive button has a listener, which is this fragment's onClick. The negative
        // button simply closes the dialog.
        AlertDialog.Builder(activity).setTitle(title)
                .setMessage(message)
                .setNegativeButton(negative, null)
                .setPositiveButton(positive, this)
                .show()
    }

    override fun showErrorDialog(title: String, message: String) {
        AlertDialog.Builder(activity)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show()
    }

    override fun hasNetworkConnection(): Boolean {
        // Connectivity is read each time this is called, never cached here.
        return rentaDexApplication.mNetworkConnectivityManager.isConnectedToInternet
    }

    override fun hideKeyboard() {
        hideSoftKeyboard(activity)
    }

    override fun trackProfileDetailsViewed(profileType: Int) {
        Analytics.trackTeamProfileTypeEvent(ADC_PROFILE_DETAILS_VIEWED, profileType, this)
    }

    override fun trackProfileDeleted(profileType: Int) {
        Analytics.trackTeamProfileTypeEvent(ADC_DELETE_PROFILE, profileType, this)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Only the positive confirmation asks the presenter to disable the profile details. Any
        // other button value is ignored.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            presenter.requestDisableProfileDetails()
        }
    }

    companion object {
        private const val ARGUMENTS_KEY = "arguments_key"
        private const val ADC_PROFILE_DETAILS_VIEWED = "biz_bookers.edit_profile.viewed"
        private const val ADC_DELETE_PROFILE = "biz_bookers.edit_profile.deleted"
    }
}
