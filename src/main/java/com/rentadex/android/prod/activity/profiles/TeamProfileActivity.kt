/*
 * Runs a multi-step profile flow inside one activity, keeping one step fragment at a time in
 * R.id.content. The current ProfileArguments live in a BehaviorSubject that onCreate seeds from
 * the intent and that setProfileArguments and onDoneClicked update, so a fragment that subscribes
 * gets the latest arguments at once. onDoneClicked pushes the new arguments and then shows the
 * step they name on the back stack. A step number outside the known ones hands the arguments back
 * to the caller and finishes the activity.
 */
package com.rentadex.android.prod.activity.profiles

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.account.IProfileArgumentContract
import com.rentadex.android.prod.activity.profiles.confirmation.ProfileConfirmationFragment
import com.rentadex.android.prod.base.activity.RentaDexActivity

import io.reactivex.subjects.BehaviorSubject

/**
 * Hosts the business ("team") profile steps. The caller passes ProfileArguments under
 * "profile_arguments_key" and where it came from under "source_key"; each step's fragment finishes
 * through onDoneClicked with the arguments for the next step (nextStep), and -1 ends the flow with
 * RESULT_OK. Steps: 0 details, 1 selector, 2 email, 3 expense, 4 payment, 5 confirmation, 6 name.
 */
class TeamProfileActivity : RentaDexActivity(), IProfileArgumentContract {

    /**
     * Set by the view binding in onCreate, which has to run before setSupportActionBar reads the
     * toolbar.
     */
    @JvmField var content: FrameLayout? = null
    @JvmField var toolbar: Toolbar? = null

    /**
     * A BehaviorSubject replays its last value, so step fragments see the current arguments
     * whenever they subscribe.
     */
    private val profileArguments = BehaviorSubject.create<ProfileArguments>()
    private var flowSource: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_activity_layout)
        // Runs after setContentView, so the views it looks up already exist.
        TeamProfileActivity_ViewBinding(this, window.decorView)
        setSupportActionBar(toolbar)

        flowSource = intent.getStringExtra(EXTRA_SOURCE)
        // Without the extra, a default-built ProfileArguments is used, and its nextStep decides
        // the first screen.
        val arguments = intent.getParcelableExtra<ProfileArguments>(EXTRA_PROFILE_ARGUMENTS)
            ?: ProfileArguments.Builder().build()
        profileArguments.onNext(arguments)
        // After recreation the fragment manager restores the step that was showing; calling
        // showStep again would replace it with a fresh fragment.
        if (savedInstanceState == null) {
            // The first step is not on the back stack, so Back from it leaves the activity.
            showStep(arguments, false)
        }
    }

    /**
     * For example, nextStep 2 shows ProfileEmailFragment, while -1 or any other unknown value
     * returns RESULT_OK with these arguments and finishes.
     */
    private fun showStep(arguments: ProfileArguments, addToBackStack: Boolean) {
        val fragment: Fragment = when (arguments.nextStep) {
            0 -> ProfileDetailsFragment()
            1 -> ProfileSelectorFragment()
            2 -> ProfileEmailFragment()
            3 -> ProfileExpenseFragment()
            4 -> ProfilePaymentFragment()
            5 -> ProfileConfirmationFragment()
            6 -> ProfileNameFragment()
            else -> {
                // The result carries the final arguments under the same key the caller used for
                // the input extra.
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PROFILE_ARGUMENTS, arguments))
                finish()
                // Returns before any fragment transaction, because the activity is finishing.
                return
            }
        }
        // The steps read their arguments under one of these two keys.
        fragment.arguments = Bundle().apply {
            putParcelable("arguments", arguments)
            putParcelable("arguments_key", arguments)
        }
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.content, fragment)
        if (addToBackStack) {
            // Back pops to the previous step's fragment, but it does not emit again, so the
            // subject still holds the arguments of the latest step.
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    override fun getProfileArgumentsObservable(): BehaviorSubject<ProfileArguments> = profileArguments

    override fun setProfileArguments(profileArguments: ProfileArguments) {
        this.profileArguments.onNext(profileArguments)
    }

    override fun onDoneClicked(profileArguments: ProfileArguments) {
        this.profileArguments.onNext(profileArguments)
        showStep(profileArguments, true)
    }

    override fun setActionBarTitle(title: String?) {
        supportActionBar?.title = title
    }

    override fun getSource(): String? = flowSource

    override fun setActionBarBackEnabled(enabled: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    companion object {
        const val EXTRA_PROFILE_ARGUMENTS = "profile_arguments_key"
        const val EXTRA_SOURCE = "source_key"

        /**
         * JvmStatic lets Java callers write TeamProfileActivity.getIntent(...).
         */
        @JvmStatic
        fun getIntent(context: Context, profileArguments: ProfileArguments, source: String): Intent =
            Intent(context, TeamProfileActivity::class.java)
                .putExtra(EXTRA_PROFILE_ARGUMENTS, profileArguments)
                .putExtra(EXTRA_SOURCE, source)
    }
}
