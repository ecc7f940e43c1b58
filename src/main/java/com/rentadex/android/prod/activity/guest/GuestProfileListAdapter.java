/*
 * Builds one list row per Guest, showing name and email, a checked mark for guests whose id is in
 * selectedGuestIds, and an edit action that opens GuestProfileActivity for that guest. The adapter
 * only reads the guest and selection lists it is given, so any change to them has to come from
 * outside. Rows are recycled through a ViewHolder kept in each root view's tag. The settings flag
 * switches the whole adapter between an edit-only layout, where tapping the row edits, and a
 * selection layout with a radio button and a separate edit control.
 */
package com.rentadex.android.prod.activity.guest;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.rentadex.android.databinding.GuestProfileItemBinding;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Guest;
import com.rentadex.android.prod.util.StringUtils;
import com.rentadex.android.prod.views.checkable.CheckableLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the guest profile list.
 */
public final class GuestProfileListAdapter extends BaseAdapter {

    public final GuestProfileListActivity mActivity;

    public final List<Guest> mGuests;

    public final List<String> selectedGuestIds;

    public final boolean mIsFromSettings;

    /**
     * Keeps the given lists by reference without copying, so changes the caller makes to them show
     * up on the next getView. The raw lists must hold Guest objects and String ids, or the cast in
     * getView fails.
     */
    public GuestProfileListAdapter(GuestProfileListActivity pActivity, List pGuests, List pSelectedGuestId, boolean isFromSettings) {
        mActivity = pActivity;
        mGuests = pGuests;
        selectedGuestIds = pSelectedGuestId;
        mIsFromSettings = isFromSettings;
    }

    @Override
    public int getCount() {
        return mGuests.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked here; for example position 3 in a three-guest list
        // throws IndexOutOfBoundsException.
        if (position >= mGuests.size()) {
            throw new IndexOutOfBoundsException();
        }
        else {
            return mGuests.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final Context context = parent.getContext();
        final GuestProfileItemBinding binding;
        final Guest item = (Guest) getItem(position);
        // A null view means there is no row to recycle, so a new binding is inflated and its
        // ViewHolder is stored in the root's tag. A recycled view hands its binding back through
        // that tag, which works only for views this method created.
        if (view == null) {
           binding = GuestProfileItemBinding.inflate(LayoutInflater.from(context), parent, false);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.viewBinding = binding;
            binding.getRoot().setTag(viewHolder);
        }
        else {
            binding = ((ViewHolder) view.getTag()).viewBinding;
        }

        final CharSequence fullName =
                StringUtils.createSectionStyle(
                        context,
                        context.getString(R.string.guest_profile_name_format, item.getFirstName(), item.getLastName()),
                        item.getEmail()
                );
        binding.title.setText(fullName);

        // Starts the editor through mActivity rather than the context, so the result for request
        // code 10 returns to GuestProfileListActivity. The same 10 is also sent as the
        // GUEST_PROFILE_INTENT extra.
        final View.OnClickListener guestEditClickListener = clickView -> {
            Analytics.trackGuestProfileEvent(context, "guest_profiles.edit_profile.viewed", mIsFromSettings);
            Intent i = new Intent(context, GuestProfileActivity.class);
            i.putExtra("GUEST_PROFILE_INTENT", 10);
            i.putExtra("GUEST_PROFILE_INFO", item);
            i.putExtra("IS_FROM_SETTINGS", mIsFromSettings);
            mActivity.startActivityForResult(i, 10);
        };

        final View editGuest = binding.editGuest;
        final CheckableLinearLayout selectGuest = binding.selectGuest;
        final View radioButton = binding.radioButton;
        final View rootView = binding.getRoot();

        // mIsFromSettings is final, so every row of this adapter, new or recycled, takes the same
        // branch. That is why neither branch undoes what the other sets, such as the root click
        // listener or the cleared backgrounds.
        if (mIsFromSettings) {
            radioButton.setVisibility(View.GONE);
            final View title = binding.title;
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
            // With the radio button gone, the title's left margin is zeroed so no margin is left
            // beside the hidden button.
            layoutParams.leftMargin = 0;
            title.setLayoutParams(layoutParams);
            rootView.setOnClickListener(guestEditClickListener);
            rootView.setClickable(true);
            selectGuest.setBackground(null);
            editGuest.setBackground(null);
        }
        else {
            radioButton.setVisibility(View.VISIBLE);
            editGuest.setOnClickListener(guestEditClickListener);
            rootView.setBackground(null);
        }

        //Does it exist in the list?
        boolean isChecked = selectedGuestIds.contains(item.getId());
        // The checked state is set on every bind, so a recycled row never keeps the selection of
        // the guest it showed before.
        selectGuest.setChecked(isChecked);
        return rootView;
    }

    public static final class ViewHolder {
        public GuestProfileItemBinding viewBinding;
    }

}
