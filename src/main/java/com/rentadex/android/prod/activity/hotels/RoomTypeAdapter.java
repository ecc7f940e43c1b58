/*
 * Adapter of the room type picker list: each row is the platform's single-choice item showing the
 * room type's name and formatted price, tagged with its AvailableRoomType. Names come from the
 * session's room types by id, prices are formatted in the session's currency, and the listener and
 * account are only held.
 */
package com.rentadex.android.prod.activity.hotels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.AvailableRoomType;
import com.rentadex.android.prod.model.RoomType;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.util.StringFormatUtils;

import java.util.List;
import java.util.Map;

/**
 * Rows of the room type picker: one single-choice row per available room type, showing the room
 * type's name from the session's settings and its price. Each row's tag is its AvailableRoomType,
 * which RoomTypePickerFragment.onItemClick reads.
 */
public class RoomTypeAdapter extends BaseAdapter {

    /**
     * Receives the cancel-details clicks of the rows.
     */
    public interface OnCancelDetailsClickListener {
    }

    public final List<AvailableRoomType> mRoomTypes;
    public final OnCancelDetailsClickListener mListener;
    public final Session mSession;
    public final Account mAccount;

    public RoomTypeAdapter(List<AvailableRoomType> roomTypes, OnCancelDetailsClickListener listener,
                           Session session, Account account) {
        mRoomTypes = roomTypes;
        mListener = listener;
        mSession = session;
        mAccount = account;
    }

    @Override
    public int getCount() {
        // A null list gives an empty picker rather than a crash.
        return mRoomTypes == null ? 0 : mRoomTypes.size();
    }

    @Override
    public AvailableRoomType getItem(int position) {
        return mRoomTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates the row only when no recycled view is given.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        AvailableRoomType availableRoomType = getItem(position);
        // The id is shown when the session has no map or no entry for it.
        String name = availableRoomType.getRoomTypeId();
        Map<Object, RoomType> roomTypesById = mSession.getMRoomTypesById();
        if (roomTypesById != null && roomTypesById.get(availableRoomType.getRoomTypeId()) != null) {
            name = roomTypesById.get(availableRoomType.getRoomTypeId()).getName();
        }
        String price = StringFormatUtils.formatPrice(
                availableRoomType.getPrice(), parent.getContext(), mSession.getCurrencyIsoCode());
        ((TextView) view.findViewById(android.R.id.text1)).setText(name + "  " + price);
        // The tag lets a click handler read the room type back from the clicked view.
        view.setTag(availableRoomType);
        return view;
    }
}
