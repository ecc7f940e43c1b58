/*
 * A list fragment that lets the user choose a room type. It shows the room types passed in its
 * arguments, checks the row whose id matches the session's selected room, and on a tap stores the
 * chosen type on that room and closes the host activity. onCreate reads the account and room count
 * from the arguments and points a new presenter back at this fragment. onCreateView binds the
 * layout, and onResume rebuilds the adapter on every resume. The session is the shared state:
 * onResume reads its cached settings response and selected room, and onItemClick replaces the
 * selected room.
 */
package com.rentadex.android.prod.activity.hotels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.databinding.RoomTypePickerActivityBinding;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexListFragment;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.AvailableRoomType;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.RoomType;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.presenters.RoomTypePickerPresenter;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.views.IRoomTypePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for letting a user pick a room type.
 */
public class RoomTypePickerFragment extends RentaDexListFragment implements IRoomTypePickerView,
                                                                                AdapterView.OnItemClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is only usable while the view
     * exists.
     */
    public RoomTypePickerActivityBinding viewBinding;
    /**
     * Its view is this fragment (set in onCreate), which onItemClick uses to reach the session.
     */
    public RoomTypePickerPresenter mPresenter;
    public RoomTypeAdapter mAdapter;
    public Account mAccount;
    /**
     * Read with getInt, so it is 0 when the "ROOM_COUNT_EXTRA" argument is absent.
     */
    public int roomCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new RoomTypePickerPresenter();
        mPresenter.mView = this;
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments.
        mAccount = requireArguments().getParcelable("ACCOUNT");
        roomCount = requireArguments().getInt("ROOM_COUNT_EXTRA");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each required child is looked up in turn, and i tracks the id being checked, so the
        // exception names the first absent view. For example, with the footer text and list
        // present but no per-room footer, the message names room_type_picker_per_room_footer. Only
        // the root and the per-room footer go into the binding.
        View view = inflater.inflate(R.layout.room_type_picker_activity, container, false);
        int i = R.id.footerTextView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.footerTextView);
        if (textView != null) {
            i = android.R.id.list;
            ListView listView = (ListView) ViewBindings.findChildViewById(view, android.R.id.list);
            if (listView != null) {
                i = R.id.room_type_picker_per_room_footer;
                TextView textView2 =
                        (TextView)
                                ViewBindings.findChildViewById(
                                        view, R.id.room_type_picker_per_room_footer);
                if (textView2 != null) {
                    viewBinding = new RoomTypePickerActivityBinding(
                            (LinearLayout) view, textView2);
                    return view;
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public void onDestroyView() {
        // Drops the binding so the destroyed view hierarchy is no longer held; any later use of
        // viewBinding would throw.
        viewBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A count of 1 hides the per-room footer; 2, or 0 when the extra is absent, shows it.
        viewBinding.roomTypePickerPerRoomFooter.setVisibility(
                roomCount == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's tag must hold an AvailableRoomType, or this cast throws
        // ClassCastException.
        com.rentadex.android.prod.model.AvailableRoomType roomType =
                (com.rentadex.android.prod.model.AvailableRoomType) view.getTag();
        RentaDexListFragment presenterView = (RentaDexListFragment) mPresenter.mView;
        // setRoomType returns a Room, and that return value is what gets stored back as the
        // selected room.
        Room updatedRoom = presenterView.getSession().getSelectedRoom().setRoomType(roomType);
        presenterView.getSession().setSelectedRoom(updatedRoom);

        // The room is re-read from the session after it is stored, so the event reports the
        // updated room.
        Room room = getSession().getSelectedRoom();
        Analytics.trackRoomType(
                "app.booking.room_type.selected", this, room, room.getHotel(), room.getHotel()
                        .getMarketCityId()
        );

        // The choice reaches the caller only through the session; no result is set on the
        // activity.
        requireActivity().finish();
    }
    @Override
    public void onResume() {
        super.onResume();

        List<RoomType> lastResponseRoomTypes =
                getSession().memoryCache.mLastSettingsResponse.getRoomTypes();
        // With no cached room types there is nothing to pick, so the activity closes before any
        // list is built.
        if ((lastResponseRoomTypes == null) || lastResponseRoomTypes.isEmpty()) {
            requireActivity().finish();
            return;
        }

        Bundle extras = getArguments();
        // The list is populated only when the arguments carry "ADDITIONAL_ROOM_TYPES_EXTRA";
        // otherwise nothing is shown or tracked.
        if (extras != null && extras.containsKey("ADDITIONAL_ROOM_TYPES_EXTRA")) {
            ArrayList<AvailableRoomType> availableRoomTypes =
                    (ArrayList<AvailableRoomType>)
                            extras.get("ADDITIONAL_ROOM_TYPES_EXTRA");
            mAdapter = new RoomTypeAdapter(availableRoomTypes, mPresenter, getSession(), mAccount);

            ensureList();
            ((ListView) mList).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            ListView listView = (ListView) mList;
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(RoomTypePickerFragment.this);

            Room selectedRoom = getSession().getSelectedRoom();
            // The adapter is already attached at this point, but without a selected room the
            // activity closes instead.
            if (selectedRoom == null) {
                requireActivity().finish();
                return;
            }
            String uuid = selectedRoom.getId();
            // The first type whose id equals the selected room's id is checked. For example, with
            // ids [a, b, c] and selected room b, row 1 is checked; with no match, no row is
            // checked.
            for (int i = 0; i < availableRoomTypes.size(); i++) {
                if (uuid.equals(availableRoomTypes.get(i).getId())) {
                    listView.setItemChecked(i, true);
                    break;
                }
            }
            // Fires on every resume that builds the list, not just the first.
            Analytics.trackRoomType(
                    "app.booking.room_type.viewed",
                    this, selectedRoom, selectedRoom.getHotel(),
                    selectedRoom.getHotel()
                            .getMarketCityId()
            );
        }
    }

    /**
     * The picker makes no requests of its own; a failure reported to it is only logged.
     */
    @Override
    public void onError(RentaDexException exception) {
        LogUtils.error(exception);
    }
}
