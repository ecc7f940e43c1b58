/*
 * Binds a dialog layout whose RelativeLayout root holds a GridView of apps; inflate builds the
 * layout with no parent and bind finds the grid by id or throws a NullPointerException naming that
 * id.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class ShareAppDialogBinding implements ViewBinding {
    public final GridView availableAppsGrid;
    public final RelativeLayout rootView;

    public ShareAppDialogBinding(RelativeLayout rootView, GridView availableAppsGrid) {
        this.rootView = rootView;
        this.availableAppsGrid = availableAppsGrid;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ShareAppDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no LayoutParams from a container and is not
        // attached anywhere.
        View root = inflater.inflate(R.layout.share_app_dialog, null, false);
        return bind(root);
    }

    @NonNull
    public static ShareAppDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.available_apps_grid;
            GridView availableAppsGrid = ViewBindings.findChildViewById(rootView, id);
            if (availableAppsGrid == null) {
                break missingId;
            }

            // Only one lookup is needed; the cast requires the root to be a RelativeLayout.
            return new ShareAppDialogBinding((RelativeLayout) rootView, availableAppsGrid);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
