/*
 * Binds a dialog layout with a title, a message, a positive button and a negative button, all
 * under a ConstraintLayout root. bind searches the root for the four ids in order and returns a
 * binding only when all are found. Otherwise it throws an exception naming the first missing one.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class MaterialDialogLayoutBinding implements ViewBinding {
    public final AppCompatTextView materialDialogMessage;
    public final TextView materialDialogNegativeButton;
    public final TextView materialDialogPositiveButton;
    public final TextView materialDialogTitle;
    public final ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public MaterialDialogLayoutBinding(ConstraintLayout rootView, AppCompatTextView materialDialogMessage, TextView materialDialogNegativeButton, TextView materialDialogPositiveButton, TextView materialDialogTitle) {
        this.rootView = rootView;
        this.materialDialogMessage = materialDialogMessage;
        this.materialDialogNegativeButton = materialDialogNegativeButton;
        this.materialDialogPositiveButton = materialDialogPositiveButton;
        this.materialDialogTitle = materialDialogTitle;
    }

    @NonNull
    public static MaterialDialogLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block skips the return and lands on the throw, with id
        // still holding the id just searched. For example, a missing negative button ends the walk
        // right after the message lookup succeeded.
        missingId: {
            id = R.id.material_dialog_message;
            // The message is typed as AppCompatTextView. A view with this id of another type fails
            // with ClassCastException on assignment instead of reaching the missing-id throw.
            AppCompatTextView materialDialogMessage = ViewBindings.findChildViewById(rootView, id);
            if (materialDialogMessage == null) {
                break missingId;
            }

            id = R.id.material_dialog_negative_button;
            TextView materialDialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
            if (materialDialogNegativeButton == null) {
                break missingId;
            }

            id = R.id.material_dialog_positive_button;
            TextView materialDialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
            if (materialDialogPositiveButton == null) {
                break missingId;
            }

            id = R.id.material_dialog_title;
            TextView materialDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (materialDialogTitle == null) {
                break missingId;
            }

            // This is reached only when all four lookups returned non-null, so every field of the
            // binding is set.
            return new MaterialDialogLayoutBinding((ConstraintLayout) rootView, materialDialogMessage, materialDialogNegativeButton, materialDialogPositiveButton, materialDialogTitle);
        }
        // The numeric id is turned into its resource name so the exception message identifies
        // which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
