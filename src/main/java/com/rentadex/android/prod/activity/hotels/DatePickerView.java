/*
 * A date-picker widget holding a RecyclerView of dates, a booking-window message and a Done
 * button. It mirrors each new DatePickerUiModel onto itself and onto the check-in and check-out
 * labels of the DatePickerActivity held in mListener. update compares the incoming model with
 * mModel to decide what to animate and track. Done writes the picked check-in and nights into the
 * session and tells the listener to finish. mModel is saved and restored across state loss and
 * pushed back into the dates adapter, so mListener and that adapter must both be set before update
 * or a restore runs.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.ItemSpacingDecoration;

import org.joda.time.LocalDate;

public class DatePickerView extends ConstraintLayout {

    @NonNull
    public final TextView bookingWindowMessage;

    @NonNull
    public final Group bookingWindowMessageGroup;

    @NonNull
    public final RecyclerView dates;

    @NonNull
    public final Button completion;

    /**
     * The last applied model. update reads it as the previous state but never writes it, so
     * whoever calls update must store the new model here afterwards for the next comparison to see
     * the change, as onRestoreInstanceState does.
     */
    @NonNull
    public DatePickerUiModel mModel;

    @Nullable
    public DatePickerListener mListener;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ensure that onDraw() is always called even if it doesn't draw anything.
        setWillNotDraw(false);

        View.inflate(getContext(), R.layout.widget_date_picker, this);

        bookingWindowMessage = findViewById(R.id.bookingWindowMessage);
        bookingWindowMessageGroup = findViewById(R.id.bookingWindowMessageGroup);
        dates = findViewById(R.id.dates);
        completion = findViewById(R.id.button_done);

        setBackgroundResource(R.color.hotel_tonight_background);
        // Done stores the picked check-in (at noon, as the hotel list keeps it) and nights in the
        // session and finishes the picker as checked out.
        completion.setOnClickListener(view -> {
            final DatePickerUiModel model = mModel;
            final Session session = ((RentaDexApplication) getContext().getApplicationContext()).getSession();
            session.setCheckInDate(model.getCheckIn() != null ? model.getCheckIn().toLocalDateTime(DateUtils.NOON).toDate() : null, true);
            session.setSelectedNumberOfNights(model.getNights());
            if (mListener != null) {
                mListener.doFinish(true);
            }
        });
        // Stays disabled until update receives a model with a check-out date.
        completion.setEnabled(false);

        final int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.dateRowSpacing);
        final ItemSpacingDecoration decor = new ItemSpacingDecoration();
        decor.padding = padding;
        dates.addItemDecoration(decor);

        // The starting model uses today for each date argument, zero for the numeric ones and null
        // for the last.
        mModel = new DatePickerUiModel(LocalDate.now(), 0, 0, 0, LocalDate.now(), LocalDate.now(), null);
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The model is saved next to the superclass state and written to the parcel after it.
        return new State(superState, mModel);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state this view did not save, such as a plain superclass state, goes straight to the
        // superclass.
        if (!(state instanceof State)) {
            super.onRestoreInstanceState(state);
            return;
        }

        State savedState = (State) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        DatePickerUiModel model = savedState.model;
        // update runs before mModel is replaced, so it compares the restored model with the model
        // held until now. For example, a restored check-out that differs is shown and tracked
        // again, while an equal one is left as drawn.
        update(model);
        // The adapter must already be set and be a DatePickerAdapter, or the cast or the setModel
        // call fails.
        DatePickerAdapter adapter = (DatePickerAdapter) dates.getAdapter();
        adapter.setModel(model);
        adapter.notifyDataSetChanged();

        mModel = model;
    }

    public final void update(final DatePickerUiModel model) {
        final LocalDate checkIn = model.getCheckIn();
        // A check-in that is set and differs from mModel's is tracked with the activity's booking
        // window, animated in and shown formatted. A check-in that is set but unchanged leaves the
        // views as they are.
        if (checkIn != null) {
            if (!checkIn.equals(this.mModel.getCheckIn())) {
                final DatePickerActivity activity = (DatePickerActivity) mListener;
                Analytics.trackWithBookingWindow("datepicker_pickdates.checkin_selected", activity,
                        activity.maxCheckIn, activity.maxCheckOut, activity.source);
                TransitionManager.beginDelayedTransition(activity.content, activity.checkInChangeTransition);
                TextViewCompat.setTextAppearance(activity.checkInLabel, R.style.HT_Footer);
                activity.checkIn.setText(net.danlew.android.joda.DateUtils.formatDateTime(null, checkIn, 98322));
                activity.checkIn.setVisibility(VISIBLE);
            }
        } else {
            // With no check-in, the label goes back to header style and the date text is hidden.
            // This runs on every such call, even when the text is already hidden.
            final DatePickerActivity activity = (DatePickerActivity) mListener;
            TransitionManager.beginDelayedTransition(activity.content, activity.checkInChangeTransition);
            TextViewCompat.setTextAppearance(activity.checkInLabel, R.style.HT_Header3);
            activity.checkIn.setVisibility(GONE);
        }

        if (model.getCheckOut() != null) {
            // Done is enabled by any check-out, changed or not, and is disabled again whenever the
            // check-out is cleared.
            completion.setEnabled(true);
            if (!model.getCheckOut().equals(this.mModel.getCheckOut())) {
                final LocalDate checkOut = model.getCheckOut();
                final DatePickerActivity activity = (DatePickerActivity) mListener;
                Analytics.trackWithBookingWindow("datepicker_pickdates.checkout_selected", activity,
                        activity.maxCheckIn, activity.maxCheckOut, activity.source);
                TransitionManager.beginDelayedTransition(activity.content, activity.checkOutChangeTransition);
                TextViewCompat.setTextAppearance(activity.checkOutLabel, R.style.HT_Footer);
                activity.checkOut.setText(net.danlew.android.joda.DateUtils.formatDateTime(null, checkOut, 98322));
                activity.checkOut.setVisibility(VISIBLE);
            }
        } else {
            completion.setEnabled(false);
            final DatePickerActivity activity = (DatePickerActivity) mListener;
            TransitionManager.beginDelayedTransition(activity.content, activity.checkOutChangeTransition);
            TextViewCompat.setTextAppearance(activity.checkOutLabel, R.style.HT_Header3);
            activity.checkOut.setVisibility(GONE);
        }

        final String message = model.getBookingWindowMessage();
        if (message != null) {
            // An unchanged message is not set again. A new message shows the group and replaces
            // the text, and a null message hides the group.
            if (!message.equals(this.mModel.getBookingWindowMessage())) {
                bookingWindowMessageGroup.setVisibility(VISIBLE);
                bookingWindowMessage.setText(message);
            }
        } else {
            bookingWindowMessageGroup.setVisibility(GONE);
        }
    }

    /**
     * Simple callback to inform listeners that the Dates have been selected and its time to move
     * on.
     */
    public interface DatePickerListener {
        void doFinish(boolean checkedOut);
    }

    /**
     * Class for managing state storing/restoring.
     */
    public static final class State extends BaseSavedState {
        public final DatePickerUiModel model;

        public State(Parcelable superState, DatePickerUiModel model) {
            super(superState);

            this.model = model;
        }

        /**
         * Reads the superclass state first and the model after it, the same order writeToParcel
         * uses; changing the order on one side alone breaks restoring.
         */
        public State(Parcel in) {
            super(in);

            model = DatePickerUiModel.CREATOR.createFromParcel(in);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            model.writeToParcel(out, flags);
        }

        @Override
        public String toString() {
            return "DatePickerView.SavedState{" +
                    Integer.toHexString(System.identityHashCode(this)) +
                    " model=" + model + "}";
        }

        public static final Parcelable.Creator<State> CREATOR = new Parcelable.ClassLoaderCreator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State createFromParcel(Parcel in, ClassLoader loader) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };
    }

    public static final class SettableRectF extends RectF {
        public SettableRectF(float left, float top, float right, float bottom) {
            super(left, top, right, bottom);
        }
    }
}
