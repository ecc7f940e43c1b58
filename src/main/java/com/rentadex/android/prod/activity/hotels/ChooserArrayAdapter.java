/*
 * Lists apps to share with, one row per Intent carrying an app name and a package name in its
 * extras, with each icon looked up from the package manager. Tapping a row starts the intent at
 * the same position in mIntents for a result. When a bottom-sheet handler is set, the tap also
 * records a share event and closes the sheet. mContext and mIntents are not set by the constructor
 * and must be assigned before rows are shown or tapped.
 */
package com.rentadex.android.prod.activity.hotels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.IBottomSheetHandler;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public final class ChooserArrayAdapter extends ArrayAdapter {

    /**
     * Used for the layout inflater and the package manager. Starting an intent goes through
     * getContext() instead, which must be an Activity for the cast to succeed.
     */
    public Context mContext;

    /**
     * Read by list position when a row is tapped, so it must line up one-to-one with the items
     * passed to the constructor.
     */
    public ArrayList<Intent> mIntents;

    public IBottomSheetHandler mHandler;

    public static final class ViewHolder {
        public ImageView appIcon;
    }

    @SuppressWarnings("unchecked")
    public ChooserArrayAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);

    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view = convertView;

        final Intent item = (Intent) getItem(position);

        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.app_chooser_item, parent, false);

            holder = new ViewHolder();
            holder.appIcon = view.findViewById(R.id.app_icon);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        TextView appTitle = view.findViewById(R.id.app_title);
        appTitle.setText(item.getStringExtra("app_name"));
        // A package that cannot be resolved throws here. The icon is then cleared so a recycled
        // row does not keep the previous app's icon, and the message is logged.
        try {
            final Drawable drawable = mContext.getPackageManager().getApplicationIcon(item.getStringExtra("app_package_name"));
            holder.appIcon.setImageDrawable(drawable);
        } catch (Exception ex) {
            holder.appIcon.setImageDrawable(null);
            ErrorLogger.error(ex.getMessage());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = mIntents.get(position);
                ((Activity)getContext()).startActivityForResult(intent, 14);
                if (mHandler != null) {
                    Analytics.trackShareEvent("hotel_details_share_controller_dismissed", mContext,
                            intent.getStringExtra("hotel_id"), intent.getStringExtra("hotel_name"), intent.getStringExtra("share_activity"));
                    mHandler.dismissBottomSheetDialog();
                }
            }
        });

        return view;
    }
}
