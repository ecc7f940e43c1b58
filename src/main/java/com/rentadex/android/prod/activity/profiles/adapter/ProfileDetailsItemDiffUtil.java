/*
 * Tells DiffUtil how two lists of ProfileDetailsItem differ, so a RecyclerView can be updated with
 * insert, remove and move events instead of a full refresh. Both the identity check and the
 * content check use equals on the items at the given positions, and the sizes are read straight
 * from the lists.
 */
package com.rentadex.android.prod.activity.profiles.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.rentadex.android.prod.activity.profiles.model.ProfileDetailsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lists are kept by reference, so changing either before the diff is computed changes the
 * result.
 */
public final class ProfileDetailsItemDiffUtil extends DiffUtil.Callback {
    public final List<ProfileDetailsItem> newProfileDetailsItems;
    public final List<ProfileDetailsItem> oldProfileDetailsItems;

    public ProfileDetailsItemDiffUtil(ArrayList oldProfileDetailsItems, ArrayList newProfileDetailsItems) {
        this.oldProfileDetailsItems = oldProfileDetailsItems;
        this.newProfileDetailsItems = newProfileDetailsItems;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Positions must lie within each list, or get throws IndexOutOfBoundsException.
        return this.oldProfileDetailsItems.get(oldItemPosition).equals(this.newProfileDetailsItems.get(newItemPosition));
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity uses the same full equality, so an item whose value changes counts as one
        // removal plus one insertion rather than as a changed row.
        return this.oldProfileDetailsItems.get(oldItemPosition).equals(this.newProfileDetailsItems.get(newItemPosition));
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final int getNewListSize() {
        return this.newProfileDetailsItems.size();
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final int getOldListSize() {
        return this.oldProfileDetailsItems.size();
    }
}
