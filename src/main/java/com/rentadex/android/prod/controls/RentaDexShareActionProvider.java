/*
 * Supplies a custom share icon as a menu item's action view; tapping the icon toggles a SharePopup
 * built with the callbacks given at construction.
 */
package com.rentadex.android.prod.controls;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.core.view.ActionProvider;
import android.view.View;
import android.widget.ImageView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.invite.ShareController;

public class RentaDexShareActionProvider extends ActionProvider {

    private Context mContext;
    private ShareController.Callbacks mCallbacks;
    private SharePopup mSharePopup;

    public RentaDexShareActionProvider(Context context, ShareController.Callbacks callbacks) {
        super(context);
        mContext = context;
        mCallbacks = callbacks;
    }

    @Override
    public boolean onPerformDefaultAction() {
        // Keeps the base behavior; taps are handled by the icon's own click listener set below.
        return super.onPerformDefaultAction();
    }

    @Override
    public View onCreateActionView() {
        // override the onCreateActionView method to control everything about the view
        ImageView mImageView = new ImageView(mContext, null);
        mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_menu_share));
        mImageView.setClickable(true);

        // A new popup is created each time the action view is created; the listener reads the
        // field, so it always toggles the latest popup.
        mSharePopup = new SharePopup(mContext, mImageView, mCallbacks);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharePopup.toggle();
            }
        });

        return mImageView;
    }
}
