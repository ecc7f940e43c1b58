/*
 * Wraps an already inflated view holding a header and a description text view; there is no
 * inflate, so the caller supplies the root and bind resolves both children by id before building
 * the holder.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class SpecialInstructionsBinding implements ViewBinding {
    /**
     * Kept as a plain View because bind never casts it, so the root may be any view type that
     * contains the two ids.
     */
    public final View rootView;
    public final TextView specialInstructionsDescription;
    public final TextView specialInstructionsHeader;

    public SpecialInstructionsBinding(View rootView, TextView specialInstructionsDescription, TextView specialInstructionsHeader) {
        this.rootView = rootView;
        this.specialInstructionsDescription = specialInstructionsDescription;
        this.specialInstructionsHeader = specialInstructionsHeader;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SpecialInstructionsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The description is checked before the header; if both are absent, the error names
            // the description id.
            id = R.id.special_instructions_description;
            TextView specialInstructionsDescription = ViewBindings.findChildViewById(rootView, id);
            if (specialInstructionsDescription == null) {
                break missingId;
            }

            id = R.id.special_instructions_header;
            TextView specialInstructionsHeader = ViewBindings.findChildViewById(rootView, id);
            if (specialInstructionsHeader == null) {
                break missingId;
            }

            return new SpecialInstructionsBinding(rootView, specialInstructionsDescription, specialInstructionsHeader);
        }
        // The resource name is fetched only on failure, turning the numeric id into a readable
        // "<package>:id/<name>" string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
