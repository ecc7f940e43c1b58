/*
 * Turns a list of RecentLocation items into list rows, each showing a history icon, the location
 * name and, when the location's dates are valid against a reference day, a date line under the
 * name. getView reuses recycled rows through a ViewHolder stored in the row's tag. It then sets
 * every layout rule again on each bind, because a recycled row may arrive in either the dated or
 * the undated layout state. The list and the day are kept as passed in; the adapter does not copy
 * the list.
 */
package com.rentadex.android.prod.activity.market;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RecentLocation;
import com.rentadex.android.prod.util.FontManager;

import java.util.Date;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class RecentLocationListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Reference day handed to hasValidDates and getDates' caller logic; it may be null, and
     * RecentLocation decides what null means.
     */
    private final Date mToday;

    /**
     * Held by reference and read directly by position in getCount and getItem, so the caller's
     * later changes show up on the next read.
     */
    private final List<RecentLocation> mLocations;

    /**
     * Initializes a new RecentLocationListAdapter instance.
     *
     * @param today (Can be null.) The day against which the locations' dates are checked.
     */
    public RecentLocationListAdapter(Context context, List<RecentLocation> locations, @Nullable Date today) {
        mContext = context;
        mLocations = locations;
        mToday = today;
    }

    @Override
    public int getCount() {
        return mLocations.size();
    }

    @Override
    public Object getItem(int position) {
        return mLocations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        ViewHolder holder = null;

        // A row is inflated only when none is recycled; the holder caches the three child lookups
        // so findViewById runs once per row view.
        if (itemView == null) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.place_search_list_item, parent, false);

            holder = new ViewHolder();
            holder.placeIcon = itemView.findViewById(R.id.place_icon);
            holder.placeName = itemView.findViewById(R.id.place_name);
            holder.placeDate = itemView.findViewById(R.id.place_date);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        RecentLocation location = (RecentLocation) getItem(position);

        CalligraphyUtils.applyFontToTextView(holder.placeName, FontManager.getRobotoLight());
        holder.placeIcon.setImageResource(R.drawable.ic_history);
        holder.placeIcon.setVisibility(View.VISIBLE);
        holder.placeName.setText(location.getName());

        // Size the place icon as a square matching the height of the place name

        RelativeLayout.LayoutParams placeNameLayoutParams =
                (RelativeLayout.LayoutParams) holder.placeName.getLayoutParams();
        ViewGroup.LayoutParams placeIconParams = holder.placeIcon.getLayoutParams();
        // Width and height both take the name's layout height; if that height is a mode constant
        // such as WRAP_CONTENT rather than a pixel size, the icon gets the same mode.
        placeIconParams.height = placeNameLayoutParams.height;
        placeIconParams.width = placeNameLayoutParams.height;
        holder.placeIcon.setLayoutParams(placeIconParams);

        // If this is a RecentLocation with valid dates, adjust the display of the location information.

        if (location.hasValidDates(mToday)) {

            // Remove the vertical-centering rule
            placeNameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            // Passing 0 as the subject clears the rule; setting the params back makes the change
            // take effect.
            holder.placeName.setLayoutParams(placeNameLayoutParams);

            holder.placeDate.setText(location.getDates(mContext));
            holder.placeDate.setVisibility(View.VISIBLE);
            CalligraphyUtils.applyFontToTextView(holder.placeDate, FontManager.getRobotoLight());

            RelativeLayout.LayoutParams placeDateLayoutParams =
                    (RelativeLayout.LayoutParams) holder.placeDate.getLayoutParams();
            // A recycled row may still carry centering, so it is cleared here before the date is
            // anchored below the name.
            placeDateLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            placeDateLayoutParams.addRule(RelativeLayout.BELOW, holder.placeName.getId());

            // Converts 4 dp to pixels for the screen density, e.g. 8 px at density 2.0.
            int dates_top_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    4, mContext.getResources().getDisplayMetrics());
            placeDateLayoutParams.topMargin = dates_top_margin;
            holder.placeDate.setLayoutParams(placeDateLayoutParams);

        } else {
            // Restores centering for rows recycled from the dated state, and GONE hides the date
            // so it takes no space.
            placeNameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.placeName.setLayoutParams(placeNameLayoutParams);
            holder.placeDate.setVisibility(View.GONE);
        }

        return itemView;
    }

    private static class ViewHolder {
        ImageView placeIcon;
        TextView placeName;
        TextView placeDate;
    }
}
