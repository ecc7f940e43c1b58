/*
 * Shows place suggestions in an AdapterView and always ends the list with a footer row; when there
 * are no places, an empty-state row comes before the footer. The two extra rows are marked by
 * shared sentinel Place instances, which getItemViewType tells apart by identity, and only real
 * place rows can be selected. Place rows are recycled through a ViewHolder kept in the view's tag,
 * while footer and empty rows are inflated fresh on every call.
 */
package com.rentadex.android.prod.activity.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.util.FontManager;
import com.rentadex.android.prod.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class PlacesSuggestionAdapter extends BaseAdapter
{
    static class ViewHolder
    {
        TextView market_name;
    }

    private Context mContext;
    private List<Place> mPlaces;

    private LayoutInflater mInflater;

    private static final int PLACE_ITEM = 0;
    private static final int FOOTER_ITEM = 1;
    private static final int EMPTY_ITEM = 2;

    /**
     * Shared across instances and compared with ==, so an ordinary Place that is equal by value is
     * still treated as a place row.
     */
    private static final Place FOOTER_PLACE = new Place();
    private static final Place EMPTY_PLACE = new Place();

    public PlacesSuggestionAdapter(Context context, List<Place> places)
    {
        this.mContext = context;
        // Copies the list so the sentinel rows never reach the caller's list; for example two
        // places give a count of 3, and an empty list gives 2 (empty row, then footer).
        this.mPlaces = new ArrayList<Place>(places);
        if (Utilities.isEmpty(mPlaces)) {
            mPlaces.add(EMPTY_PLACE);
        }
        mPlaces.add(FOOTER_PLACE);
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return mPlaces.size();
    }

    @Override
    public Place getItem(int i)
    {
        return mPlaces.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent)
    {
        Place place = mPlaces.get(i);
        View row = convertView;
        ViewHolder holder;

        final int itemViewType = getItemViewType(i);

        if (itemViewType == PLACE_ITEM) {
            // A recycled view without a tag cannot supply a holder, so a fresh place row is
            // inflated instead of reusing it.
            if (row == null || row.getTag() == null) {
                int mLayoutResourceId;

                mLayoutResourceId = R.layout.place_search_list_autosuggest_item;

                row = mInflater.inflate(mLayoutResourceId, parent, false);
                holder = createViewHolder(row);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            final String name = place.getDisplayName();

            holder.market_name.setText(name);
        } else if (itemViewType == FOOTER_ITEM ){
            row = mInflater.inflate(R.layout.place_search_list_footer, parent, false);
        } else {
            row = mInflater.inflate(R.layout.place_search_list_empty_item, parent, false);
            // The empty-state row is restyled with FontManager's getRobotoLight typeface each time
            // it is inflated.
            FontManager.setAppFont(row, FontManager.getRobotoLight());
        }

        return row;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reports that some rows, the footer and the empty-state row, cannot be selected, so the
        // list checks isEnabled row by row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == PLACE_ITEM;
    }

    @Override
    public int getItemViewType(int position) {
        final Place place = mPlaces.get(position);
        if (place == EMPTY_PLACE) {
            return EMPTY_ITEM;
        } else if (place == FOOTER_PLACE) {
            return FOOTER_ITEM;
        }
        return PLACE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three type values 0 to 2 returned above; the list keeps a separate
        // recycle pool for each type.
        return 3;
    }

    private ViewHolder createViewHolder(View row)
    {
        ViewHolder holder = new ViewHolder();

        holder.market_name = row.findViewById(R.id.place_name);
        return holder;
    }

}
