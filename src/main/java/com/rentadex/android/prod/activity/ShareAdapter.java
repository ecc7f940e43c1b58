/*
 * Lists the apps that can receive a share, each row showing the app's label with its first letter
 * uppercased, next to its icon, both loaded through the PackageManager. Rows are recycled through
 * a ViewHolder stored as the view's tag.
 */
package com.rentadex.android.prod.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.rentadex.android.databinding.AppChooserItemBinding;
import com.rentadex.android.prod.R;

import java.util.List;

public final class ShareAdapter extends ArrayAdapter<ResolveInfo> {

    public static final class ViewHolder {
        public AppChooserItemBinding viewBinding;
    }

    @Override
    public final View getView(final int i, View recycledView, final ViewGroup viewGroup) {
        ViewHolder viewHolder;
        String firstLetterCapsTitle;
        // A new row inflates the binding without attaching it and tags the row with its holder, so
        // recycled rows skip inflation.
        if(recycledView == null) {
            AppChooserItemBinding viewBinding = AppChooserItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            recycledView = viewBinding.getRoot();
            viewHolder = new ViewHolder();
            viewHolder.viewBinding = viewBinding;
            recycledView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) recycledView.getTag();
        }
        final AppChooserItemBinding viewBinding = viewHolder.viewBinding;
        final PackageManager packageManager = this.getContext().getPackageManager();

        //Make the first letter as capital
        String title = this.getItem(i).loadLabel(packageManager).toString();
        // A label "maps" becomes "Maps" and "x" becomes "X"; an empty label is used as is.
        if (title != null && title.length() != 0) {
            firstLetterCapsTitle = new StringBuilder().append(Character.toUpperCase(title.charAt(0))).append(title.length() > 1 ? title.substring(1) : "").toString();
        } else {
            firstLetterCapsTitle = title;
        }
        viewBinding.appTitle.setText(firstLetterCapsTitle);

        Drawable icon = this.getItem(i).loadIcon(packageManager);

        viewBinding.appIcon.setImageDrawable(icon);
        return recycledView;
    }

    public ShareAdapter(Context context, List<ResolveInfo> list) {
        // The layout id goes to ArrayAdapter, but getView inflates its rows from the binding
        // itself.
        super(context, R.layout.app_chooser_item, list);
    }
}
