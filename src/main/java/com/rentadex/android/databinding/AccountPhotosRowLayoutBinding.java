/*
 * Binds a row that shows three photo slots and a view-all label. bind fetches photo1, photo2 and
 * photo3 as BookerImageView instances and then the view-all TextView. It stops at the first id
 * that has no view and throws a NullPointerException naming it; otherwise it wraps all four with
 * the ConstraintLayout root.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.controls.BookerImageView;

public final class AccountPhotosRowLayoutBinding implements ViewBinding {
    /**
     * The three photo fields are separate rather than a list, so code that fills them must address
     * each slot by name.
     */
    public final BookerImageView accountPhotosPhoto1;
    public final BookerImageView accountPhotosPhoto2;
    public final BookerImageView accountPhotosPhoto3;
    public final TextView accountPhotosViewAll;
    public final ConstraintLayout rootView;

    public AccountPhotosRowLayoutBinding(ConstraintLayout rootView, BookerImageView accountPhotosPhoto1, BookerImageView accountPhotosPhoto2, BookerImageView accountPhotosPhoto3, TextView accountPhotosViewAll) {
        this.rootView = rootView;
        this.accountPhotosPhoto1 = accountPhotosPhoto1;
        this.accountPhotosPhoto2 = accountPhotosPhoto2;
        this.accountPhotosPhoto3 = accountPhotosPhoto3;
        this.accountPhotosViewAll = accountPhotosViewAll;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AccountPhotosRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached against parent. Attaching happens below only when
        // attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.account_photos_row_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountPhotosRowLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before every lookup and read only after a break, where it names the
        // view that was missing.
        missingId: {
            id = R.id.account_photos_photo1;
            BookerImageView accountPhotosPhoto1 = ViewBindings.findChildViewById(rootView, id);
            if (accountPhotosPhoto1 == null) {
                break missingId;
            }

            id = R.id.account_photos_photo2;
            BookerImageView accountPhotosPhoto2 = ViewBindings.findChildViewById(rootView, id);
            if (accountPhotosPhoto2 == null) {
                break missingId;
            }

            id = R.id.account_photos_photo3;
            BookerImageView accountPhotosPhoto3 = ViewBindings.findChildViewById(rootView, id);
            if (accountPhotosPhoto3 == null) {
                break missingId;
            }

            id = R.id.account_photos_view_all;
            TextView accountPhotosViewAll = ViewBindings.findChildViewById(rootView, id);
            if (accountPhotosViewAll == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout; another root class throws ClassCastException
            // instead of the missing-view error.
            return new AccountPhotosRowLayoutBinding((ConstraintLayout) rootView, accountPhotosPhoto1, accountPhotosPhoto2, accountPhotosPhoto3, accountPhotosViewAll);
        }
        // For example, if photo2 is missing, the search stops there, photo3 and the view-all label
        // are not checked, and the message carries photo2's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
