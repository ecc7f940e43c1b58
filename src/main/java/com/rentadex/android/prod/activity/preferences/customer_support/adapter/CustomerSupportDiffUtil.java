/*
 * Compares the adapter's current rows with a new list so that DiffUtil can work out insertions,
 * removals and changes. Both lists are held by reference and not copied, so the caller must finish
 * calculateDiff before changing either one.
 */
package com.rentadex.android.prod.activity.preferences.customer_support.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.rentadex.android.prod.activity.preferences.customer_support.models.CustomerSupportItem;
import com.rentadex.android.prod.activity.preferences.customer_support.models.HeaderItem;
import com.rentadex.android.prod.activity.preferences.customer_support.models.SupportQuestionItem;

import java.util.ArrayList;
import java.util.List;

public final class CustomerSupportDiffUtil extends DiffUtil.Callback {

    public final List<CustomerSupportItem> newSupportItems;
    public final List<CustomerSupportItem> oldSupportItems;

    /**
     * The raw lists are cast unchecked, so an element that is not a CustomerSupportItem fails only
     * when it is read.
     */
    public CustomerSupportDiffUtil(@NonNull final ArrayList oldList, @NonNull final ArrayList newList) {
        this.oldSupportItems = (List<CustomerSupportItem>)oldList;
        this.newSupportItems = (List<CustomerSupportItem>)newList;
    }

    @Override
    public int getOldListSize() {
        return oldSupportItems.size();
    }

    @Override
    public int getNewListSize() {
        return newSupportItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final CustomerSupportItem oldItem = oldSupportItems.get(oldItemPosition);
        final CustomerSupportItem newItem = newSupportItems.get(newItemPosition);
        // Identity rests on the items' equals method. Pairs judged the same are then checked for
        // content changes in areContentsTheSame.
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final CustomerSupportItem oldItem = oldSupportItems.get(oldItemPosition);
        final CustomerSupportItem newItem = newSupportItems.get(newItemPosition);
        // Headers match only when both the title and the secondary message are equal, so a header
        // rebuilt with a new section message counts as changed.
        if (oldItem instanceof HeaderItem && newItem instanceof HeaderItem) {
            final HeaderItem oldHeaderItem = (HeaderItem) oldItem;
            final HeaderItem newHeaderItem = (HeaderItem) newItem;
            return oldHeaderItem.getHeaderText().equals(newHeaderItem.getHeaderText())
                    && oldHeaderItem.getSecondaryText().equals(newHeaderItem.getSecondaryText());
        }

        if (oldItem instanceof SupportQuestionItem && newItem instanceof SupportQuestionItem) {
            final SupportQuestionItem oldSupportQuestionItem = (SupportQuestionItem) oldItem;
            final SupportQuestionItem newSupportQuestionItem = (SupportQuestionItem) newItem;
            return oldSupportQuestionItem.getSupportMessage().equals(newSupportQuestionItem.getSupportMessage())
                    && oldSupportQuestionItem.getCustomerSupportQuestion().equals(newSupportQuestionItem.getCustomerSupportQuestion());
        }
        // Rows of different kinds are never reported as having the same contents.
        return false;
    }
}
