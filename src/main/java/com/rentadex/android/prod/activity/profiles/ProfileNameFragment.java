/*
 * Collects a profile name on a single-field screen and sends each user action to a
 * ProfileNamePresenter, which updates the screen through the IProfileNameView methods below.
 * Android calls onAttach before onCreate, so the host's IProfileArgumentContract is captured
 * before onCreate hands it to the presenter with the API and the profile arguments. onCreateView
 * binds every view before calling presenter.onSetUpView, so the presenter's callbacks always find
 * their fields set. The presenter hears text edits only between addNameTextValidator and
 * removeTextValidator.
 */
package com.rentadex.android.prod.activity.profiles;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.rentadex.android.prod.api.RentaDexSchedulers;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexFragment;
import com.rentadex.android.prod.activity.account.IProfileArgumentContract;
import com.rentadex.android.prod.presenters.ProfileNamePresenter;
import com.rentadex.android.prod.views.IProfileNameView;

public class ProfileNameFragment extends RentaDexFragment implements IProfileNameView {

    public EditText       nameInput;
    public TextInputLayout nameContainer;
    public TextView header;
    public TextView secondaryText;

    public ProfileNamePresenter presenter;
    public TextWatcher emailValidationWatcher;
    public IProfileArgumentContract conductorListener;

    public ProfileNameFragment()
    {
    }

    /**
     * Set up connections between the ProfileArgumentContract and this fragment
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            conductorListener = (IProfileArgumentContract) context;
        }
        catch (ClassCastException e)
        {
            // Fails at attach time with a message naming the host, so a host lacking the contract
            // never reaches onCreate.
            throw new ClassCastException(context.toString() + " must implement IProfileArgumentContract");
        }

    }

    /**
     * Clear the listener when detached
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        // Drops only this fragment's reference; the presenter keeps the one it was given in
        // onCreate.
        conductorListener = null;
    }

    /**
     * Read the profile arguments and create the presenter
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments are mandatory here: a missing bundle or a missing "arguments" key throws
        // before any presenter exists.
        if (getArguments() == null || !getArguments().containsKey("arguments"))
        {
            throw new IllegalArgumentException("Must pass in profile arguments");
        }

        ProfileArguments profileArguments = getArguments().getParcelable("arguments");

        // A saved "arguments" entry, when present, replaces the one from the fragment arguments.
        if (savedInstanceState != null && savedInstanceState.containsKey("arguments"))
        {
            profileArguments = savedInstanceState.getParcelable("arguments");
        }

        // Built in onCreate, which runs before onCreateView, so the presenter exists when
        // onSetUpView and the button listener use it.
        presenter = new ProfileNamePresenter(this, profileArguments, getRentaDexApplication().getApi(), new RentaDexSchedulers(), conductorListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.profile_name_fragment_layout, container, false);

        header = view.findViewById(R.id.profiles_setup_header);
        secondaryText = view.findViewById(R.id.profiles_setup_secondary_header);
        nameContainer = view.findViewById(R.id.name_container);
        nameInput = view.findViewById(R.id.name_input);
        Button addNameButton = view.findViewById(R.id.add_name_button);

        addNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAddNameClicked();
            }
        });

        // Runs after all four view fields are bound, since presenter callbacks such as setTitle
        // and setName write to them.
        presenter.onSetUpView();

        return view;
    }


    /**
     * On resume of the fragment, establish conductor listening for changes to ProfileArguments object
     */
    /**
     * The save button's click as the view binding names it.
     */
    public void saveNameButtonClick()
    {
        // Takes the same presenter path as the add-name button's click listener.
        presenter.onAddNameClicked();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.presenter.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        this.presenter.onPause();
    }

    @Override
    public void setName(String name)
    {
        // If the validator is attached, this setText also fires onTextChanged, so the presenter
        // sees programmatic names as well as typed ones.
        nameInput.setText(name, TextView.BufferType.EDITABLE);
    }

    @Override
    public String getName()
    {
        return nameInput.getText().toString();
    }

    @Override
    public void hideKeyboard()
    {
        // Only hide when a view has focus
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns null when nothing in the activity has focus, and then no hide request is sent.
        View view = getActivity().getCurrentFocus();
        if (view != null)
        {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void addNameTextValidator()
    {
        emailValidationWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Passes how many characters were replaced and inserted; typing one letter at the
                // end gives before 0 and count 1.
                presenter.onTextChanged(s.toString(), before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };

        // Only the watcher held in emailValidationWatcher can be removed later, so a second call
        // to this method leaves the earlier watcher attached.
        nameInput.addTextChangedListener(emailValidationWatcher);
    }

    @Override
    public void setTitle(String title) {
        header.setText(title);
    }

    @Override
    public void setNameErrorMessage(String errorMessage)
    {
        nameContainer.setError(errorMessage);
    }

    @Override
    public void shouldShowErrorMessage(boolean shouldShow)
    {
        // The error text set by setNameErrorMessage shows only while this is enabled.
        nameContainer.setErrorEnabled(shouldShow);
    }

    @Override
    public void shouldShowSecondaryHeader(boolean shouldShow)
    {
        // GONE also removes the header from layout, so the views below move up.
        secondaryText.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void removeTextValidator()
    {
        nameInput.removeTextChangedListener(emailValidationWatcher);
    }

    @Override
    public void showLoadingIndicator()
    {
        showProgressDialog(R.string.loading);
    }

    @Override
    public boolean hasNetworkConnection()
    {
        return getRentaDexApplication().mNetworkConnectivityManager.isConnectedToInternet();
    }

    @Override
    public void showErrorDialog(String title, String message)
    {
        // The dialog cannot be cancelled by back or an outside tap; the Okay button, with no
        // listener, only dismisses it.
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.okay, null)
                .show();
    }

}
