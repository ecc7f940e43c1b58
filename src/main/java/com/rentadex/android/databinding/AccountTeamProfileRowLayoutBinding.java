package com.rentadex.android.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.common.view.ProfileRowView;

public final class AccountTeamProfileRowLayoutBinding implements ViewBinding {
    public final ProfileRowView accountTeamProfileRow;
    public final ProfileRowView rootView;

    /**
     * Root and row share the ProfileRowView type; nothing here checks whether they are the same
     * instance.
     */
    public AccountTeamProfileRowLayoutBinding(ProfileRowView rootView, ProfileRowView accountTeamProfileRow) {
        this.rootView = rootView;
        this.accountTeamProfileRow = accountTeamProfileRow;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
