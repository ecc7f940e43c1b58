/*
 * Shows the cancel reasons passed in the intent as a checkable list and returns the id of the
 * reason the user taps. createIntent serializes the list and, if given, the id of the current
 * reason. onCreate reads both back, finishes if the list is empty, and resolves the id to a reason
 * so that its row starts checked. Tapping a row checks it, puts the reason's id under
 * REASON_SELECTED_ITEM_ID and finishes with SELECT_REASON_SUCCESS; closing any other way sets no
 * result here.
 */
package com.rentadex.android.prod.activity.preferences.cancellation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.BookingCancelReason;
import com.rentadex.android.prod.util.HTDividerItemDecoration;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.checkable.CheckableLinearLayout;

import java.io.Serializable;
import java.util.List;

public class ReasonPickerActivity extends RentaDexActivity {

    /**
     * The caller compares this request code and the success result code in onActivityResult.
     */
    public static final int SELECT_REASON_REQUEST = 1100;
    public static final int SELECT_REASON_SUCCESS = 2100;
    /**
     * The same key carries the preselected id into this activity and the chosen id back out.
     */
    public static final String REASON_SELECTED_ITEM_ID = "reason_selected_id";
    private static final String REASONS_EXTRA = "reasons";

    List<BookingCancelReason> mReasons;
    BookingCancelReason mSelectedReason;

    public static Intent createIntent(@NonNull Context context, @NonNull List<BookingCancelReason> reasons, @Nullable BookingCancelReason selectedReasons) {
        Intent intent = new Intent(context, ReasonPickerActivity.class);
        // The cast needs the list's implementation to be Serializable, for example an ArrayList.
        intent.putExtra(REASONS_EXTRA, (Serializable) reasons);

        if (selectedReasons != null) {
            intent.putExtra(REASON_SELECTED_ITEM_ID, selectedReasons.getId());
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_activity);

        // Unchecked cast back to the list that createIntent stored.
        mReasons = (List<BookingCancelReason>) getIntent().getSerializableExtra(REASONS_EXTRA);
        String selectedReasonsId = getIntent().getStringExtra(REASON_SELECTED_ITEM_ID);


        if (Utilities.isEmpty(mReasons)) {
            finish();
            return;
        }

        // An id that matches no reason leaves mSelectedReason null, so no row starts checked.
        if (!TextUtils.isEmpty(selectedReasonsId)) {
            for (final BookingCancelReason cancelReason : mReasons) {
                if (cancelReason.getId().equals(selectedReasonsId)) {
                    mSelectedReason = cancelReason;
                    break;
                }
            }
        }

        setContentView(R.layout.cancellation_item_picker_activity);
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ReasonsAdapter());
        recyclerView.addItemDecoration(new HTDividerItemDecoration(this));
        Analytics.track("app.customersupport.select_reason.viewed", this);
    }

    /**
     * Only this path sets a result, so the caller's success branch runs only after a tap.
     */
    void onReasonSelected(@NonNull BookingCancelReason cancelReason) {
        Intent intent = new Intent();
        intent.putExtra(REASON_SELECTED_ITEM_ID, cancelReason.getId());
        setResult(SELECT_REASON_SUCCESS, intent);
        finish();
    }

    private class ReasonsAdapter extends RecyclerView.Adapter<ViewHolder> {

        public ReasonsAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CheckableLinearLayout view = (CheckableLinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.cancellation_reason_picker_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Reads the activity's list directly, so the adapter keeps no copy and getItemCount
            // uses the same list.
            final BookingCancelReason reason = ReasonPickerActivity.this.mReasons.get(position);
            holder.mName.setText(reason.getReason());
            // Depends on how BookingCancelReason defines equals; with no selection every row is
            // unchecked.
            holder.mItemView.setChecked(reason.equals(mSelectedReason));
            // A new listener is set on each bind, replacing the old one, so a recycled row always
            // acts on the reason it currently shows.
            holder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CheckableLinearLayout) view).setChecked(true);
                    onReasonSelected(reason);
                }
            });

        }

        @Override
        public int getItemCount() {
            return ReasonPickerActivity.this.mReasons.size();
        }
    }

    /**
     * Static holder that keeps the checkable row and its name view, so binding needs no repeated
     * lookups.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        CheckableLinearLayout mItemView;
        TextView mName;

        public ViewHolder(CheckableLinearLayout itemView) {
            super(itemView);
            mItemView = itemView;
            mName = itemView.findViewById(R.id.name);
        }
    }

}
