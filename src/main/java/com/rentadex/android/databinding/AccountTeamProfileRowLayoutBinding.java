/*
 * Wraps a layout whose root view is itself the ProfileRowView. There are no children to look up,
 * so bind only checks the root for null and casts it.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.common.view.ProfileRowView;

public final class AccountTeamProfileRowLayoutBinding implements ViewBinding {
    public final ProfileRowView accountTeamProfileRow;
    /**
     * bind sets rootView and accountTeamProfileRow to the same object.
     */
    public final ProfileRowView rootView;

    public AccountTeamProfileRowLayoutBinding(ProfileRowView rootView, ProfileRowView accountTeamProfileRow) {
        this.rootView = rootView;
        this.accountTeamProfileRow = accountTeamProfileRow;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AccountTeamProfileRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.account_team_profile_row_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountTeamProfileRowLayoutBinding bind(@NonNull View rootView) {
        // There is no child lookup here, so this check is the only validation before the casts
        // below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other class throws ClassCastException here.
        ProfileRowView accountTeamProfileRow = (ProfileRowView) rootView;

        return new AccountTeamProfileRowLayoutBinding((ProfileRowView) rootView, accountTeamProfileRow);
    }
}
