/*
 * Gives typed access to a search toolbar: a back button, a text input, a clear button and a
 * loading indicator inside a Toolbar root. The static bind walks the four ids in a fixed order
 * under the supplied root and stops at the first one it cannot find. A returned binding therefore
 * always has every field set; otherwise bind throws, naming the missing id.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class HtSearchToolbarBinding implements ViewBinding {
    public final ImageView htSearchClearButton;
    public final ImageView htSearchToolbarBackButton;
    public final ProgressBar htSearchToolbarLoadingIndicator;
    public final EditText htSearchToolbarSearchInput;
    public final Toolbar rootView;

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public HtSearchToolbarBinding(Toolbar rootView, ImageView htSearchClearButton, ImageView htSearchToolbarBackButton, ProgressBar htSearchToolbarLoadingIndicator, EditText htSearchToolbarSearchInput) {
        this.rootView = rootView;
        this.htSearchClearButton = htSearchClearButton;
        this.htSearchToolbarBackButton = htSearchToolbarBackButton;
        this.htSearchToolbarLoadingIndicator = htSearchToolbarLoadingIndicator;
        this.htSearchToolbarSearchInput = htSearchToolbarSearchInput;
    }

    @NonNull
    public static HtSearchToolbarBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so when a break happens it still names the view
        // whose search just failed. For example, if only the search input is absent, the first
        // three lookups pass and the error reports ht_search_toolbar_search_input.
        missingId: {
            id = R.id.ht_search_clear_button;
            ImageView htSearchClearButton = ViewBindings.findChildViewById(rootView, id);
            if (htSearchClearButton == null) {
                break missingId;
            }

            id = R.id.ht_search_toolbar_back_button;
            ImageView htSearchToolbarBackButton = ViewBindings.findChildViewById(rootView, id);
            if (htSearchToolbarBackButton == null) {
                break missingId;
            }

            id = R.id.ht_search_toolbar_loading_indicator;
            ProgressBar htSearchToolbarLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (htSearchToolbarLoadingIndicator == null) {
                break missingId;
            }

            id = R.id.ht_search_toolbar_search_input;
            EditText htSearchToolbarSearchInput = ViewBindings.findChildViewById(rootView, id);
            if (htSearchToolbarSearchInput == null) {
                break missingId;
            }

            // The root itself is cast to Toolbar without a check. A root of another type fails
            // here with ClassCastException, after all children were found.
            return new HtSearchToolbarBinding((Toolbar) rootView, htSearchClearButton, htSearchToolbarBackButton, htSearchToolbarLoadingIndicator, htSearchToolbarSearchInput);
        }
        // Resolving the id to its resource name makes the message readable. An id with no matching
        // resource would make getResourceName throw its own exception instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
