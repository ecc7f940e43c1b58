/*
 * Shows each magic search option as a borderless toggle button in a RecyclerView, labelled with
 * the option's emoji and display name. On bind, a button looks activated when the shared activated
 * collection contains its option. A tap flips the button's own activated state and reports the
 * change, with the adapter position, to the listener. The adapter never writes to the activated
 * collection, so the listener's owner must keep it current, or a rebound row shows the
 * collection's older state.
 */
package com.rentadex.android.prod.activity.market;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.SettingsResponse;
import com.rentadex.android.prod.util.Utilities;

import java.util.Collection;
import java.util.List;

class MagicSearchOptionsAdapter extends RecyclerView.Adapter<MagicSearchOptionsAdapter.MagicSearchOptionViewHolder> {
    private final List<SettingsResponse.MagicSearchOption> mMagicSearchOption;
    private final MagicSearchOptionListener mListener;
    /**
     * Held by reference; contains() compares with the option's equals, and that decides which rows
     * bind as activated.
     */
    private final Collection<SettingsResponse.MagicSearchOption> mMagicSearchOptionActivated;

    MagicSearchOptionsAdapter(List<SettingsResponse.MagicSearchOption> magicSearchOption, Collection<SettingsResponse.MagicSearchOption> magicSearchOptionActivated, MagicSearchOptionListener listener) {
        mMagicSearchOption = magicSearchOption;
        mListener = listener;
        mMagicSearchOptionActivated = magicSearchOptionActivated;
    }

    @Override
    public MagicSearchOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a bare Button built in code rather than inflated from a layout; the holder
        // then sets its size, padding, colors and background.
        return new MagicSearchOptionViewHolder(new Button(parent.getContext(), null, 0, R.style.Widget_Button_Borderless), mListener);
    }

    @Override
    public void onBindViewHolder(MagicSearchOptionViewHolder holder, int position) {
        holder.setMagicSearchOption(mMagicSearchOption.get(position), mMagicSearchOptionActivated);
    }

    @Override
    public int getItemCount() {
        return mMagicSearchOption.size();
    }

    static class MagicSearchOptionViewHolder extends RecyclerView.ViewHolder {
        final Button message;
        final MagicSearchOptionListener mMagicListener;

        public MagicSearchOptionViewHolder(View itemView, MagicSearchOptionListener magicListener) {
            super(itemView);
            message = (Button) itemView;
            final Context context = itemView.getContext();
            // Converts 8 dp to pixels for the current display, so at density 2.0 this gives 16 px;
            // the int cast truncates any fraction.
            final int PADDING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
            message.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                    .WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            message.setPadding(PADDING, PADDING, PADDING, PADDING);
            message.setGravity(Gravity.CENTER);
            message.setTextColor(ContextCompat.getColorStateList(context, R.color.text_color_magic_search_option));
            Utilities.setBackgroundCompat(message, ContextCompat.getDrawable(context, R.drawable.background_magic_search_option));
            mMagicListener = magicListener;
        }

        public void setMagicSearchOption(final SettingsResponse.MagicSearchOption magicSearchOption,
                                         Collection<SettingsResponse.MagicSearchOption> magicSearchOptionActivated) {
            message.setText(magicSearchOption.emoji());
            message.append(" ");
            message.append(magicSearchOption.displayName());

            // Set on every bind because a recycled button keeps the activated state of the option
            // it showed before.
            message.setActivated(magicSearchOptionActivated.contains(magicSearchOption));

            // A new listener on each bind captures this option, so a recycled button reports the
            // option it now shows.
            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles on the button's own current state, which can differ from the
                    // activated collection after earlier taps.
                    if (message.isActivated()) {
                        message.setActivated(false);
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the row
                        // is being removed at the time of the tap.
                        mMagicListener.onMagicSearchOptionDeactivated(getAdapterPosition(), magicSearchOption);
                    } else {
                        message.setActivated(true);
                        mMagicListener.onMagicSeachOptionActivated(getAdapterPosition(), magicSearchOption);
                    }
                }
            });
        }
    }

    /**
     * Both callbacks fire after the button has already changed state; index is the adapter
     * position at tap time.
     */
    interface MagicSearchOptionListener {
        void onMagicSeachOptionActivated(final int index, final SettingsResponse.MagicSearchOption marketGroup);

        void onMagicSearchOptionDeactivated(final int index, final SettingsResponse.MagicSearchOption marketGroup);
    }
}
