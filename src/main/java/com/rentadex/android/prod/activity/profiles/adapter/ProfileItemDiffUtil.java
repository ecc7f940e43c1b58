/*
 * Tells DiffUtil how two lists of ProfileItem differ, mirroring the details callback: identity and
 * contents are both judged by equals, and the list sizes are read on each call.
 */
package com.rentadex.android.prod.activity.profiles.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.rentadex.android.prod.activity.profiles.model.ProfileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Diffs two ProfileItem lists held by reference.
 */
public final class ProfileItemDiffUtil extends DiffUtil.Callback {
    public final List<ProfileItem> newProfileItems;
    public final List<ProfileItem> oldProfileItems;

    public ProfileItemDiffUtil(ArrayList oldProfileItems, ArrayList newProfileItems) {
        this.oldProfileItems = oldProfileItems;
        this.newProfileItems = newProfileItems;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil only asks this for pairs that areItemsTheSame accepted, and those are already
        // equal, so it returns true for every pair it is asked about.
        return this.oldProfileItems.get(oldItemPosition).equals(this.newProfileItems.get(newItemPosition));
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Any field change makes old and new items count as different items, which gives a remove
        // plus insert instead of a change notification.
        return this.oldProfileItems.get(oldItemPosition).equals(this.newProfileItems.get(newItemPosition));
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final int getNewListSize() {
        // The size is read live from the held list, so a list mutated before the diff runs changes
        // the size DiffUtil sees.
        return this.newProfileItems.size();
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final int getOldListSize() {
        return this.oldProfileItems.size();
    }
}
