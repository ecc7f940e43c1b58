/*
 * Binds a fine print block with one text view acting as an additional info button inside a
 * ConstraintLayout; inflate creates and optionally attaches it, and bind resolves the button by id
 * or throws.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class ViewDetailsFinePrintAdditionalInfoBinding implements ViewBinding {
    /**
     * An AppCompatTextView used as a button; the holder sets no click handling, so callers attach
     * it.
     */
    public final AppCompatTextView additionalInfoButton;
    public final ConstraintLayout rootView;

    public ViewDetailsFinePrintAdditionalInfoBinding(ConstraintLayout rootView, AppCompatTextView additionalInfoButton) {
        this.rootView = rootView;
        this.additionalInfoButton = additionalInfoButton;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDetailsFinePrintAdditionalInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag keeps inflate from attaching, so the returned view is the layout root
        // that bind expects.
        View root = inflater.inflate(R.layout.view_details_fine_print_additional_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsFinePrintAdditionalInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.additional_info_button;
            AppCompatTextView additionalInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (additionalInfoButton == null) {
                break missingId;
            }

            return new ViewDetailsFinePrintAdditionalInfoBinding((ConstraintLayout) rootView, additionalInfoButton);
        }
        // On failure the message is "Missing required view with ID: " followed by the resource
        // name, ending in id/additional_info_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
