/*
 * Lists countries, each with a name and a flag image, in a RecyclerView, and ends the picker when
 * a row is tapped. The owning activity must fill the public mCountries and mClickListener before
 * attaching the adapter, because getItemCount reads the list. onCreateViewHolder inflates a row,
 * and its holder reads the flag size once. onBindViewHolder uses that size to build the flag URL,
 * then loads the image. A tap puts the row's Country in the result under "country_result" with
 * code 124 and finishes the listener's activity.
 */
package com.rentadex.android.prod.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.Country;
import com.rentadex.android.prod.util.ImageUtils;

import java.util.List;

public final class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Country> mCountries;
    public OnCountryClickedListener mClickListener;

    @Override
    public int getItemCount() {
        return mCountries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Country country = mCountries.get(position);
        CountryViewHolder holder = (CountryViewHolder)viewHolder;

        String name = country.getName();

        holder.mName.setText(name);

        String flagUrl = country.getIconUrl();
        // The URL is formatted for the holder's pixel size in crop mode, so the requested image is
        // sized to the row's flag view.
        String formattedUrl = ImageUtils.formatImageryUrl(flagUrl, holder.mFlagWidth, holder.mFlagHeight, "crop");
        ImageUtils.downloadEfficientBitmap(holder.itemView.getContext(), formattedUrl).into(holder.mFlag, null);

        // A new listener is set on every bind, so a recycled row reports the country it shows now,
        // not the one it was first bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is always the picker activity, which returns the chosen country
                Activity activity = (CountryPickerActivity) mClickListener;
                Intent data = new Intent();
                data.putExtra("country_result", country);
                activity.setResult(124, data);
                activity.finish();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
        ViewGroup parent,
        int viewType
    ) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_list_item, parent, false);
        return new CountryViewHolder(v);
    }

    public static final class CountryViewHolder extends RecyclerView.ViewHolder {
        public final TextView mName;
        public final ImageView mFlag;

        /**
         * These pixel sizes are read from dimension resources once per holder and reused by every
         * bind of that holder.
         */
        public final int mFlagWidth;
        public final int mFlagHeight;

        public CountryViewHolder(View v) {
            super(v);

            mName = v.findViewById(R.id.name);
            mFlag = v.findViewById(R.id.flag);

            Resources res = v.getContext().getResources();
            mFlagWidth = res.getDimensionPixelSize(R.dimen.country_flag_width);
            mFlagHeight = res.getDimensionPixelSize(R.dimen.country_flag_height);
        }
    }

    /**
     * This interface has no methods; implementing it is what lets an activity be stored in
     * mClickListener.
     */
    public interface OnCountryClickedListener {
    }
}
