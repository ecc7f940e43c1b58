/*
 * Binds the open state of the search options panel, with clear and done buttons, a divider view
 * and a RecyclerView list. Unlike the row bindings, inflate adds the layout's views straight into
 * the given parent and then binds the parent itself, so getRoot returns that caller-owned
 * container rather than a new view. bind checks four ids in order and throws on the first one
 * absent.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class SearchControlOptionsOpenViewBinding implements ViewBinding {
    public final View rootView;
    public final TextView searchControlOptionsOpenClearButton;
    public final TextView searchControlOptionsOpenDoneButton;
    /**
     * Filled from the view found under R.id.search_control_options_open_view, which arrives as the
     * constructor's second parameter.
     */
    public final View searchControlOptionsOpenButtonDivider;
    public final RecyclerView searchControlOptionsOpenList;

    /**
     * Parameter order differs from field order: the second argument becomes
     * searchControlOptionsOpenButtonDivider and the last becomes searchControlOptionsOpenList, so
     * direct callers must pass views in the order listed here.
     */
    public SearchControlOptionsOpenViewBinding(View rootView, View searchControlOptionsOpenView, TextView searchControlOptionsOpenClearButton, TextView searchControlOptionsOpenDoneButton, RecyclerView searchControlOptionsOpenRecyclerView) {
        this.rootView = rootView;
        this.searchControlOptionsOpenClearButton = searchControlOptionsOpenClearButton;
        this.searchControlOptionsOpenDoneButton = searchControlOptionsOpenDoneButton;
        this.searchControlOptionsOpenButtonDivider = searchControlOptionsOpenView;
        this.searchControlOptionsOpenList = searchControlOptionsOpenRecyclerView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SearchControlOptionsOpenViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // parent is required because the inflated views need a container to go into and bind then
        // receives parent as the root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the new views to parent whenever parent is non-null,
        // so no separate addView is needed.
        inflater.inflate(R.layout.search_control_options_open_view, parent);
        // Binding parent rather than an inflated child means the lookups search everything under
        // parent, including children it held before this call.
        return bind(parent);
    }

    @NonNull
    public static SearchControlOptionsOpenViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.search_control_options_open_view;
            View searchControlOptionsOpenView = ViewBindings.findChildViewById(rootView, id);
            if (searchControlOptionsOpenView == null) {
                break missingId;
            }

            id = R.id.search_control_options_open_clear_button;
            TextView searchControlOptionsOpenClearButton = ViewBindings.findChildViewById(rootView, id);
            if (searchControlOptionsOpenClearButton == null) {
                break missingId;
            }

            id = R.id.search_control_options_open_done_button;
            TextView searchControlOptionsOpenDoneButton = ViewBindings.findChildViewById(rootView, id);
            if (searchControlOptionsOpenDoneButton == null) {
                break missingId;
            }

            id = R.id.search_control_options_open_recycler_view;
            RecyclerView searchControlOptionsOpenRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (searchControlOptionsOpenRecyclerView == null) {
                break missingId;
            }

            // rootView is kept as a plain View with no cast, so any container type is accepted
            // here.
            return new SearchControlOptionsOpenViewBinding(rootView, searchControlOptionsOpenView, searchControlOptionsOpenClearButton, searchControlOptionsOpenDoneButton, searchControlOptionsOpenRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
