/*
 * Binds a title row of the search options list: a RelativeLayout root holding a title text view
 * and a divider view. inflate creates the row, optionally attaches it, and passes the root to
 * bind, which resolves both children by id or throws naming the first one missing.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class SearchControlOptionsTitleItemLayoutBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final AppCompatTextView searchControlsTitle;
    public final View searchControlsTitleDivider;

    public SearchControlOptionsTitleItemLayoutBinding(RelativeLayout rootView, AppCompatTextView searchControlsTitle, View searchControlsTitleDivider) {
        this.rootView = rootView;
        this.searchControlsTitle = searchControlsTitle;
        this.searchControlsTitleDivider = searchControlsTitleDivider;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SearchControlOptionsTitleItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the LayoutParams here; attaching is left to the explicit check below.
        View root = inflater.inflate(R.layout.search_control_options_title_item_layout, parent, false);
        // With attachToParent true and parent null, addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchControlOptionsTitleItemLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The title is looked up before the divider; id is reassigned before each lookup so the
        // error path reports the lookup that failed.
        missingId: {
            id = R.id.search_controls_title;
            AppCompatTextView searchControlsTitle = ViewBindings.findChildViewById(rootView, id);
            if (searchControlsTitle == null) {
                break missingId;
            }

            id = R.id.search_controls_title_divider;
            View searchControlsTitleDivider = ViewBindings.findChildViewById(rootView, id);
            if (searchControlsTitleDivider == null) {
                break missingId;
            }

            // The root must be a RelativeLayout or this cast throws ClassCastException.
            return new SearchControlOptionsTitleItemLayoutBinding((RelativeLayout) rootView, searchControlsTitle, searchControlsTitleDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
