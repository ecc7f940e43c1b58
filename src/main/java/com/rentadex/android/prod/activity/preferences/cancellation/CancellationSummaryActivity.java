/*
 * Lets a signed-in user ask to cancel an in-progress booking by choosing a booking and a reason
 * and writing a comment, then hands the request to a presenter. onCreate narrows the session's
 * bookings to in-progress ones and reads the cancel reasons from the support-question extra,
 * finishing early if either list is empty, then selects the first booking. The booking and reason
 * pickers are started for a result, and onActivityResult resolves the returned id against the
 * lists held here. Each selection change and each edit of the comment re-checks the submit button,
 * and the callbacks onCancelSuccess and onError both close the progress dialog opened on submit.
 */
package com.rentadex.android.prod.activity.preferences.cancellation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.BookingCancelReason;
import com.rentadex.android.prod.model.CustomerSupportQuestion;
import com.rentadex.android.prod.model.RentaDexResponse;
import com.rentadex.android.prod.model.v2.BookingsList;
import com.rentadex.android.prod.presenters.CancelBookingPresenter;
import com.rentadex.android.prod.presenters.ICancelBookingPresenter;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.FontManager;
import com.rentadex.android.prod.util.KeyboardUtil;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.MessageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.ICancelBookingView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * Implements TextWatcher so that edits to the comment field drive the enabled state of the submit
 * button.
 */
public class CancellationSummaryActivity extends RentaDexActivity implements TextWatcher, ICancelBookingView {

    /**
     * These view fields stay null unless onCreate passes all its checks and inflates the layout;
     * the other methods assume that has happened.
     */
    @Nullable private TextView mReservationValue;
    @Nullable private TextView mCancellationReason;
    @Nullable private TextView mCheckInValue;
    @Nullable private TextView mCheckOutValue;
    @Nullable private Button mSubmitButton;
    @Nullable private EditText mComments;

    private ICancelBookingPresenter mCancelPresenter;

    /**
     * Key under which createIntent stores the question and onCreate reads it back.
     */
    @NonNull private static final String SUPPORT_QUESTION_EXTRA = "support_question";

    private List<BookingCancelReason> mCancelReasons;
    private List<Booking> mBookings;
    /**
     * Null until the user picks a reason, so the submit button always starts disabled.
     */
    private BookingCancelReason mSelectedCancelReason;
    private Booking mSelectedBooking;

    public static Intent createIntent(@NonNull Context context, @NonNull CustomerSupportQuestion customerSupportQuestion) {
        Intent intent = new Intent(context, CancellationSummaryActivity.class);
        intent.putExtra(SUPPORT_QUESTION_EXTRA, customerSupportQuestion);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCancelPresenter = new CancelBookingPresenter(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Session session = getSession();
        // The short-circuit means the bookings are read only when an account is signed in; with no
        // account or no bookings the activity closes without setting any content.
        if (!session.hasSignedInAccount() ||
                Utilities.isEmpty(session.getBookings().get())) {
            finish();
        } else {
            // Only in-progress bookings are offered; for example, three bookings of which one is
            // in progress leave a list of one.
            mBookings = getCancellableBookings(session.getBookings());

            if (Utilities.isEmpty(mBookings)) {
                finish();
            } else {
                CustomerSupportQuestion question = (CustomerSupportQuestion) getIntent().getSerializableExtra(SUPPORT_QUESTION_EXTRA);

                // Without a question or reasons the reason picker would have nothing to show, so
                // the activity closes.
                if (question == null || Utilities.isEmpty(question.getCancelReasons())) {
                    finish();
                } else {
                    mCancelReasons = question.getCancelReasons();
                    setContentView(R.layout.cancellation_summary_activity);

                    mReservationValue = findViewById(R.id.reservation_value);
                    mCancellationReason = findViewById(R.id.reason_value);
                    mCheckInValue = findViewById(R.id.check_in_value);
                    mCheckOutValue = findViewById(R.id.check_out_value);
                    mSubmitButton = findViewById(R.id.action_button);
                    mComments = findViewById(R.id.comments);
                    // Every change to the comment calls onTextChanged, which re-evaluates the
                    // submit button.
                    mComments.addTextChangedListener(this);

                    // Only one booking, so there is nothing to pick
                    if (mBookings.size() == 1) {
                        // The reservation row is disabled and drawn in the light font to show that
                        // there is no choice to make.
                        mReservationValue.setEnabled(false);
                        CalligraphyUtils.applyFontToTextView(mReservationValue, FontManager.getRobotoLight());
                    }

                    // Select first booking
                    onBookingSelected(mBookings.get(0));
                    updateSubmitButton();
                    Analytics.track("app.customersupport.cancel_request.viewed", this);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 matches the one passed in onReservationClicked.
        if (requestCode == 20
                && resultCode == 2000) {
            // A matching request and result code is taken to mean that data is non-null.
            String selectedBookingId = data.getStringExtra("bookings_selected_id");
            if (!TextUtils.isEmpty(selectedBookingId)) {
                // The returned id is matched against mBookings by id; if nothing matches, the
                // current selection stays as it was.
                for (final Booking bookingRequestAttempt : mBookings) {
                    if (bookingRequestAttempt.getId().equals(selectedBookingId)) {
                        onBookingSelected(bookingRequestAttempt);
                        break;
                    }
                }
            }
        } else if (requestCode == ReasonPickerActivity.SELECT_REASON_REQUEST
                && resultCode == ReasonPickerActivity.SELECT_REASON_SUCCESS) {
            String selectedReasonId = data.getStringExtra(ReasonPickerActivity.REASON_SELECTED_ITEM_ID);
            if (!TextUtils.isEmpty(selectedReasonId)) {
                for (final BookingCancelReason bookingCancelReason : mCancelReasons) {
                    if (bookingCancelReason.getId().equals(selectedReasonId)) {
                        onReasonSelected(bookingCancelReason);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Needs the views bound in onCreate; it shows the hotel name and the check-in and check-out
     * dates, dropping the time of day.
     */
    private void onBookingSelected(Booking booking) {
        mSelectedBooking = booking;
        mReservationValue.setText(mSelectedBooking.getHotel().getName());
        LocalDate checkInDate = booking.getLocalCheckInTime().toLocalDate();
        LocalDate checkOutDate = booking.getLocalCheckOutTime().toLocalDate();
        mCheckInValue.setText(DateUtils.formatOrderSummaryDate(checkInDate));
        mCheckOutValue.setText(DateUtils.formatOrderSummaryDate(checkOutDate));
        updateSubmitButton();
    }

    private void onReasonSelected(BookingCancelReason bookingCancelReason) {
        mSelectedCancelReason = bookingCancelReason;
        mCancellationReason.setText(mSelectedCancelReason.getReason());
        updateSubmitButton();
    }

    /**
     * The button is enabled only when a booking, a reason and a long enough comment are set, so
     * the presenter gets non-null selections; the progress dialog stays up until onCancelSuccess
     * or onError.
     */
    public void onSubmitClicked(View view) {
        KeyboardUtil.hideSoftKeyboard(this);
        showProgressDialog(R.string.loading);
        mCancelPresenter.cancelBooking(mSelectedBooking, mSelectedCancelReason, mComments.getText().toString());
    }

    /**
     * Keeps the session's order, so index 0 in onCreate is the first in-progress booking in that
     * list.
     */
    @NonNull
    private List<Booking> getCancellableBookings(@NonNull BookingsList bookingsList) {
        List<Booking> result = new ArrayList<>();
        List<Booking> allBookings = bookingsList.get();
        for (Booking booking : allBookings) {
            if (booking.isInProgress()) {
                result.add(booking);
            }
        }
        return result;
    }

    /**
     * Passes the current selection so that the picker can mark it.
     */
    public void onReservationClicked(View view) {
        Intent intent = BookingPickerActivity.createIntent(this, mBookings, mSelectedBooking);
        startActivityForResult(intent, 20);
    }

    public void onReasonClicked(View view) {
        Intent intent = ReasonPickerActivity.createIntent(this, mCancelReasons, mSelectedCancelReason);
        startActivityForResult(intent, ReasonPickerActivity.SELECT_REASON_REQUEST);
    }

    // Submitting needs a booking, a reason and a comment of at least 8 characters
    private void updateSubmitButton() {
        Editable text = mComments.getText();
        // For example, "too late" has 8 characters and enables submitting, while 7 characters keep
        // it disabled.
        boolean commentLongEnough = text != null && text.length() >= 8;
        if (mSelectedBooking != null && mSelectedCancelReason != null && commentLongEnough) {
            mSubmitButton.setEnabled(true);
        } else {
            mSubmitButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so typing the eighth character enables the button at once.
        updateSubmitButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onCancelSuccess(RentaDexResponse response) {
        dismissProgressDialog();
        // Records in the session that a cancellation confirmation should be shown before returning
        // to the main activity.
        getSession().setShouldShowBookingCancellationConfirmation(true);
        ActivityUtils.goBackToMainActivityAndSelectTab(CancellationSummaryActivity.this);
        // The selection fields are still set here, so the analytics event reports the cancelled
        // booking and reason.
        Analytics.trackCancellationSubmitted(this, mSelectedCancelReason, mSelectedBooking);
    }

    @Override
    public void onError(RentaDexException e) {
        dismissProgressDialog();
        LogUtils.error(e);
        // The timeout text is passed as the fallback message for the error.
        String errorMsg = Utilities.getRentaDexExceptionMessage(e, getString(R.string.error_timeout));
        MessageUtils.showAlertDialog(this, errorMsg, false);
    }
}
