/*
 * Binds the account screen: a RecyclerView list, a loading spinner and an embedded signed-out
 * section. bind resolves the two plain views, then finds the signed-out section's root and hands
 * it to AccountSignedOutLayoutBinding.bind. The nested binding's own required views are therefore
 * checked as part of binding this screen.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class AccountFragmentBinding implements ViewBinding {
    public final RecyclerView accountList;
    public final ProgressBar accountLoadingSpinner;
    /**
     * This is a nested binding rather than a view. Reach the signed-out section's children through
     * it, and its root view through getRoot().
     */
    public final AccountSignedOutLayoutBinding accountSignedOutView;
    public final ConstraintLayout rootView;

    public AccountFragmentBinding(ConstraintLayout rootView, RecyclerView accountList, ProgressBar accountLoadingSpinner, AccountSignedOutLayoutBinding accountSignedOutView) {
        this.rootView = rootView;
        this.accountList = accountList;
        this.accountLoadingSpinner = accountLoadingSpinner;
        this.accountSignedOutView = accountSignedOutView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.account_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.account_list;
            RecyclerView accountList = ViewBindings.findChildViewById(rootView, id);
            if (accountList == null) {
                break missingId;
            }

            id = R.id.account_loading_spinner;
            ProgressBar accountLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
            if (accountLoadingSpinner == null) {
                break missingId;
            }

            id = R.id.account_signed_out_view;
            // Looked up as a plain View because only its presence is checked here; its children
            // are validated by the nested bind call below.
            View accountSignedOutView = ViewBindings.findChildViewById(rootView, id);
            if (accountSignedOutView == null) {
                break missingId;
            }
            // This call can throw its own NullPointerException naming a signed-out child id. It
            // runs before this binding is constructed, so no binding is returned when a nested
            // child is missing.
            AccountSignedOutLayoutBinding binding_accountSignedOutView = AccountSignedOutLayoutBinding.bind(accountSignedOutView);

            return new AccountFragmentBinding((ConstraintLayout) rootView, accountList, accountLoadingSpinner, binding_accountSignedOutView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
