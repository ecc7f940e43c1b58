package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the account screen: the list, the loading spinner and the signed-out layout.
 */
public final class AccountFragmentBinding implements ViewBinding {
    public final RecyclerView accountList;
    public final ProgressBar accountLoadingSpinner;
    /**
     * This is a nested binding rather than a view; its ScrollView root is reached through
     * accountSignedOutView.getRoot().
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
}
