/*
 * Screen that collects an email address during profile setup, acting as the passive view for
 * ProfileEmailPresenter. The presenter decides what to show and calls back into this fragment's
 * setters, validators and tracking methods. onAttach must run before onCreate, because the
 * presenter is built with the host cast to IProfileArgumentContract. Its ProfileArguments come
 * from the fragment arguments under "arguments_key", the same key onSaveInstanceState writes. The
 * widgets are bound in onCreateView before setViewData runs, so the presenter's view calls find
 * them ready. Later lifecycle callbacks are passed on to the presenter.
 */
package com.rentadex.android.prod.activity.profiles

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.account.IProfileArgumentContract
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.presenters.ProfileEmailPresenter
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.views.IProfileEmailView

import com.rentadex.android.prod.util.hideSoftKeyboard
import com.rentadex.android.prod.util.showSoftKeyboard

class ProfileEmailFragment : RentaDexFragment(), IProfileEmailView {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: ProfileEmailPresenter

    /**
     * The widgets are bound in onCreateView, so presenter callbacks that touch them must come
     * after that point.
     */
    lateinit var doneButton: Button
    lateinit var emailInput: TextInputEditText
    lateinit var header: TextView
    lateinit var secondaryHeader: TextView
    lateinit var emailContainer: TextInputLayout
    /**
     * Null until onAttach casts the host context.
     */
    var conductorListener: IProfileArgumentContract? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the presenter's current arguments under the key that onCreate looks for.
        outState.putParcelable("arguments_key", presenter.profileArguments)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            conductorListener = context as IProfileArgumentContract
        } catch (e: ClassCastException) {
            // Rethrown with a message naming the context, which makes it clear which host is
            // missing the contract.
            throw ClassCastException(context.toString() + " must implement IProfileArgumentContra" + "ct")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val api = rentaDexApplication.api
        val schedulers = RentaDexSchedulers()

        // Defaults are kept when the bundle is absent, lacks the key, or holds null under it.
        var profileArguments =
            ProfileArguments.Builder().build()
        val bundle = this.arguments
        if (bundle != null && bundle.containsKey("arguments_key")) {
            val persistedState = bundle.getParcelable("arguments_key") as ProfileArguments?
            if (persistedState != null) {
                profileArguments = persistedState
            }
        }

        // The !! depends on onAttach having set the listener, and throws NullPointerException if
        // it has not.
        presenter = ProfileEmailPresenter(this, profileArguments, api, schedulers, conductorListener!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.profile_email_fragment_layout, container, false)
        header = rootView.findViewById(R.id.profiles_setup_header)
        secondaryHeader = rootView.findViewById(R.id.profiles_setup_secondary_header)
        emailContainer = rootView.findViewById(R.id.email_container)
        emailInput = rootView.findViewById(R.id.email_input)
        doneButton = rootView.findViewById(R.id.add_email_button)
        // Clicks and onDoneClicked both lead to the same presenter method.
        doneButton.setOnClickListener { presenter.onDoneButtonClicked() }

        // Runs after every widget is bound, because the presenter fills them in through the
        // setters below.
        presenter.setViewData()


        return rootView
    }

    /**
     * The done button's click as the view binding names it.
     */
    fun onDoneClicked() {
        presenter.onDoneButtonClicked()
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Each resume focuses the field and raises the keyboard. onStop hides the keyboard again.
        emailInput.requestFocus()
        activity?.showSoftKeyboard()
        presenter.onResume()
    }

    override fun onStop() {
        super.onStop()
        activity?.hideSoftKeyboard()
        presenter.onStop()
    }

    override fun onDetach() {
        super.onDetach()
        presenter.onDetach()
    }

    override fun shouldShowSecondaryHeader(show: Boolean) {
        secondaryHeader.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun trackEmailViewed() {
        Analytics.track(
            this,
            "biz_bookers.create_flow.add_email.viewed"
        )
    }

    override fun trackEmailSubmitted() {
        Analytics.track(
            this,
            "biz_bookers.create_flow.add_email.submitted"
        )
    }

    override fun isTextEmpty(input: String?): Boolean {
        // True for both null and zero-length input.
        return TextUtils.isEmpty(input)
    }

    override fun isValidEmail(input: String): Boolean {
        // matches() needs the whole input to fit the pattern, so an address with extra text around
        // it fails.
        return StringUtils.EMAIL_ADDRESS.matcher(input).matches()
    }

    override fun setHeaderText(input: String?) {
        header.text = input
    }

    override fun setSecondaryHeaderText(input: String?) {
        secondaryHeader.text = input
    }

    override fun setEmailText(input: String?) {
        // The EDITABLE buffer keeps the field editable. setText also fires any text watcher that
        // is already attached.
        emailInput.setText(input, TextView.BufferType.EDITABLE)
    }

    override fun setDoneButtonText(input: String?) {
        doneButton.text = input
    }

    override fun setErrorEnabled(enabled: Boolean) {
        emailContainer.isErrorEnabled = enabled
    }

    override fun setErrorMessage(input: String?) {
        emailContainer.error = input
    }

    override fun hasNetworkConnection(): Boolean {
        // Reports the connectivity manager's current internet flag as is.
        if (rentaDexApplication.mNetworkConnectivityManager.isConnectedToInternet) {
            return true
        } else {
            return false
        }
    }

    override fun addEmailTextWatcher() {
        emailInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // before is the number of characters replaced and count the number inserted;
                // typing one character gives before=0 and count=1.
                presenter.onEmailTextChanged(s.toString(), before, count)
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
    }

    override fun showLoadingIndicator() {
        // Uses the base fragment's progress dialog with the loading string.
        this.showProgressDialog(R.string.loading)
    }

    override fun showErrorDialog(title: String?, message: String?) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
            .show()
    }
}
