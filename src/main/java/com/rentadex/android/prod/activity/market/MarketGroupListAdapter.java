/*
 * Backs an AdapterView with a list of markets, showing each market's display name in a single text
 * field of an inflated row. Rows are recycled through a ViewHolder kept in the view's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.rentadex.android.prod.activity.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.v2.Market;

import java.util.List;

public class MarketGroupListAdapter extends BaseAdapter
{
    static class ViewHolder
    {
        TextView market_name;
    }

    private Context mContext;
    /**
     * Held by reference, so the count and the rows follow whatever the caller's list holds.
     */
    private List<Market> mMarkets;

    public MarketGroupListAdapter(Context context, List<Market> places)
    {
        this.mContext = context;
        this.mMarkets = places;
    }

    @Override
    public int getCount()
    {
        return mMarkets.size();
    }

    @Override
    public Market getItem(int i)
    {
        return mMarkets.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The position doubles as the id, so an id stays tied to a market only while the list
        // keeps its order.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent)
    {
        Market place = mMarkets.get(i);
        View row = convertView;
        ViewHolder holder;

        // A recycled row that has no tag cannot supply a holder, so a new row is inflated instead.
        if (row == null || row.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int mLayoutResourceId = R.layout.place_search_list_item;
            row = inflater.inflate(mLayoutResourceId, parent, false);

            holder = createViewHolder(row);

            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        final String name = place.getDisplayName();

        holder.market_name.setText(name);

        return row;
    }

    private ViewHolder createViewHolder(View row)
    {
        ViewHolder holder = new ViewHolder();
        holder.market_name = row.findViewById(R.id.place_name);
        return holder;
    }



}
