/*
 * ArrayAdapter that inflates rows from mLayoutResourceId or reuses convertView, then binds each
 * item's image, title, tag and supplemental text and always hides the value view. Inflation uses
 * the public mLayoutResourceId field, not the layoutId given to the constructor, so callers assign
 * that field before the list requests rows.
 */
package com.rentadex.android.prod.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.RentaDexListItem;

import java.util.List;

/**
 * Binds RentaDexListItem rows into BaseListItemView layouts, resolving each row's cached child
 * views on first use.
 */
public final class RentaDexListItemListAdapter<T extends BaseListItemView> extends ArrayAdapter<RentaDexListItem> {
    public int mLayoutResourceId;

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        RentaDexListItem item = getItem(pos);
        BaseListItemView view;
        // Recycled rows keep their cached child fields, so the lookups below hit findViewById only
        // for freshly inflated rows.
        if (convertView == null) {
            view = (BaseListItemView) LayoutInflater.from(getContext()).inflate(mLayoutResourceId, parent, false);
        } else {
            view = (BaseListItemView) convertView;
        }
        // An imageResId of 0 means no image, and the image is set to GONE so it takes no space. In
        // CustomerSupportListItemView it is the wrapper that is hidden.
        if (item.imageResId != 0) {
            if (view.imageView == null) {
                view.imageView = (ImageView) view.getDefaultImageView();
            }
            view.imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), item.imageResId));
            view.setImageViewVisibility(View.VISIBLE);
        } else {
            view.setImageViewVisibility(View.GONE);
        }
        if (view.valueTextView == null) {
            view.valueTextView = (TextView) view.getDefaultValueView();
        }
        // The value view is resolved when needed and then hidden; if the layout lacks it, the
        // lookup yields null and this step is skipped.
        if (view.valueTextView != null) {
            if (view.valueTextView == null) {
                view.valueTextView = (TextView) view.getDefaultValueView();
            }
            view.valueTextView.setVisibility(View.GONE);
        }
        if (view.titleView == null) {
            view.titleView = (TextView) view.getDefaultTitleView();
        }
        view.titleView.setText(item.title);
        // The row's tag is the item's viewTag when it has one, and otherwise the item itself.
        if (item.viewTag == null) {
            view.setTag(item);
        } else {
            view.setTag(item.viewTag);
        }
        String caption = item.supplementalText;
        // A null supplementalText hides the caption view, and any non-null text is set and made
        // visible again, because a recycled row may have been hidden earlier.
        if (caption == null) {
            if (view.supplementalTextView == null) {
                view.supplementalTextView = (TextView) view.getDefaultSupplementalTextView();
            }
            view.supplementalTextView.setVisibility(View.GONE);
        } else {
            if (view.supplementalTextView == null) {
                view.supplementalTextView = (TextView) view.getDefaultSupplementalTextView();
            }
            view.supplementalTextView.setText(caption);
            if (view.supplementalTextView == null) {
                view.supplementalTextView = (TextView) view.getDefaultSupplementalTextView();
            }
            view.supplementalTextView.setVisibility(View.VISIBLE);
        }
        // The selector background is applied again on every bind, including recycled rows.
        view.setBackgroundResource(R.drawable.ht_list_item_selector);
        return view;
    }

    public RentaDexListItemListAdapter(final Context context, final int layoutId, final int textViewId, final List items) {
        super(context, layoutId, textViewId, items);
    }

}
