/*
 * Binds a cancellation section holding three text views, a button, a description and a title,
 * inside a ConstraintLayout. inflate builds the root and hands it to bind, which resolves the
 * three ids in that order and throws a NullPointerException naming the first absent one.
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

public final class ViewDetailsCancellationBinding implements ViewBinding {
    /**
     * An AppCompatTextView serving as the button; it is not a Button, so the field exposes only
     * text view APIs.
     */
    public final AppCompatTextView button;
    public final AppCompatTextView description;
    public final ConstraintLayout rootView;
    public final AppCompatTextView title;

    public ViewDetailsCancellationBinding(ConstraintLayout rootView, AppCompatTextView button, AppCompatTextView description, AppCompatTextView title) {
        this.rootView = rootView;
        this.button = button;
        this.description = description;
        this.title = title;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDetailsCancellationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_details_cancellation, parent, false);
        // If attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsCancellationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.button;
            AppCompatTextView button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.description;
            AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            // Because button and description come first, a missing title is reported only after
            // both earlier lookups pass.
            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ViewDetailsCancellationBinding((ConstraintLayout) rootView, button, description, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
