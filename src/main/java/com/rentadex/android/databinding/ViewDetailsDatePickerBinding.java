/*
 * Binds the details date picker control: a background view, check-in and check-out text views and
 * an icon, inside a ConstraintLayout. inflate builds it and passes the root to bind, which looks
 * up four ids in order and either returns the full holder or throws a NullPointerException naming
 * the first missing one.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class ViewDetailsDatePickerBinding implements ViewBinding {
    /**
     * Typed only as View, so the background may be any view type in the layout.
     */
    public final View background;
    public final AppCompatTextView checkInDate;
    public final AppCompatTextView checkOutDate;
    public final AppCompatImageView icon;
    public final ConstraintLayout rootView;

    public ViewDetailsDatePickerBinding(ConstraintLayout rootView, View background, AppCompatTextView checkInDate, AppCompatTextView checkOutDate, AppCompatImageView icon) {
        this.rootView = rootView;
        this.background = background;
        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
        this.icon = icon;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDetailsDatePickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent provides LayoutParams of its own kind here; the view stays detached until the
        // check below.
        View root = inflater.inflate(R.layout.view_details_date_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsDatePickerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.background;
            View background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            // check_in_date precedes check_out_date, so when both are missing the message names
            // check-in.
            id = R.id.check_in_date;
            AppCompatTextView checkInDate = ViewBindings.findChildViewById(rootView, id);
            if (checkInDate == null) {
                break missingId;
            }

            id = R.id.check_out_date;
            AppCompatTextView checkOutDate = ViewBindings.findChildViewById(rootView, id);
            if (checkOutDate == null) {
                break missingId;
            }

            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // Constructor order is root, background, check-in, check-out, icon, the same order in
            // which the ids were checked.
            return new ViewDetailsDatePickerBinding((ConstraintLayout) rootView, background, checkInDate, checkOutDate, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
